/*
 * Holds one measurement record as a plain bean: a float value with an int valueUnit, the
 * measureTime, timeSlot and timeType labels, an int unusual flag, a free-text comment and the
 * nurseId that goes with it. It implements Serializable, so every field is part of its Java
 * serialized form, and renaming or retyping a field changes that form.
 */
package com.cyvara.network.dto;

import java.io.Serializable;

/**
 * 临时测量记录DTO
 *
 * @className: InterimTestRecord
 */
public class InterimTestRecord implements Serializable {
    /**
     * All fields are public, so callers may bypass the accessors; each getter and setter reads or
     * writes the same field with no checks.
     */
    public String comment;
    public int id;
    public String measureTime;
    public String nurseId;
    public String timeSlot;
    public String timeType;
    public int unusual;
    public float value;
    public int valueUnit;

    public String getComment() {
        return comment;
    }

    public int getId() {
        return id;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public String getNurseId() {
        return nurseId;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getTimeType() {
        return timeType;
    }

    public int getUnusual() {
        return unusual;
    }

    public float getValue() {
        return value;
    }

    public int getValueUnit() {
        return valueUnit;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setUnusual(int unusual) {
        this.unusual = unusual;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setValueUnit(int valueUnit) {
        this.valueUnit = valueUnit;
    }
}
