package com.cyvara.nova.bleproxy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local-time formatting of the meter's clock fields.
 */
public class DateTimeUtils {

    /**
     * Text in the given pattern to epoch milliseconds. Text that does not parse gives the current
     * time.
     */
    public static long getMillisecondsByFormat(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    public static String getStringByFormat(long millis, String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date(millis));
    }
}
