/*
 * Holds one user record as public fields, tagged through DbTable with the name tb_user. Each
 * getter returns its field and each setter stores the value as given, with no checks or
 * conversion, so reading the public fields directly gives the same result as the accessors. The
 * numeric fields are boxed, so any of them can be null until set. toString lists sixteen of the
 * nineteen fields, leaving out lastLoginTime, analysisModel and nextRemderList.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

/**
 * @Description: 用户实体
 */
@DbTable("tb_user")
public class PoUser {
    public String userId;
    public String hisId;
    /**
     * Boxed Integer, so it stays null until set; unboxing a null to int throws
     * NullPointerException.
     */
    public Integer type;
    public String name;
    public Integer gender;
    public String birthday;
    public String deptId;
    public String deptName;
    public Integer hosId;
    public String hosName;
    public String accessToken;
    public String refreshToken;
    public String logo;
    public String inviteCode;
    public String phone;
    public Integer isLogin;
    /**
     * Written as java.lang.Long, which is the same type that getLastLoginTime and setLastLoginTime
     * use.
     */
    public java.lang.Long lastLoginTime;
    public Integer analysisModel;
    /**
     * Held by reference, so later changes to the list by whoever passed it in show up here.
     */
    public java.util.List<PoNextRemind> nextRemderList;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getAnalysisModel() {
        return analysisModel;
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

    public String getHisId() {
        return hisId;
    }

    public Integer getHosId() {
        return hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public Integer getIsLogin() {
        return isLogin;
    }

    /**
     * Returns null if no time was set; assigning the result to a primitive long then throws
     * NullPointerException.
     */
    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public java.util.List<PoNextRemind> getNextRemderList() {
        return nextRemderList;
    }

    public String getPhone() {
        return phone;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAnalysisModel(Integer analysisModel) {
        this.analysisModel = analysisModel;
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

    public void setHisId(String hisId) {
        this.hisId = hisId;
    }

    public void setHosId(Integer hosId) {
        this.hosId = hosId;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsLogin(Integer isLogin) {
        this.isLogin = isLogin;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Plain assignment, so the list is not copied and may be null.
     */
    public void setNextRemderList(java.util.List<PoNextRemind> nextRemderList) {
        this.nextRemderList = nextRemderList;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Starts with "User{" rather than the class name, and prints null fields as the text null.
        return "User{" +
                "userId='" + userId + '\'' +
                ", hisId='" + hisId + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", deptId='" + deptId + '\'' +
                ", deptName='" + deptName + '\'' +
                ", hosId=" + hosId +
                ", hosName='" + hosName + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", logo='" + logo + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", phone='" + phone + '\'' +
                ", isLogin=" + isLogin +
                '}';
    }
}
