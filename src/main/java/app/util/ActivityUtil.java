/*
 * Sets an activity window's status bar to a color resource, using the shared statusBarColor
 * resource when none is given; keepDefaultStatusBar does nothing, so the window keeps its own
 * color.
 */
package app.util;

import android.app.Activity;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ActivityUtil {

    public static void setStatusBarColor(Activity activity) {
        setStatusBarColor(activity, com.cyvara.common.R.color.statusBarColor);
    }

    public static void setStatusBarColor(Activity activity, @ColorRes int color) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
    }

    /**
     * 使用默认状态栏：不改动窗口的状态栏颜色
     */
    public static void keepDefaultStatusBar(Activity activity) {
    }
}
