/*
 * Holds one glucose entry for tb_add_glucose as public boxed fields, each with a getter and
 * setter. Callers either use the no-argument constructor with setters, or one of two positional
 * constructors that differ only in whether paperNum is filled. Because every field is boxed, a
 * missing value maps to null, not zero. The accessors add no checks, and the public fields can
 * also be read or written directly, bypassing them.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("tb_add_glucose")
public class PoAddGlucose {

    /**
     * id
     */
    public Integer id;

    /*被记录的患者*/
    public String userId;

    /*记录该患者的人*/
    public String nurseId;

    /*血糖结果*/
    public Float value;
    /*血糖单位*/
    public Integer valueUnit;

    public String deviceNo;

    /*被记录患者的餐段类型*/
    public String timeType;

    /**
     * method and unusual are plain Integer codes, and nothing here limits their values.
     */
    public Integer method;

    public Integer unusual;

    /*血糖结果测量时间*/
    public String measureTime;

    /*血糖测量备注*/
    public String comment;

    /*该患者所在科室*/
    public String deptId;

    public String bedNum;

    public String name;

    /*优先级*/
    public Integer primayType;

    /*录入的时间*/
    public Long createTime;


    /*第几张试纸*/
    public Integer paperNum;


    /**
     * Takes sixteen positional arguments in field declaration order and leaves paperNum null;
     * userId and nurseId are adjacent Strings, so swapping them still compiles.
     */
    public PoAddGlucose(Integer id, String userId, String nurseId, Float value, Integer valueUnit, String deviceNo, String timeType, Integer method, Integer unusual, String measureTime, String comment, String deptId, String bedNum, String name, Integer primayType, Long createTime) {
        this.id = id;
        this.userId = userId;
        this.nurseId = nurseId;
        this.value = value;
        this.valueUnit = valueUnit;
        this.deviceNo = deviceNo;
        this.timeType = timeType;
        this.method = method;
        this.unusual = unusual;
        this.measureTime = measureTime;
        this.comment = comment;
        this.deptId = deptId;
        this.bedNum = bedNum;
        this.name = name;
        this.primayType = primayType;
        this.createTime = createTime;
    }


    /**
     * Same as the sixteen-argument form, with paperNum appended as the last argument; passing null
     * for it gives the same object as the shorter constructor.
     */
    public PoAddGlucose(Integer id, String userId, String nurseId, Float value, Integer valueUnit, String deviceNo, String timeType, Integer method, Integer unusual, String measureTime, String comment, String deptId, String bedNum, String name, Integer primayType, Long createTime, Integer paperNum) {
        this.id = id;
        this.userId = userId;
        this.nurseId = nurseId;
        this.value = value;
        this.valueUnit = valueUnit;
        this.deviceNo = deviceNo;
        this.timeType = timeType;
        this.method = method;
        this.unusual = unusual;
        this.measureTime = measureTime;
        this.comment = comment;
        this.deptId = deptId;
        this.bedNum = bedNum;
        this.name = name;
        this.primayType = primayType;
        this.createTime = createTime;
        this.paperNum = paperNum;
    }

    /**
     * Leaves all seventeen fields null, so they can be filled through setters.
     */
    public PoAddGlucose() {
    }

    public String getBedNum() {
        return bedNum;
    }

    public String getComment() {
        return comment;
    }

    /**
     * createTime is a Long while measureTime is a String, so the two times are stored in different
     * forms and cannot be compared without conversion.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public Integer getId() {
        return id;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public Integer getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getNurseId() {
        return nurseId;
    }

    /**
     * Returns null for objects built with the sixteen-argument constructor unless setPaperNum was
     * called afterwards.
     */
    public Integer getPaperNum() {
        return paperNum;
    }

    public Integer getPrimayType() {
        return primayType;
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

    public Integer getValueUnit() {
        return valueUnit;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setPaperNum(Integer paperNum) {
        this.paperNum = paperNum;
    }

    public void setPrimayType(Integer primayType) {
        this.primayType = primayType;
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

    public void setValueUnit(Integer valueUnit) {
        this.valueUnit = valueUnit;
    }
}
