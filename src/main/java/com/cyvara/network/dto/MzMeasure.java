/*
 * Holds one measurement row together with the patient's userId, name, gender and phone, as plain
 * public fields with accessors and a readable toString.
 */
package com.cyvara.network.dto;

/**
 * 门诊测量value 实体类
 */
public class MzMeasure {
    /**用户id */
    public String userId;
    /**名称*/
    public String name;
    /** 性别 */
    public int gender;
    /** 手机号*/
    public String phone;
    /**
     * timeType is a free-form String label, and nothing here checks it against a fixed set of
     * values.
     */
    public String timeType;
    /** 血糖值*/
    public float value;
    /** 是否不正常*/
    public int unusual;
    /** 测量时间 */
    public String measureTime;
    /**id */
    public int id;
    /** 备注*/
    public String comment;
    /**
     * day has no conversion or check in this class, and it is the one field toString leaves out.
     */
    public int day;

    public String getComment() {
        return comment;
    }

    public int getDay() {
        return day;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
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
     * value is a float, so a reading keeps only about seven significant decimal digits.
     */
    public float getValue() {
        return value;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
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
     * Lists every field except day, in declaration order except that id comes first. String fields
     * are wrapped in single quotes, so a null one prints as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "MzMeasure{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", phone='" + phone + '\'' +
                ", timeType='" + timeType + '\'' +
                ", value=" + value +
                ", unusual=" + unusual +
                ", measureTime='" + measureTime + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }
}
