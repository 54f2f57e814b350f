/*
 * Holds one patient's profile as public fields with accessors: identifiers (userId, id, hosId,
 * idCard), personal and contact details, department, primary doctor, mzDate and day. Unlike
 * MzPatient it carries no reading. It defines no toString, equals or hashCode, so instances print
 * in the default Object form and compare by identity.
 */
package com.cyvara.network.dto;

/**
 * The public fields and the accessors reach the same storage, and the setters do no checks, so
 * null Strings and any int are accepted.
 */
public class MzPatientInfo {

    /**用户id*/
    public String userId;
    /**id*/
    public int id;
    /**生日*/
    public String birthday;
    /**门诊日期*/
    public String mzDate;
    /**科室名称 */
    public String deptName;
    /**科室ID */
    public String deptId;
    /**姓名*/
    public String name;
    /**性别*/
    public int gender;
    /**主治医生名称 */
    public String primayDocName;
    /**主治医生ID*/
    public String primayDocId;
    /**手机号*/
    public String phone;
    /**身份证件号*/
    public String idCard;
    /**天数*/
    public int day;
    /**医院ID*/
    public int hosId;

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

    public int getGender() {
        return gender;
    }

    /**
     * hosId and id are plain ints, so an unset one reads as 0, while unset String fields read as
     * null.
     */
    public int getHosId() {
        return hosId;
    }

    public int getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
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

    public String getUserId() {
        return userId;
    }

    /**
     * birthday and mzDate stay Strings; nothing here parses or validates their format.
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

    public void setHosId(int hosId) {
        this.hosId = hosId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stored exactly as passed, with no format check.
     */
    public void setIdCard(String idCard) {
        this.idCard = idCard;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
