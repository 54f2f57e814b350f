package com.cyvara.network.dto;

import java.util.List;

/**
 * 人员管理 个人信息
 *
 */
public class PersonManagerPerson {
	/**
	 * id
	 */
	public String userId;

	/**
	 * 工号
	 */
	public String hisId;

	/**
	 * 姓名
	 */
	public String name;

	/**
	 * 性别
	 */
	public int gender;

	/**
	 * 科室id
	 */
	public String deptId;

	/**
	 * 科室名字
	 */
	public String deptName;

	/**
	 * 生日
	 */
	public String birthday;

	/**
	 * 用户类型
	 */
	public int type;

	/**
	 * 权限数据-角色列表
	 */
	public List<Role> roleList;
	/**
	 * 权限数据-用户所管所有科室列表
	 */
	public List<DataAuth> userDataAuthList;
	/**
	 * 权限数据-用户所管所有医生列表
	 */
	public List<DataAuth> userDorsavoDataAuthList;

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

	public String getName() {
		return name;
	}

	/**
	 * Returns the stored list itself, not a copy, and is null until set. The two DataAuth list
	 * getters behave the same way.
	 */
	public List<Role> getRoleList() {
		return roleList;
	}

	public int getType() {
		return type;
	}

	/**
	 * Per its comment, this list holds the departments the user manages, while
	 * getUserDorsavoDataAuthList holds doctors. Both are lists of DataAuth, so the compiler will
	 * not catch one passed in place of the other.
	 */
	public List<DataAuth> getUserDataAuthList() {
		return userDataAuthList;
	}

	public String getUserId() {
		return userId;
	}

	public List<DataAuth> getUserDorsavoDataAuthList() {
		return userDorsavoDataAuthList;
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

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores the caller's list reference as given.
	 */
	public void setRoleList(List<Role> roleList) {
		this.roleList = roleList;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserDataAuthList(List<DataAuth> userDataAuthList) {
		this.userDataAuthList = userDataAuthList;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserDorsavoDataAuthList(List<DataAuth> userDorsavoDataAuthList) {
		this.userDorsavoDataAuthList = userDorsavoDataAuthList;
	}
}
