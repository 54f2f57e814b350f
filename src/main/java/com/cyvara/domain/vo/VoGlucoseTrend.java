/*
 * Turns glucose records into trend points. Each point gets a float built from the record's hour
 * and minute, a month-day label, the epoch millis of the original timestamp, a color picked from
 * the unusual code, and the reading as text. The value field starts at "0" and is overwritten only
 * for codes 0 to 4. The list overload maps records in input order and returns a list in every
 * case, never null.
 */
package com.cyvara.domain.vo;

import app.common.AppContext;
import app.permission.DateUtils;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.cyvara.domain.R;
import com.cyvara.network.dto.GlucoseRecord;

import java.util.ArrayList;
import java.util.List;

public class VoGlucoseTrend {

    public int id;
    //时间类型
    public String timeType;
    //时间段
    public String timeSlot;
    //异常类型
    public int unusual;
    //测量时间
    public float measureTime;
    //原始时间戳
    public long originMeasureTime;
    //测量结果
    public String value="0";
    //颜色
    public int color;
    //日期
    public String date;


    /**
     * Requires a non-null record. The three colors are resolved from resources on every call
     * through the application context.
     */
    public static VoGlucoseTrend transform(GlucoseRecord t) {
        Context context = AppContext.getApp();
        @ColorInt int glucoseLowColor = ContextCompat.getColor(context, R.color.glucoseLow);
        @ColorInt int glucoseNormalColor = ContextCompat.getColor(context, R.color.glucoseNormal);
        @ColorInt int glucoseHighColor = ContextCompat.getColor(context, R.color.glucoseHigh);

        VoGlucoseTrend trend = new VoGlucoseTrend();
        trend.setId(t.getId());
        trend.setTimeType(t.getTimeType());
        trend.setTimeSlot(t.getTimeSlot());
        trend.setUnusual(t.getUnusual());

        // The parsed millis keep the full date and seconds. The float built below drops both.
        long old =DateUtils.parseMillis(t.getMeasureTime(), "yyyy-MM-dd HH:mm:ss");

        trend.setOriginMeasureTime(old);

        // 小时和分钟拼成浮点数，如 14:15 -> 14.15
        String measureTime =DateUtils.convertDateFormat(t.getMeasureTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
        // For "09:05", split gives "09" and "05", and "09.05" parses to 9.05f. The minutes become
        // decimal digits, not a fraction of an hour, so 09:30 gives 9.3.
        String[] split = measureTime.split(":");
        trend.setMeasureTime(Float.valueOf(split[0]+"."+split[1]));

        // The date label uses MM-dd, so it carries no year.
        trend.setDate(DateUtils.convertDateFormat(t.getMeasureTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd"));

        // Codes 0 and 3 use the low color, code 1 the normal color, and codes 2 and 4 the high
        // color. All five keep the numeric reading.
        if (t.getUnusual()==0){
            //低
            trend.setColor(glucoseLowColor);
        }else if (t.getUnusual()==1){
            //正常
            trend.setColor(glucoseNormalColor);
        }else if (t.getUnusual()==2){
            trend.setColor(glucoseHighColor);
        }else if (t.getUnusual()==3){
            //超低
            trend.setColor(glucoseLowColor);
        }else if (t.getUnusual()==4){
            trend.setColor(glucoseHighColor);
        }else {
            // 未知类型不设置测量结果
            return trend;
        }

        // Reached only for codes 0 to 4. Any other code returns early with color still 0 and value
        // left at its default "0".
        trend.setValue(String.valueOf(t.getValue()));
        return trend;
    }

    /**
     * Null or empty input returns a new empty list. Otherwise the list is presized to the input
     * size and filled with one point per record, in order.
     */
    public static List<VoGlucoseTrend> transform(List<GlucoseRecord> list){
        List<VoGlucoseTrend> trends;
        if (null == list || list.isEmpty()){
            trends = new ArrayList<>();
        }else {
            trends = new ArrayList<>(list.size());
            for (GlucoseRecord gr : list){
                trends.add(transform(gr));
            }
        }
        return trends;
    }

    public int getId() {
        return id;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public int getUnusual() {
        return unusual;
    }

    public float getMeasureTime() {
        return measureTime;
    }

    public long getOriginMeasureTime() {
        return originMeasureTime;
    }

    public String getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public String getDate() {
        return date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setUnusual(int unusual) {
        this.unusual = unusual;
    }

    public void setMeasureTime(float measureTime) {
        this.measureTime = measureTime;
    }

    public void setOriginMeasureTime(long originMeasureTime) {
        this.originMeasureTime = originMeasureTime;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
