/*
 * Carries one glucose measurement with nurse details and a free-text comment, built from the
 * stored PoBelravanMeasureGlucose record. transform copies only the measurement fields, so patient
 * fields of the stored record such as name, bedNum or deptId are not carried over. transform also
 * never fills nurseName or comment, so both stay null until their setters are called.
 */
package com.cyvara.network.dto;

import app.net.NullUtils;

import com.cyvara.db.po.PoBelravanMeasureGlucose;

import java.util.ArrayList;
import java.util.List;

public class GlucoseRecord {
    public int id;
    public String userId;
    public String timeType;
    public String timeSlot;
    public float value;
    public int unusual;
    public String measureTime;
    public String nurseId;
    /**
     * transform reads no counterpart for nurseName or comment, so records it builds start with
     * both null.
     */
    public String nurseName;

    public String comment;

    public GlucoseRecord() {
    }

    /**
     * Builds a record from a stored measurement. A null id becomes -1, whereas
     * BelravanMeasure.transformDto uses 0 for the same field.
     */
    public static GlucoseRecord transform(PoBelravanMeasureGlucose measure) {
        // Worked example: a stored record with a null id, value 5.6 and a null unusual becomes a
        // record with id -1, value 5.6 and unusual 1.
        GlucoseRecord glucoseRecord = new GlucoseRecord();
        glucoseRecord.setId(NullUtils.defaultIfNull(measure.getId(), -1));
        glucoseRecord.setUserId(measure.getUserId());
        glucoseRecord.setTimeType(measure.getTimeType());
        glucoseRecord.setTimeSlot(measure.getTimeSlot());
        // A null value becomes 0F and a null unusual becomes 1, the same defaults that
        // BelravanMeasure.transformDto applies.
        glucoseRecord.setValue(NullUtils.defaultIfNull(measure.getValue(), 0F));
        glucoseRecord.setUnusual(NullUtils.defaultIfNull(measure.getUnusual(), 1));
        glucoseRecord.setMeasureTime(measure.getMeasureTime());
        glucoseRecord.setNurseId(measure.getNurseId());
        return glucoseRecord;
    }

    /**
     * A null or empty input gives a new empty list. Otherwise it produces one record per stored
     * measurement, in input order.
     */
    public static List<GlucoseRecord> transform(List<PoBelravanMeasureGlucose> data) {
        List<GlucoseRecord> records = new ArrayList<>();
        if (NullUtils.isEmpty(data)) {
            return records;
        }
        for (PoBelravanMeasureGlucose measure : data) {
            records.add(transform(measure));
        }
        return records;
    }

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

    public String getNurseName() {
        return nurseName;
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

    public String getUserId() {
        return userId;
    }

    public float getValue() {
        return value;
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

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "GlucoseRecord{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", timeType='" + timeType + '\'' +
                ", timeSlot='" + timeSlot + '\'' +
                ", value=" + value +
                ", unusual=" + unusual +
                ", measureTime='" + measureTime + '\'' +
                ", nurseId='" + nurseId + '\'' +
                ", nurseName='" + nurseName + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }
}
