/*
 * Holds one user's profile for the view layer: identity, department and hospital details, a
 * HomePermission object and a list of NextRemind entries. It has a single all-argument constructor
 * and no no-argument one, so every instance is built with all sixteen values at once and may then
 * be changed through the public fields or the setters.
 */
package com.cyvara.domain.vo;

import com.cyvara.network.dto.NextRemind;

import java.util.List;

public class VoUserInfo {
    public int analysisModel;
    public String birthday;
    public String deptId;
    public String deptName;
    public int gender;
    public String hisId;
    public HomePermission homePermission;

    /**
     * An int here, while VoTimeType keeps its hosId as a String, so comparing the two needs a
     * conversion.
     */
    public int hosId;
    public String hosName;
    public String inviteCode;
    public String logo;
    public String name;
    public List<NextRemind> nextRemderList;
    public String phone;
    public int type;
    public String userId;

    /**
     * Parameters come in a different order from the field declarations, and many neighbouring ones
     * are Strings, so swapped arguments such as deptId and deptName still compile; match by
     * position against this list. Each value is assigned directly with no null check or copy.
     */
    public VoUserInfo(String userId, String hisId, int type, String name, int gender, String birthday, String deptId, String deptName, int hosId, String hosName, String logo, String inviteCode, String phone, HomePermission homePermission, int analysisModel, List<NextRemind> nextRemderList) {
        this.userId = userId;
        this.hisId = hisId;
        this.type = type;
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
        this.deptId = deptId;
        this.deptName = deptName;
        this.hosId = hosId;
        this.hosName = hosName;
        this.logo = logo;
        this.inviteCode = inviteCode;
        this.phone = phone;
        this.homePermission = homePermission;
        this.analysisModel = analysisModel;
        // The caller's list object itself is kept, so later changes to it show up here and through
        // getNextRemderList.
        this.nextRemderList = nextRemderList;
    }

    public int getAnalysisModel() {
        return this.analysisModel;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getDeptId() {
        return this.deptId;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public int getGender() {
        return this.gender;
    }

    public String getHisId() {
        return this.hisId;
    }

    public HomePermission getHomePermission() {
        return this.homePermission;
    }

    public int getHosId() {
        return this.hosId;
    }

    public String getHosName() {
        return this.hosName;
    }

    public String getInviteCode() {
        return this.inviteCode;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object's
     * state.
     */
    public List<NextRemind> getNextRemderList() {
        return this.nextRemderList;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getType() {
        return this.type;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAnalysisModel(int analysisModel) {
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

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHisId(String hisId) {
        this.hisId = hisId;
    }

    public void setHomePermission(HomePermission homePermission) {
        this.homePermission = homePermission;
    }

    public void setHosId(int hosId) {
        this.hosId = hosId;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextRemderList(List<NextRemind> nextRemderList) {
        this.nextRemderList = nextRemderList;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
