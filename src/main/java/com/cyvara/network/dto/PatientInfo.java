/*
 * Holds the fuller patient-management record for one inpatient: identity, phone and ID card
 * number, the primary doctor and nurse by id and name, department, bed, admission time, diabetes
 * type, a status code, a primary-supervision type and a float hbalc value. Unlike Patient, it has
 * no conversion methods; its getters and setters read and write the public fields directly. Int
 * and float fields are 0 when never set, and string fields are null.
 */
package com.cyvara.network.dto;

/**
 * 患者管理中的基础信息
 */
public class PatientInfo {
	/**
	 * 用户id
	 */
	public String userId;
	/**
	 * 住院号
	 */
	public String iptNum;

	/**
	 * 名字
	 */
	public String name;

	/**
	 * 手机号
	 */
	public String phone;

	/**
	 * 性别
	 */
	public int gender;

	/**
	 * 出生日期
	 */
	public String birthday;

	/**
	 * 主管医生id
	 */
	public String primayDocId;

	/**
	 * 主管医生名字
	 */
	public String primayDocName;

	/**
	 * 主管护士id
	 */
	public String primayNurseId;

	/**
	 * 主管护士名字
	 */
	public String primayNurseName;

	/**
	 * 科室id
	 */
	public String deptId;

	/**
	 * 科室名
	 */
	public String deptName;

	/**
	 * 床号
	 */
	public String bedNum;

	/**
	 * 入院时间
	 */
	public String iptTime;

	/**
	 * 糖尿病类型
	 */
	public int diabetesType;

	/**
	 * 状态
	 */
	public int status;

	/**
	 * 身份证号
	 */
	public String idCard;

	/**
	 * This float field has no comment of its own. It reads 0.0 when never set, so a zero here
	 * cannot be told apart from an absent value.
	 */
	public float hbalc;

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

	/**
	 * diabetesType and status are raw int codes; nothing in this class maps them to names or
	 * checks their range.
	 */
	public int getDiabetesType() {
		return diabetesType;
	}

	public int getGender() {
		return gender;
	}

	public float getHbalc() {
		return hbalc;
	}

	public String getIdCard() {
		return idCard;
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

	public String getPhone() {
		return phone;
	}

	public String getPrimayDocId() {
		return primayDocId;
	}

	public String getPrimayDocName() {
		return primayDocName;
	}

	public String getPrimayNurseId() {
		return primayNurseId;
	}

	public String getPrimayNurseName() {
		return primayNurseName;
	}

	/**
	 * The field this getter reads is declared just below it. Java lets a method use a field
	 * declared later in the class body, so this order has no effect.
	 */
	public int getPrimayType() {
		return primayType;
	}

	/**
	 * 医生护士主管类型
	 */
	public int primayType;

	public int getStatus() {
		return status;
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

	public void setDiabetesType(int diabetesType) {
		this.diabetesType = diabetesType;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setHbalc(float hbalc) {
		this.hbalc = hbalc;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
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

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPrimayDocId(String primayDocId) {
		this.primayDocId = primayDocId;
	}

	public void setPrimayDocName(String primayDocName) {
		this.primayDocName = primayDocName;
	}

	public void setPrimayNurseId(String primayNurseId) {
		this.primayNurseId = primayNurseId;
	}

	public void setPrimayNurseName(String primayNurseName) {
		this.primayNurseName = primayNurseName;
	}

	public void setPrimayType(int primayType) {
		this.primayType = primayType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Builds a log string with each string field in single quotes and numbers printed bare. A
		// null string field shows inside the quotes, for example phone='null'.
		return "PatientInfo{" +
				"userId='" + userId + '\'' +
				", iptNum='" + iptNum + '\'' +
				", name='" + name + '\'' +
				", phone='" + phone + '\'' +
				", gender=" + gender +
				", birthday='" + birthday + '\'' +
				", primayDocId='" + primayDocId + '\'' +
				", primayDocName='" + primayDocName + '\'' +
				", primayNurseId='" + primayNurseId + '\'' +
				", primayNurseName='" + primayNurseName + '\'' +
				", deptId='" + deptId + '\'' +
				", deptName='" + deptName + '\'' +
				", bedNum='" + bedNum + '\'' +
				", iptTime='" + iptTime + '\'' +
				", status=" + status +
				", diabetesType=" + diabetesType +
				", idCard='" + idCard + '\'' +
				'}';
	}
}
