/*
 * Converts between date strings and epoch milliseconds, building a new SimpleDateFormat from the
 * given pattern on each call, so no formatter state is shared between threads.
 */
package app.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * @param date       日期
     * @param dateFormat 日期格式
     * @Description：根据时间格式获取时间戳
     */
    public static long parseTime(String date, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, after the stack trace is printed, so the epoch value 0
        // is returned.
        return 0;
    }

    public static String formatTime(long time, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date(time));
    }
}
