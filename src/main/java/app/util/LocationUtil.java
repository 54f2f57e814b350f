/*
 * Reports whether device location is switched on and opens the system location settings screen.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * @ClassName LocationUtil
 * @Description 定位相关的工具
 */
public class LocationUtil {

    /**
     * @param context 上下文
     * @return boolean
     * @Description 判断定位是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            int locationMode;
            try {
                // From API 19 the location mode setting decides, and a missing setting is read as
                // off.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                locationMode = Settings.Secure.LOCATION_MODE_OFF;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Before API 19, location counts as on when the list of allowed providers is
            // non-empty.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * @param context 上下文
     * @Description 打开定位设置
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

}
