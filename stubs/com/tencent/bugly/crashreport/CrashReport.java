// Plain stand-in for Tencent Bugly's crash reporting (a remote service, not rebuilt): nothing is
// sent anywhere; crashes stay with the app's own CrashHandler.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting stand-in: " + appId + " reports nothing");
    }
}
