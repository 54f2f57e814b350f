/*
 * Holds one row of the tb_belravan_patient table as twelve public fields describing a patient,
 * each with a direct getter and setter. The class has no id field. userId, iptNum, bedNum, name
 * and deptId share their names and String type with fields on PoMeasureTask, so their values copy
 * across unchanged.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("tb_belravan_patient")
public class PoPatient {

    public String userId;

    public String iptNum;

    public String bedNum;

    /**
     * gender is an Integer code with no range check, and null means it was never set.
     */
    public Integer gender;

    public String name;

    public String deptName;

    public String deptId;

    public String iptTime;

    public String primayDocName;

    /**
     * hba1c is a Float, so a value is held to float precision of roughly seven significant digits;
     * 6.5, for example, is stored exactly.
     */
    public Float hba1c;

    /**
     * birthday and iptTime are Strings and nothing here parses them, so any age or length of stay
     * has to be computed by the caller after parsing.
     */
    public String birthday;

    public Integer primayType;

    public String getBedNum() {
        return bedNum;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public Integer getGender() {
        return gender;
    }

    public Float getHba1c() {
        return hba1c;
    }

    public String getIptNum() {
        return iptNum;
    }

    public String getIptTime() {
        return iptTime;
    }

    public String getName() {
        return name;
    }

    public String getPrimayDocName() {
        return primayDocName;
    }

    public Integer getPrimayType() {
        return primayType;
    }

    public String getUserId() {
        return userId;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setHba1c(Float hba1c) {
        this.hba1c = hba1c;
    }

    public void setIptNum(String iptNum) {
        this.iptNum = iptNum;
    }

    public void setIptTime(String iptTime) {
        this.iptTime = iptTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimayDocName(String primayDocName) {
        this.primayDocName = primayDocName;
    }

    public void setPrimayType(Integer primayType) {
        this.primayType = primayType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
