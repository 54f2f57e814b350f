/*
 * Holds one row of the interimRecord table as a plain data object with thirteen public fields.
 * Each field has a getter and a setter that read or write it directly, with no checks, conversion
 * or defaults. Because the fields are public, callers can also skip the accessors, and both routes
 * see the same value. The class is Serializable, so instances can pass through Java object
 * serialization with all their field values.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

import java.io.Serializable;

@DbTable("interimRecord")
public class PoInterimRecord implements Serializable {

    public String getComment() {
        return comment;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public Long getId() {
        return id;
    }

    /**
     * isRemote, mustDelete and unusual are boxed Integers, so they start as null rather than 0.
     * Comparing one with an int literal unboxes it and throws NullPointerException if it was never
     * set.
     */
    public Integer getIsRemote() {
        return isRemote;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public Integer getMustDelete() {
        return mustDelete;
    }

    public String getNurseId() {
        return nurseId;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getTimeType() {
        return timeType;
    }

    public Integer getUnusual() {
        return unusual;
    }

    /**
     * value is a boxed Float, so an unset reading stays null and remains distinct from a stored
     * 0.0.
     */
    public Float getValue() {
        return value;
    }

    public Integer getValueUnit() {
        return valueUnit;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsRemote(Integer isRemote) {
        this.isRemote = isRemote;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setMustDelete(Integer mustDelete) {
        this.mustDelete = mustDelete;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setUnusual(Integer unusual) {
        this.unusual = unusual;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public void setValueUnit(Integer valueUnit) {
        this.valueUnit = valueUnit;
    }

    /**
     * id is a Long here, while most other record classes in this package use Integer ids, so ids
     * cannot be assigned across them without conversion.
     */
    public Long id;

    public Float value;

    /**
     * measureTime is kept as a String and no date format is checked. Comparing two times as
     * strings orders them correctly only if every writer uses the same fixed-width format.
     */
    public String measureTime;

    public String timeType;

    public String comment;

    public String nurseId;

    public String patientId;

    public String timeSlot;

    public String deviceNo;

    public Integer unusual;

    public Integer isRemote;

    public Integer mustDelete;

    public Integer valueUnit;
}
