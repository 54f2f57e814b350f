/*
 * Holds one outpatient together with the monitoring targets attached to them: account and contact
 * data, the assigned nurse, nursing team and doctor, a time string, a binding flag, and a list of
 * OutTimeType entries with per-period glucose ranges. It is a plain data holder whose accessors
 * read and write the public fields directly with no checks. The primary key id is an int, while
 * the user, nurse and doctor references are strings.
 */
package com.cyvara.network.dto;

import java.util.List;

/**
 * 患者信息及监测指标
 */
public class OutPatientInfo {

	/**
	 * 主键
	 */
	public int id;

	/**
	 * 用户id
	 */
	public String outUserId;

	/**
	 * 登录手机号
	 */
	public String loginPhone;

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
	 */
	public String birthday;

	/**
	 * 住址
	 */
	public String address;

	/**
	 * 护士id
	 */
	public String nursingId;

	/**
	 * 护理组
	 */
	public String nursingTeam;

	/**
	 * 医生id
	 */
	public String outDoc;

	/**
	 * 医生名
	 */
	public String outDocName;

	/**
	 * 时间
	 */
	public String time;

	/**
	 * 是否绑定
	 */
	public int isPicked;

	public String sn;

	/**
	 * 监测指标
	 */
	public List<OutTimeType> healthArchivesList;

	public String getAddress() {
		return address;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getGender() {
		return gender;
	}

	/**
	 * Returns the list reference held in the field itself, so changes a caller makes to it show up
	 * in this object. It is null until a list is set, since no constructor fills it.
	 */
	public List<OutTimeType> getHealthArchivesList() {
		return healthArchivesList;
	}

	public int getId() {
		return id;
	}

	public int getIsPicked() {
		return isPicked;
	}

	public String getLoginPhone() {
		return loginPhone;
	}

	public String getName() {
		return name;
	}

	public String getNursingId() {
		return nursingId;
	}

	public String getNursingTeam() {
		return nursingTeam;
	}

	public String getOutDoc() {
		return outDoc;
	}

	public String getOutDocName() {
		return outDocName;
	}

	public String getOutUserId() {
		return outUserId;
	}

	public String getSn() {
		return sn;
	}

	public String getTime() {
		return time;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Stores the caller's list without copying it, so this object and the caller share the same
	 * list afterwards.
	 */
	public void setHealthArchivesList(List<OutTimeType> healthArchivesList) {
		this.healthArchivesList = healthArchivesList;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsPicked(int isPicked) {
		this.isPicked = isPicked;
	}

	public void setLoginPhone(String loginPhone) {
		this.loginPhone = loginPhone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNursingId(String nursingId) {
		this.nursingId = nursingId;
	}

	public void setNursingTeam(String nursingTeam) {
		this.nursingTeam = nursingTeam;
	}

	public void setOutDoc(String outDoc) {
		this.outDoc = outDoc;
	}

	public void setOutDocName(String outDocName) {
		this.outDocName = outDocName;
	}

	public void setOutUserId(String outUserId) {
		this.outUserId = outUserId;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// The nested list is printed through the list's own toString. Each OutTimeType element
		// there falls back to Object's class-and-hash form, because that class defines no
		// toString.
		return "OutPatientInfo{" +
				"id=" + id +
				", outUserId='" + outUserId + '\'' +
				", loginPhone='" + loginPhone + '\'' +
				", name='" + name + '\'' +
				", gender=" + gender +
				", birthday='" + birthday + '\'' +
				", nursingId='" + nursingId + '\'' +
				", nursingTeam='" + nursingTeam + '\'' +
				", outDoc='" + outDoc + '\'' +
				", outDocName='" + outDocName + '\'' +
				", time='" + time + '\'' +
				", isPicked=" + isPicked +
				", healthArchivesList=" + healthArchivesList +
				'}';
	}
}
