/*
 * Holds one glucose measurement with the patient's name, gender, iptNum, bedNum and deptId, and
 * converts it both to and from the stored PoBelravanMeasureGlucose record. The transformDto
 * methods read stored records into this form and fill numeric gaps with fixed defaults. The
 * transformPo methods write this form back and mark every result as local. Each list variant calls
 * its single-item method in input order and returns a new list, empty rather than null when there
 * is no input.
 */
package com.cyvara.network.dto;

import app.net.NullUtils;

import com.cyvara.db.po.PoBelravanMeasureGlucose;

import java.util.ArrayList;
import java.util.List;

/**
 * An inpatient measurement carrying patient fields. It converts both ways with
 * PoBelravanMeasureGlucose.
 */
public class BelravanMeasure {
    /**
     * These fields are primitives and cannot hold null, which is why transformDto substitutes
     * defaults for the matching nullable values of the stored record.
     */
    public int id;
    public String userId;
    public String timeType;
    public String timeSlot;
    public float value;
    public int unusual;
    public String measureTime;
    public String nurseId;

    /**
     * Patient fields. GlucoseRecord takes the measurement part of the same stored record but none
     * of these.
     */
    public String name;
    public int gender;
    public String iptNum;
    public String bedNum;
    public String deptId;

    public int primayType;

    public BelravanMeasure() {
    }

    /**
     * A null id becomes 0, a null value 0F, and a null unusual or gender becomes 1. The string
     * fields, nulls included, and primayType are copied as they are.
     */
    public static BelravanMeasure transformDto(PoBelravanMeasureGlucose measure) {
        BelravanMeasure belravanMeasure = new BelravanMeasure();
        belravanMeasure.setId(NullUtils.defaultIfNull(measure.getId(), 0));
        belravanMeasure.setUserId(measure.getUserId());
        belravanMeasure.setTimeType(measure.getTimeType());
        belravanMeasure.setTimeSlot(measure.getTimeSlot());
        belravanMeasure.setValue(NullUtils.defaultIfNull(measure.getValue(), 0F));
        belravanMeasure.setUnusual(NullUtils.defaultIfNull(measure.getUnusual(), 1));
        belravanMeasure.setMeasureTime(measure.getMeasureTime());
        belravanMeasure.setNurseId(measure.getNurseId());
        belravanMeasure.setName(measure.getName());
        belravanMeasure.setGender(NullUtils.defaultIfNull(measure.getGender(), 1));
        belravanMeasure.setIptNum(measure.getIptNum());
        belravanMeasure.setBedNum(measure.getBedNum());
        belravanMeasure.setDeptId(measure.getDeptId());
        belravanMeasure.setPrimayType(measure.getPrimayType());
        return belravanMeasure;
    }

    /**
     * A null or empty input gives a new empty list. Otherwise each record is converted in order,
     * so the result has the same size as the input.
     */
    public static List<BelravanMeasure> transformDto(List<PoBelravanMeasureGlucose> data) {
        List<BelravanMeasure> measures = new ArrayList<>();
        if (NullUtils.isEmpty(data)) {
            return measures;
        }
        for (PoBelravanMeasureGlucose measure : data) {
            measures.add(transformDto(measure));
        }
        return measures;
    }

    /**
     * Copies every field back and always sets local to 1. The defaults from transformDto are not
     * undone: a record read with a null value and a null unusual comes back with value 0.0 and
     * unusual 1.
     */
    public static PoBelravanMeasureGlucose transformPo(BelravanMeasure measure) {
        PoBelravanMeasureGlucose measurePo = new PoBelravanMeasureGlucose();
        measurePo.setId(measure.getId());
        measurePo.setUserId(measure.getUserId());
        measurePo.setTimeType(measure.getTimeType());
        measurePo.setTimeSlot(measure.getTimeSlot());
        measurePo.setValue(measure.getValue());
        measurePo.setUnusual(measure.getUnusual());
        measurePo.setMeasureTime(measure.getMeasureTime());
        measurePo.setNurseId(measure.getNurseId());
        measurePo.setName(measure.getName());
        measurePo.setGender(measure.getGender());
        measurePo.setIptNum(measure.getIptNum());
        measurePo.setBedNum(measure.getBedNum());
        measurePo.setDeptId(measure.getDeptId());
        measurePo.setLocal(1);
        measurePo.setPrimayType(measure.getPrimayType());
        return measurePo;
    }

    /**
     * Same contract as the list form of transformDto: null or empty input gives an empty list,
     * never null.
     */
    public static List<PoBelravanMeasureGlucose> transformPo(List<BelravanMeasure> data) {
        List<PoBelravanMeasureGlucose> measures = new ArrayList<>();
        if (null == data || data.isEmpty()) {
            return measures;
        }
        for (BelravanMeasure measure : data) {
            measures.add(transformPo(measure));
        }
        return measures;
    }

    public String getBedNum() {
        return bedNum;
    }

    public String getDeptId() {
        return deptId;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getIptNum() {
        return iptNum;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public String getName() {
        return name;
    }

    public String getNurseId() {
        return nurseId;
    }

    public int getPrimayType() {
        return primayType;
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

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIptNum(String iptNum) {
        this.iptNum = iptNum;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setPrimayType(int primayType) {
        this.primayType = primayType;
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
        return "BelravanMeasure{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", timeType='" + timeType + '\'' +
                ", timeSlot='" + timeSlot + '\'' +
                ", value=" + value +
                ", unusual=" + unusual +
                ", measureTime='" + measureTime + '\'' +
                ", nurseId='" + nurseId + '\'' +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", iptNum='" + iptNum + '\'' +
                ", bedNum='" + bedNum + '\'' +
                '}';
    }
}
