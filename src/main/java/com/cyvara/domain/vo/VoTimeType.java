/*
 * Builds view objects from network TimeType records and holds them as mutable beans. Both
 * transfrom overloads copy twelve values from the source and set the selection flag isChecked to
 * 0, and the list form maps a whole response into a new ArrayList. All fields are public and also
 * reached through getters and setters, so a caller may mark an item by setting isChecked after
 * conversion.
 */
package com.cyvara.domain.vo;

import com.cyvara.network.dto.TimeType;

import java.util.ArrayList;
import java.util.List;

public class VoTimeType {

    public String endTime;
    public String hosId;
    public int id;
    public int belraVan;
    /**
     * Set to 0 by both transfrom overloads whatever the source holds; nothing in this class sets
     * it to any other value.
     */
    public int isChecked;
    public int mealTimeType;
    public String name;
    public int priority;
    public String startTime;
    public String timeScope;
    public int type;
    /**
     * valueDown and valueUp are copied unchanged from TimeType; no check here keeps valueDown at
     * or below valueUp.
     */
    public float valueDown;
    public float valueUp;

    /**
     * Copies one TimeType into a new view object. A null argument throws NullPointerException.
     * isChecked always starts at 0, so any earlier selection state is dropped.
     */
    public static VoTimeType transfrom(TimeType timeTypes) {
        VoTimeType mTimeType = new VoTimeType();
        mTimeType.setId(timeTypes.getId());
        mTimeType.setHosId(timeTypes.getHosId());
        mTimeType.setName(timeTypes.getName());
        mTimeType.setTimeScope(timeTypes.getTimeScope());
        mTimeType.setStartTime(timeTypes.getStartTime());
        mTimeType.setEndTime(timeTypes.getEndTime());
        mTimeType.setValueDown(timeTypes.getValueDown());
        mTimeType.setValueUp(timeTypes.getValueUp());
        mTimeType.setPriority(timeTypes.getPriority());
        mTimeType.setType(timeTypes.getType());
        mTimeType.setBelraVan(timeTypes.getBelraVan());
        mTimeType.setIsChecked(0);
        mTimeType.setMealTimeType(timeTypes.getMealTimeType());
        return mTimeType;
    }

    /**
     * Returns a list in the same order as the input, and a null or empty input yields an empty
     * list rather than null. The per-item copy is written out again instead of calling the
     * single-item overload, so a field added to one must be added to the other too.
     */
    public static List<VoTimeType> transfrom(List<TimeType> timeTypes) {
        // A fresh list on each call, so the caller may add to or clear it without touching the
        // input.
        List<VoTimeType> mTimeTypes = new ArrayList<>();

        if (timeTypes == null || timeTypes.isEmpty()) {
            return mTimeTypes;
        }

        // A null element in the input throws NullPointerException at its first getter call.
        for (TimeType timeType : timeTypes) {
            VoTimeType mTimeType = new VoTimeType();
            mTimeType.setId(timeType.getId());
            mTimeType.setHosId(timeType.getHosId());
            mTimeType.setName(timeType.getName());
            mTimeType.setTimeScope(timeType.getTimeScope());
            mTimeType.setStartTime(timeType.getStartTime());
            mTimeType.setEndTime(timeType.getEndTime());
            mTimeType.setValueDown(timeType.getValueDown());
            mTimeType.setValueUp(timeType.getValueUp());
            mTimeType.setPriority(timeType.getPriority());
            mTimeType.setType(timeType.getType());
            mTimeType.setBelraVan(timeType.getBelraVan());
            mTimeType.setIsChecked(0);
            mTimeType.setMealTimeType(timeType.getMealTimeType());
            mTimeTypes.add(mTimeType);
        }
        return mTimeTypes;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getHosId() {
        return this.hosId;
    }

    public int getId() {
        return this.id;
    }

    public int getBelraVan() {
        return this.belraVan;
    }

    public int getIsChecked() {
        return this.isChecked;
    }

    public int getMealTimeType() {
        return mealTimeType;
    }

    public String getName() {
        return this.name;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getTimeScope() {
        return this.timeScope;
    }

    public int getType() {
        return this.type;
    }

    public float getValueDown() {
        return this.valueDown;
    }

    public float getValueUp() {
        return this.valueUp;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBelraVan(int belraVan) {
        this.belraVan = belraVan;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public void setMealTimeType(int mealTimeType) {
        this.mealTimeType = mealTimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeScope(String timeScope) {
        this.timeScope = timeScope;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValueDown(float valueDown) {
        this.valueDown = valueDown;
    }

    public void setValueUp(float valueUp) {
        this.valueUp = valueUp;
    }

    /**
     * Lists every field except mealTimeType, with isChecked first; string fields are wrapped in
     * single quotes, so a null one prints as 'null'.
     */
    public String toString() {
        return "VoTimeType{isChecked=" + this.isChecked +
                ", id=" + this.id +
                ", hosId='" + this.hosId +
                '\'' +

                ", name='" + this.name +
                '\'' +

                ", timeScope='" + this.timeScope +
                '\'' +

                ", startTime='" + this.startTime +
                '\'' +

                ", endTime='" + this.endTime +
                '\'' +

                ", valueDown=" + this.valueDown +
                ", valueUp=" + this.valueUp +
                ", priority=" + this.priority +
                ", type=" + this.type +
                ", belraVan=" + this.belraVan +
                '}';
    }
}
