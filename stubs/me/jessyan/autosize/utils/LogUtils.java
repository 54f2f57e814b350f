// Local stand-in for AndroidAutoSize: a small replacement of its API as this project uses it.
package me.jessyan.autosize.utils;

import android.util.Log;

/**
 * The library's log helper: error messages under the tag "AndroidAutoSize".
 */
public final class LogUtils {
    private static final String TAG = "AndroidAutoSize";

    private LogUtils() { }

    public static void e(String message) { Log.e(TAG, message); }
}
