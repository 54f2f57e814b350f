/*
 * Converts outpatient measurement records into display rows. It copies the identifying and timing
 * fields and maps the numeric gender to a label from the app's gender array. It sets a today flag
 * from the record's day field, parses the timestamp to millis, and picks a color and display value
 * from the unusual code. Unlike VoBelravanMeasure, measureTime keeps the received string as is,
 * with no reformatting. A null record becomes a default row. The list overload maps records in
 * order and returns a list in every case, never null.
 */
package com.cyvara.domain.vo;

import app.common.AppContext;
import app.permission.DateUtils;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.cyvara.domain.R;
import com.cyvara.network.dto.MzMeasure;

import java.util.ArrayList;
import java.util.List;

public class VoMzMeasure {

    public int id;

    public String userId;
    // 用户名
    public String name;

    public String phone;
    // 性别
    public String gender;

    public String timeType;

    public String measureTime;

    public boolean isToday;

    public String value;

    public int unusual;

    public String comment;
    //原始时间戳
    public long originMeasureTime;

    public int color;

    /**
     * A null record returns a fresh object with every field at its default: value null, color 0,
     * isToday false. List conversion therefore never adds null, but it may add such empty rows.
     */
    public static VoMzMeasure transform(MzMeasure measure) {
        if (measure == null) {
            return new VoMzMeasure();
        }

        Context context = AppContext.getApp();
        // The colors are packed ARGB ints resolved per call. They are looked up only after the
        // null check, so a null record needs no context.
        @ColorInt int glucoseLowColor = ContextCompat.getColor(context, R.color.glucoseLow);
        @ColorInt int glucoseNormalColor = ContextCompat.getColor(context, R.color.glucoseNormal);
        @ColorInt int glucoseHighColor = ContextCompat.getColor(context, R.color.glucoseHigh);

        VoMzMeasure vo = new VoMzMeasure();
        vo.setId(measure.getId());
        vo.setUserId(measure.getUserId());
        vo.setName(measure.getName());
        // Gender 1 selects index 0 of AppContext.getGenders(), and every other value selects index
        // 1. The returned array must hold at least two entries.
        vo.setGender(AppContext.getGenders()[measure.getGender() == 1 ? 0 : 1]);
        vo.setPhone(measure.getPhone());
        vo.setTimeType(measure.getTimeType());
        // Kept as received. The originMeasureTime set a few lines below holds the parsed millis of
        // the same text.
        vo.setMeasureTime(measure.getMeasureTime());
        vo.setComment(measure.getComment());
        vo.setUnusual(measure.getUnusual());
        vo.setOriginMeasureTime(DateUtils.parseMillis(measure.getMeasureTime(), "yyyy-MM-dd HH:mm:ss"));
        // isToday becomes true only when getDay() returns exactly 1.
        vo.setToday(measure.getDay() == 1);

        // Codes 0 to 4 follow the same mapping as the inpatient rows. Codes 5 to 7 show a status
        // word in the normal color. There is no branch for 8, 9 or any other code, so those leave
        // value null and color 0.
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
        }

        return vo;
    }

    /**
     * Null or empty input returns a new empty list. Otherwise it returns one row per element, in
     * input order, and any null element becomes a default row.
     */
    public static List<VoMzMeasure> transform(List<MzMeasure> list) {
        if (list != null && !list.isEmpty()) {
            List<VoMzMeasure> result = new ArrayList<>();
            for (MzMeasure measure : list) {
                result.add(transform(measure));
            }
            return result;
        }
        return new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public boolean isToday() {
        return isToday;
    }

    public String getValue() {
        return value;
    }

    public int getUnusual() {
        return unusual;
    }

    public String getComment() {
        return comment;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnusual(int unusual) {
        this.unusual = unusual;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOriginMeasureTime(long originMeasureTime) {
        this.originMeasureTime = originMeasureTime;
    }
}
