package app.util;

import android.app.Activity;

import androidx.annotation.ColorRes;

public class ActivityUtil {

    public static void setStatusBarColor(Activity activity) {
        setStatusBarColor(activity);
    }

    /**
     * color is a color resource id, not a color value.
     */
    public static void setStatusBarColor(Activity activity, @ColorRes int color) {
    }
}
