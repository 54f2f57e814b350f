/*
 * Represents one row of a patient list: identity and contact details, department and primary
 * doctor, joined with a single reading (measureTime, timeType, value, unusual) and a day count. It
 * has no behaviour beyond field access. Unlike MzPatientInfo, it carries the reading fields but no
 * id, idCard or hosId.
 */
package com.cyvara.network.dto;

/**
 * 门诊病人列表实体类
 */
public class MzPatient {
    /**门诊日期*/
    public String mzDate;
    /**用户id*/
    public String userId;
    /** 姓名*/
    public String name;
    /** 性别*/
    public int gender;
    /**主治医生名称 */
    public String primayDocName;
    /** 主治医生id*/
    public String primayDocId;
    /** 手机号*/
    public String phone;
    /**出生时间*/
    public String birthday;
    /** 科室id */
    public String deptId;
    /**测量时间*/
    public String measureTime;
    /** 科室名称*/
    public String deptName;
    /**时间段*/
    public String timeType;
    /** 血糖值*/
    public float value;
    /**是否异常*/
    public int unusual;
    /** 天数*/
    public int day;

    /**
     * Every accessor reads or writes its public field directly with no validation, so a value set
     * through the field is what the getter returns.
     */
    public String getBirthday() {
        return birthday;
    }

    public int getDay() {
        return day;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    /**
     * gender is a raw int, and no mapping to a meaning is defined in this class.
     */
    public int getGender() {
        return gender;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public String getMzDate() {
        return mzDate;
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
     * The reading is a float. Because equals and hashCode are not overridden, two rows holding the
     * same values still compare unequal and hash apart.
     */
    public float getValue() {
        return value;
    }

    /**
     * birthday, mzDate and measureTime are kept as Strings and stored as given; no format is
     * parsed or enforced here.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setMzDate(String mzDate) {
        this.mzDate = mzDate;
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
}
