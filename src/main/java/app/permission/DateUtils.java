/*
 * Static date helpers built on SimpleDateFormat and Calendar in the default time zone and locale.
 * They parse strings to milliseconds, format milliseconds, shift by days or months, count days
 * between two dates, compute a year difference and list the dates in a range. Several helpers
 * format through formatMillis, and listDatesBetween relies on daysBetween for its count. Each call
 * creates its own SimpleDateFormat, so no formatter is shared. Parse failures are printed and
 * replaced by a fallback value instead of being thrown.
 */
package app.permission;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {


    /**
     * 计算两个日期的时间相差的天数
     *
     * @param fistTime  第一个时间
     * @param firstPatt 第一个时间格式化格式
     * @param endTime   第二个时间
     * @param endPatt   第二个时间格式化格式
     * @return 返回相差天数
     */
    public static int daysBetween(String fistTime, String firstPatt, String endTime, String endPatt) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(firstPatt);
        SimpleDateFormat sdf2 = new SimpleDateFormat(endPatt);
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        // A parse failure is printed and leaves that calendar at the current time, so the count is
        // then taken against now.
        try {
            cal.setTime(sdf1.parse(fistTime));
            cal2.setTime(sdf2.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year1 = cal.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        int day1 = cal.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        // The result is first minus second, from day-of-year values. When the years differ, one
        // year's length is added or subtracted. For example, day 2 of a year against day 364 of
        // the previous 365-day year gives 2 - 364 + 365 = 3.
        int subtract = year1 - year2;
        int year = day1 - day2;
        if (subtract > 0) {
            int day = cal2.getActualMaximum(Calendar.DAY_OF_YEAR);
            year += day;
        } else if (subtract < 0) {
            // If the first date is in the earlier year, that year's length is subtracted. Day 364
            // of a 365-day year against day 2 of the next gives 364 - 2 - 365 = -3.
            int day = cal.getActualMaximum(Calendar.DAY_OF_YEAR);
            year = day1 - day2 - day;
        }
        return year;
    }

    /**
     * 解析日期字符串返回当前日期的毫秒值
     *
     * @param time   时间
     * @param format 和time对应的格式
     * @return 返回毫秒值
     */
    public static long parseToMillis(String time, String format) {
        // 0 is returned both for empty or null input and for a parse failure below.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前时间的时间格式化字符串 yyyy-MM-dd HH:mm:ss
     */
    public static String nowFormatted() {
        return formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 根据偏移量获取当前 时间的格式化字符串yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateOffset(int offset) {
        return formatDateOffset(offset, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 根据偏移量获取当前时间的格式化字符串
     *
     * @param offset 偏移量
     * @param format 格式化字符串
     * @return 返回当前时间加偏移后的时间字符串
     */
    public static String formatDateOffset(int offset, String format) {
        Calendar calendar = Calendar.getInstance();//获取当前日期
        // Calendar rolls over month and year boundaries. An offset of -1 on the first of a month
        // gives the last day of the previous month.
        calendar.add(Calendar.DATE, offset);//增加offset天
        return new SimpleDateFormat(format).format(calendar.getTime());
    }

    /**
     * Returns the year difference between now and time as a String. It returns "0" when time is in
     * the future. Otherwise it returns the year difference, plus one when today's day of year is
     * past that of time. For example, time on day 100 two years back and today on day 150 gives 2
     * + 1 = 3.
     */
    public static String yearsSince(long time) {
        try {
            Date dateOne = new Date(time);
            Calendar calOne = Calendar.getInstance();
            Date now = new Date();
            calOne.setTime(now);
            Calendar calTwo = Calendar.getInstance();
            calTwo.setTime(dateOne);
            if (calTwo.after(calOne)) {
                return String.valueOf(0);
            } else {
                int dOne = calOne.get(Calendar.YEAR);
                int dTwo = calTwo.get(Calendar.YEAR);
                int years = dOne - dTwo;
                if (calOne.get(Calendar.DAY_OF_YEAR) > calTwo.get(Calendar.DAY_OF_YEAR)) {
                    ++years;
                }
                return String.valueOf(years);
            }
        } catch (Exception e) {

        }
        return "";
    }

    public static String formatShiftedDate(long millis, int shifted) {
        return formatShiftedDate(millis, shifted, "yyyy-MM-dd");
    }

    /**
     * The shift uses Calendar.DATE in the default time zone, so it moves by calendar days, not
     * fixed 24-hour spans, across daylight-saving changes.
     */
    public static String formatShiftedDate(long millis, int shifted, String pattern) {
        Calendar calendar = Calendar.getInstance();//获取当前日期
        Date date = new Date(millis);
        calendar.setTime(date);
        calendar.add(Calendar.DATE, shifted);//增加shifted天
        return formatMillis(calendar.getTime().getTime(), pattern);
    }

    /**
     * 根据毫秒值和日期格式化得到日期字符串
     *
     * @param millis  时间的毫秒值
     * @param pattern 时间格式化字符串
     * @return 返回格式化好的时间字符串
     */
    public static String formatMillis(long millis, String pattern) {
        java.text.SimpleDateFormat sf = new java.text.SimpleDateFormat(pattern);
        Date date = new Date(millis);
        return sf.format(date);
    }

    /**
     * 获取当前时间的格式化字符串
     *
     * @param pattern 格式化样式
     * @return 返回当前时间的格式化字符串
     */
    public static String formatNow(String pattern) {
        return formatMillis(System.currentTimeMillis(), pattern);
    }

    /**
     * 日期格式化字符串根据shifted数进行加减，然后返回yyyy-MM-dd
     *
     * @param dateStr    需要加减的日期
     * @param pattern    日期格式化字符串
     * @param shiftedNum 加减数
     * @return 返回增加或减少好几天的字符串，格式为yyyy-MM-dd
     */
    public static String shiftDate(String dateStr, String pattern, int shiftedNum) {
        // An empty or unparsable dateStr gives 0 millis, so the shift then starts from the epoch.
        long millis = parseToMillis(dateStr, pattern);
        Calendar calendar = Calendar.getInstance();//获取当前日期
        Date date = new Date(millis);
        calendar.setTime(date);
        calendar.add(Calendar.DATE, shiftedNum);
        return formatMillis(calendar.getTime().getTime(), "yyyy-MM-dd");
    }

    /**
     * 日期字符串转化为另外一个格式的字符串
     *
     * @param dateStr       需要放转的字符串
     * @param fromPattern   日期字符串格式
     * @param targetPattern 需要转化成的格式化字符串
     * @return 转化后的字符串
     */
    public static String convertDateFormat(String dateStr, String fromPattern, String targetPattern) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromPattern);
        try {
            long start = simpleDateFormat.parse(dateStr).getTime();
            // One formatter serves both steps: it parses with fromPattern first, and only then
            // does applyPattern switch it to targetPattern for output. Empty input and a parse
            // failure both give "".
            simpleDateFormat.applyPattern(targetPattern);
            return simpleDateFormat.format(start);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取开始时间和结束时间内的格式化字符串
     *
     * @param startTime     开始时间格式化字符串
     * @param startFormat   开始时间格式化格式
     * @param endTime       结束时间格式化字符串
     * @param endFormat     结束时间格式化格式
     * @param resultPattern 结果的时间格式化格式
     * @param desc          是否是逆序
     * @return 返回时间列表
     */
    public static List<String> listDatesBetween(String startTime, String startFormat, String endTime, String endFormat, String resultPattern, boolean desc) {
        int days = daysBetween(startTime, startFormat, endTime, endFormat);
        List<String> dates = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat(startFormat);
        // days is positive when startTime is later than endTime. A value below -1 returns an empty
        // list at once. A value of exactly -1 makes an empty array, so the loop never runs and the
        // list is also empty.
        if (days + 1 < 0) {
            return new ArrayList<>();
        }
        Calendar[] cals = new Calendar[days + 1];
        for (int i = 0; i <= days; i++) {
            try {
                cals[i] = Calendar.getInstance();
                cals[i].setTime(sdf.parse(startTime));
                // Each entry counts back i days from startTime, so i from 0 to days runs from
                // startTime down to endTime. With days 2, this gives startTime, startTime-1 and
                // startTime-2. Without desc they are appended newest first; with desc each is
                // inserted at index 0, so the list ends oldest first.
                cals[i].add(Calendar.DATE, -i);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String date = formatMillis(cals[i].getTimeInMillis(), resultPattern);
            if (desc) {
                dates.add(0, date);
            } else {
                dates.add(date);
            }

        }
        return dates;
    }

    public static long addMonths(long start, int month) {
        Calendar calendar = Calendar.getInstance();//获取当前日期
        Date date = new Date(start);
        calendar.setTime(date);
        // Calendar clamps the day when the target month is shorter. Adding one month to the 31st,
        // landing in a 30-day month, gives the 30th.
        calendar.add(Calendar.MONTH, month);//增加month个月
        return calendar.getTime().getTime();
    }

    /**
     * 根据指定模式解析时间并返回毫秒值
     */
    public static long parseMillis(String time, String pattern) {
        // Unlike parseToMillis, there is no empty check here. An unparsable string is printed and
        // gives 0.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
