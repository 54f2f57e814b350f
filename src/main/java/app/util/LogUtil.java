package app.util;

import android.util.Log;

/**
 * @ClassName LogUtil
 */
public class LogUtil {

    /**
     * 打印调试日志
     *
     * @param log
     */
    public static void logDebug(String log) {
        Log.d("LogUtil", String.valueOf(log));
    }

    /**
     * 打印错误日志
     * @param log
     */
    public static void logError(String log) {
        Log.e("LogUtil", String.valueOf(log));
    }
}
