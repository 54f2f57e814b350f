/*
 * Converts inpatient measurement records from the network layer into display rows. Each record's
 * fields are copied. Its timestamp text is parsed into epoch millis and also reformatted into a
 * short month-day-time label. Its unusual code selects both a result color and the text shown as
 * the value. The list overload applies the single-record conversion in input order and returns a
 * list in every case, never null. Colors come from app resources through the Context returned by
 * AppContext.getApp(), so conversion needs that context to be available.
 */
package com.cyvara.domain.vo;

import app.common.AppContext;
import app.permission.DateUtils;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.cyvara.domain.R;
import com.cyvara.network.dto.BelravanMeasure;

import java.util.ArrayList;
import java.util.List;

/**
 * 住院测量列表
 */
public class VoBelravanMeasure {


    public int id;
    // 用户id
    public String userId;
    // 时间类型
    public String timeType;
    // 时间段
    public String timeSlot;
    //测量结果
    public String value;
    // 异常类型
    public int unusual;
    // 测量时间
    public String measureTime;
    // 护士id
    public String nurseId;
    // 用户名
    public String name;
    // 性别
    public int gender;
    // 住院号
    public String iptNum;
    // 床位
    public String bedNum;
    // 结果颜色
    public int color;
    //原始测量时间
    public long originMeasureTime;

    /**
     * Builds one row from a single record. The record must be non-null because its getters are
     * called without a check. All three colors are looked up on every call, even though only one
     * of them is kept.
     */
    public static VoBelravanMeasure transform(BelravanMeasure measure) {
        VoBelravanMeasure vo = new VoBelravanMeasure();
        Context context = AppContext.getApp();
        // The resolved values are packed ARGB ints, as marked by @ColorInt, not resource ids. That
        // is what the color field ends up holding.
        @ColorInt int glucoseLowColor = ContextCompat.getColor(context, R.color.glucoseLow);
        @ColorInt int glucoseNormalColor = ContextCompat.getColor(context, R.color.glucoseNormal);
        @ColorInt int glucoseHighColor = ContextCompat.getColor(context, R.color.glucoseHigh);
        vo.setId(measure.getId());
        vo.setUserId(measure.getUserId());
        vo.setTimeType(measure.getTimeType());
        vo.setTimeSlot(measure.getTimeSlot());
        vo.setUnusual(measure.getUnusual());
        // Keeps the exact instant as millis. The next line keeps only a display label from the
        // same yyyy-MM-dd HH:mm:ss text. The output pattern MM-dd HH:mm drops the year and
        // seconds, so two rows can show the same label but still differ here.
        vo.setOriginMeasureTime(DateUtils.parseMillis(measure.getMeasureTime(), "yyyy-MM-dd HH:mm:ss"));
        vo.setMeasureTime(DateUtils.convertDateFormat(measure.getMeasureTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
        vo.setNurseId(measure.getNurseId());
        vo.setName(measure.getName());
        vo.setGender(measure.getGender());
        vo.setIptNum(measure.getIptNum());
        vo.setBedNum(measure.getBedNum());

        // Codes 0, 1 and 2 show the numeric reading in the low, normal and high color. Codes 3 and
        // 4 replace the reading with the literal Low or High. Codes 5 to 9 show a status word in
        // the normal color. Any other code sets neither field, so value stays null and color stays
        // 0.
        if (measure.getUnusual()==0){
            vo.setColor(glucoseLowColor);
            vo.setValue(String.valueOf(measure.getValue()));
        }else if (measure.getUnusual()==1){
            vo.setColor(glucoseNormalColor);
            vo.setValue(String.valueOf(measure.getValue()));
        }else if (measure.getUnusual()==2){
            vo.setColor(glucoseHighColor);
            vo.setValue(String.valueOf(measure.getValue()));
        }else if (measure.getUnusual()==3){
            // Code 3 uses the same low color as code 0 but hides the number. Likewise, code 4
            // below uses the same high color as code 2.
            vo.setColor(glucoseLowColor);
            vo.setValue("Low");
        }else if (measure.getUnusual()==4){
            vo.setColor(glucoseHighColor);
            vo.setValue("High");
        }else if (measure.getUnusual()==5){
            //拒检
            vo.setColor(glucoseNormalColor);
            vo.setValue("拒检");
        }else if (measure.getUnusual()==6){
            //外出
            vo.setColor(glucoseNormalColor);
            vo.setValue("外出");
        }else if (measure.getUnusual()==7){
            //请假
            vo.setColor(glucoseNormalColor);
            vo.setValue("请假");
        }else if (measure.getUnusual()==8){
            //'已吃饭'
            vo.setColor(glucoseNormalColor);
            vo.setValue("已吃饭");
        }else if (measure.getUnusual()==9){
            //未进食
            vo.setColor(glucoseNormalColor);
            vo.setValue("未进食");
        }
        return vo;
    }


    /**
     * Returns a new list with one row per input record, in the same order. Null or empty input
     * yields an empty list instead of null, so callers can iterate the result without a check.
     */
    public static List<VoBelravanMeasure> transform(List<BelravanMeasure> list) {
        List<VoBelravanMeasure> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (BelravanMeasure measure : list) {
                result.add(transform(measure));
            }
        }
        return result;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getValue() {
        return value;
    }

    public int getUnusual() {
        return unusual;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public String getNurseId() {
        return nurseId;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getIptNum() {
        return iptNum;
    }

    public String getBedNum() {
        return bedNum;
    }

    public int getColor() {
        return color;
    }

    public long getOriginMeasureTime() {
        return originMeasureTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnusual(int unusual) {
        this.unusual = unusual;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIptNum(String iptNum) {
        this.iptNum = iptNum;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOriginMeasureTime(long originMeasureTime) {
        this.originMeasureTime = originMeasureTime;
    }

    /**
     * Prints every field except originMeasureTime. Strings are shown quoted and ints are shown
     * bare.
     */
    @Override
    public String toString() {
        return "VoBelravanMeasure{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", timeType='" + timeType + '\'' +
                ", timeSlot='" + timeSlot + '\'' +
                ", value='" + value + '\'' +
                ", unusual=" + unusual +
                ", measureTime='" + measureTime + '\'' +
                ", nurseId='" + nurseId + '\'' +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", iptNum='" + iptNum + '\'' +
                ", bedNum='" + bedNum + '\'' +
                ", color=" + color +
                '}';
    }
}
