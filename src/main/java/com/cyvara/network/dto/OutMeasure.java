/*
 * Holds one measurement with the patient's userId, name and phone, the primary doctor's id and
 * name, and the reading with its value, valueUnit, timeType, timeSlot, measureTime and the unusual
 * and isPicked flags. It has no conversion methods, toString, equals or hashCode, so instances
 * print in the default Object form and compare by identity.
 */
package com.cyvara.network.dto;

/**
 * 院外测量对应的实体类
 */
public class OutMeasure {
    /** id*/
    public int id;
    /**用户id*/
    public String userId;
    /**病人姓名*/
    public String name;
    /**数值*/
    public float value;
    /** 是否被抽取*/
    public int isPicked;
    /** 单位*/
    public int valueUnit;
    /** 主治医生id*/
    public String primayDocId;
    /**主治医生名称*/
    public String primayDocName;
    /**手机号*/
    public String phone;
    /**时间段*/
    public String timeType;
    /**时间*/
    public String measureTime;
    /** 是否不正常*/
    public int unusual;
    /** 时间周期*/
    public String timeSlot;

    /**
     * The int fields (id, isPicked, valueUnit, unusual) read 0 until set, and their encodings are
     * not defined in this class.
     */
    public int getId() {
        return id;
    }

    public int getIsPicked() {
        return isPicked;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrimayDocId() {
        return primayDocId;
    }

    public String getPrimayDocName() {
        return primayDocName;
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

    /**
     * value is a float paired with the separate valueUnit int, and nothing here converts between
     * units.
     */
    public float getValue() {
        return value;
    }

    public int getValueUnit() {
        return valueUnit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPicked(int isPicked) {
        this.isPicked = isPicked;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrimayDocId(String primayDocId) {
        this.primayDocId = primayDocId;
    }

    public void setPrimayDocName(String primayDocName) {
        this.primayDocName = primayDocName;
    }

    /**
     * timeSlot and timeType are two independent String labels, so setting one leaves the other
     * unchanged.
     */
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

    /**
     * Stored as given, with no range check tying it to a known set of units.
     */
    public void setValueUnit(int valueUnit) {
        this.valueUnit = valueUnit;
    }
}
