package app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * @ClassName ScreenUtil
 */
public class ScreenUtil {
    public static Resources resources;
    public static DisplayMetrics displayMetrics;

    static {
        // System resources give whole-device metrics, without any app context.
        resources=Resources.getSystem();
        displayMetrics=resources.getDisplayMetrics();
    }

    /**
     * 将dp值转为px
     * @param dpValue
     * @return float px值
     */
    public static float dp2px(float dpValue) {
        // The +0.5f only rounds after a later int cast, e.g. density 2.0 and 10dp give 20.5.
        return displayMetrics.density * dpValue + 0.5f;
    }

    /**
     * 将px值转换为sp
     * @param pxValue
     * @return float sp值
     */
    public static float px2sp(float pxValue) {
        return pxValue / (displayMetrics.scaledDensity);
    }

    /**
     * 获取screen宽度值
     * @return
     */
    public static int getScreenWidth(){
        return displayMetrics.widthPixels;
    }
}
