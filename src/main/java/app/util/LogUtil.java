package app.util;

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
    }

    /**
     * 打印错误日志
     * @param log
     */
    public static void logError(String log) {
    }
}
