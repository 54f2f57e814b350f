/*
 * Carries one glucose measurement row of tb_belravan_measure_glucose between the database layer
 * and callers: patient identity and location fields, the nurse, the measured value and several
 * Integer codes. Each of the fifteen public fields has a matching getter and setter that only
 * reads or writes it, with no checks. Because the fields are public, code may also access them
 * directly, so the accessors are not the only way a value can change.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

/**
 * One row of tb_belravan_measure_glucose. It has no declared constructor, so every boxed field starts
 * null until it is set.
 */
@DbTable("tb_belravan_measure_glucose")
public class PoBelravanMeasureGlucose {

    public Integer id;

    public String userId;

    public String name;

    public String deptId;

    /**
     * measureTime, timeType and timeSlot are all Strings, so any ordering or comparison on them is
     * textual unless callers parse them.
     */
    public String measureTime;

    public String iptNum;

    public String bedNum;

    public String timeType;

    public String nurseId;

    /**
     * value is a Float; unboxing it while it is null, for example in arithmetic, throws
     * NullPointerException.
     */
    public Float value;

    /**
     * unusual, local, primayType and gender are unconstrained Integer codes; no range is enforced
     * here.
     */
    public Integer unusual;

    public Integer local;

    public Integer primayType;

    public Integer gender;

    public String timeSlot;


    public String getBedNum() {
        return bedNum;
    }

    public String getDeptId() {
        return deptId;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getId() {
        return id;
    }

    public String getIptNum() {
        return iptNum;
    }

    public Integer getLocal() {
        return local;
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

    public Integer getPrimayType() {
        return primayType;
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

    public String getUserId() {
        return userId;
    }

    public Float getValue() {
        return value;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIptNum(String iptNum) {
        this.iptNum = iptNum;
    }

    public void setLocal(Integer local) {
        this.local = local;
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

    public void setPrimayType(Integer primayType) {
        this.primayType = primayType;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
