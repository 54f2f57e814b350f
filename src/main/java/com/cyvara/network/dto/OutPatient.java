/*
 * Carries one outpatient check-in record as plain fields with no logic: identity and contact
 * strings, the reporting doctor, department and appointment number, the check-in time, and two int
 * codes for gender and device binding. Every field is public and also has a getter and setter that
 * read or write it directly, so the two access paths always agree and neither one checks or
 * converts values. Dates and times are held as strings and are never parsed here.
 */
package com.cyvara.network.dto;

/**
 * 患者基础信息
 */
public class OutPatient {
	/**
	 * 用户id
	 */
	public String userId;

	/**
	 * 名字
	 */
	public String name;

	/**
	 * 性别
	 */
	public int gender;

	/**
	 * 出生日期
	 */
	public String brithday;

	/**
	 * 电话
	 */
	public String phone;

	/**
	 * 报到医生名字
	 */
	public String docName;

	/**
	 * 报到科室
	 */
	public String deptNum;

	/**
	 * 预约号
	 */
	public String checkNum;

	/**
	 * 报到时间
	 */
	public String registerTime;

	/**
	 * 是否绑定设备
	 */
	public int isPicked;

	public String getBrithday() {
		return brithday;
	}

	public String getCheckNum() {
		return checkNum;
	}

	public String getDeptNum() {
		return deptNum;
	}

	public String getDocName() {
		return docName;
	}

	public int getGender() {
		return gender;
	}

	public int getIsPicked() {
		return isPicked;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public void setCheckNum(String checkNum) {
		this.checkNum = checkNum;
	}

	public void setDeptNum(String deptNum) {
		this.deptNum = deptNum;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIsPicked(int isPicked) {
		this.isPicked = isPicked;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Builds a debug string with every field in declaration order. String fields are wrapped
		// in single quotes, so a null one prints as 'null', while the two int fields print bare.
		return "OutPatient{" +
				"userId='" + userId + '\'' +
				", name='" + name + '\'' +
				", gender=" + gender +
				", brithday='" + brithday + '\'' +
				", phone='" + phone + '\'' +
				", docName='" + docName + '\'' +
				", deptNum='" + deptNum + '\'' +
				", checkNum='" + checkNum + '\'' +
				", registerTime='" + registerTime + '\'' +
				", isPicked=" + isPicked +
				'}';
	}
}
