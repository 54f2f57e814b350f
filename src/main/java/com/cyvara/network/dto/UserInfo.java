/*
 * Holds a user's profile, tokens, permissions and reminders, and builds itself from a PoUser
 * entity. The transform copies scalar fields from the entity and fills some missing numeric values
 * with defaults. It then loads the reminder and permission lists through DBHelper, so the result
 * mixes entity data with database lookups. The database layer must be available when it runs.
 * Everything else is plain public fields with getters and setters.
 */
package com.cyvara.network.dto;

import app.net.NullUtils;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.NextRemindDao;
import com.cyvara.db.dao.PermissionDao;
import com.cyvara.db.po.PoNextRemind;
import com.cyvara.db.po.PoPermission;
import com.cyvara.db.po.PoUser;

import java.util.List;

public class UserInfo {

    /**
     * 用户id
     */
    public String userId;
    /**
     * his系统id
     */
    public String hisId;
    /**
     * 角色类型
     */
    public int type;
    /**
     * 姓名
     */
    public String name;
    /**
     * 性别
     */
    public int gender;
    /**
     * 生日
     *
     */
    public String birthday;
    /**
     * 科室id
     */
    public String deptId;
    /**
     * 科室名
     */
    public String deptName;
    /**
     * 医院id
     */
    public int hosId;
    /**
     * 医院名称
     */
    public String hosName;
    /**
     * 访问口令
     */
    public String accessToken;
    /**
     * 刷新token
     */
    public String refreshToken;
    public String logo;
    /**
     * 邀请码
     *
     */
    public String  invitationCode;
    public String phone;
    /**
     * 权限
     */
    public List<Permission> permissions;
    /**
     * 分析模式
     */
    public int analysisModel;

    /**
     * nextRemderList and permissions are filled only by transform or their setters; a UserInfo
     * built any other way has them null until set.
     */
    public List<NextRemind> nextRemderList;

    /**
     * poUser must not be null, since its getters are called without a check.
     */
    public static UserInfo transform(PoUser poUser){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(poUser.getUserId());
        userInfo.setHisId(poUser.getHisId());
        // A null type becomes 1, a null gender also becomes 1, and a null hosId becomes 0. For
        // example, an entity with type null, gender 2 and hosId null gives type 1, gender 2 and
        // hosId 0.
        userInfo.setType((Integer) NullUtils.defaultIfNull(poUser.getType(),1));
        userInfo.setName(poUser.getName());
        userInfo.setGender((Integer) NullUtils.defaultIfNull(poUser.getGender(),1));
        userInfo.setBirthday(poUser.getBirthday());
        userInfo.setDeptId(poUser.getDeptId());
        userInfo.setDeptName(poUser.getDeptName());
        userInfo.setHosId((Integer) NullUtils.defaultIfNull(poUser.getHosId(),0));
        userInfo.setHosName(poUser.getHosName());
        userInfo.setAccessToken(poUser.getAccessToken());
        userInfo.setRefreshToken(poUser.getRefreshToken());
        userInfo.setLogo(poUser.getLogo());
        // The entity calls this value inviteCode while the DTO calls it invitationCode, so a
        // rename on either side must update this line.
        userInfo.setInvitationCode(poUser.getInviteCode());
        userInfo.setPhone(poUser.getPhone());
        // analysisModel is passed without a default, unlike type, gender and hosId.
        userInfo.setAnalysisModel(poUser.getAnalysisModel());
        // The reminder and permission lists do not come from poUser. Each comes from its own DAO
        // through query(null) and is converted with NextRemind.transform or Permission.transform.
        // Every call therefore reads the database, and the lists do not depend on which poUser is
        // passed.
        NextRemindDao remindDao = DBHelper.getInstance().getDataHelper(NextRemindDao.class, PoNextRemind.class);
        userInfo.setNextRemderList(NextRemind.transform(remindDao.query(null)));
        PermissionDao permissionDao = DBHelper.getInstance().getDataHelper(PermissionDao.class, PoPermission.class);
        userInfo.setPermissions(Permission.transform(permissionDao.query(null)));
        return userInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getAnalysisModel() {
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

    public int getGender() {
        return gender;
    }

    public String getHisId() {
        return hisId;
    }

    public int getHosId() {
        return hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public List<NextRemind> getNextRemderList() {
        return nextRemderList;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getPhone() {
        return phone;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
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

    public void setHosId(int hosId) {
        this.hosId = hosId;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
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

    public void setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints the profile fields and permissions but not analysisModel or nextRemderList. It
        // labels invitationCode as inviteCode, so logs show the entity's name for that field.
        return "UserInfo{" + "userId='" + userId + '\'' + ", hisId='" + hisId + '\'' + ", type=" + type + ", name='" + name + '\'' + ", gender=" + gender + ", birthday='" + birthday + '\'' + ", deptId='" + deptId + '\'' + ", deptName='" + deptName + '\'' + ", hosId=" + hosId + ", hosName='" + hosName + '\'' + ", accessToken='" + accessToken + '\'' + ", refreshToken='" + refreshToken + '\'' + ", logo='" + logo + '\'' + ", inviteCode='" + invitationCode + '\'' + ", phone='" + phone + '\'' + ", permissions=" + permissions + '}';
    }
}
