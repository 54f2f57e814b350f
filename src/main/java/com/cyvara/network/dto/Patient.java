/*
 * Carries the basic fields of an inpatient as shown in patient management, and converts between
 * this transfer form and the PoPatient storage form. The static transform methods copy the same
 * eleven fields one by one in each direction. The list versions apply the single-item copy to each
 * element in order and return a new ArrayList. Fields map one to one by name, and nothing is
 * computed or looked up.
 */
package com.cyvara.network.dto;

import app.net.NullUtils;

import com.cyvara.db.po.PoPatient;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者管理中的基础信息
 */
public class Patient {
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
	 * 性别
	 */
	public int gender;

	/**
	 * 出生日期
	 */
	public String birthday;

	/**
	 * 主管医生名字
	 */
	public String primayDocName;

	/**
	 * 主管类型
	 */
	public int primayType;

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
	 * Builds a new PoPatient from the given object. Gender and primayType are copied as they are,
	 * with no defaulting in this direction.
	 */
	public static PoPatient transform(Patient patient) {
		PoPatient po = new PoPatient();
		po.setUserId(patient.getUserId());
		po.setIptNum(patient.getIptNum());
		po.setName(patient.getName());
		po.setGender(patient.getGender());
		po.setBedNum(patient.getBedNum());
		po.setBirthday(patient.getBirthday());
		po.setDeptId(patient.getDeptId());
		po.setDeptName(patient.getDeptName());
		po.setPrimayDocName(patient.getPrimayDocName());
		po.setIptTime(patient.getIptTime());
		po.setPrimayType(patient.getPrimayType());
		return po;
	}

	public static Patient transform(PoPatient po) {
		Patient dto = new Patient();
		dto.setUserId(po.getUserId());
		dto.setIptNum(po.getIptNum());
		dto.setName(po.getName());
		// Gender is the only field here that goes through NullUtils.defaultIfNull, with 1 as the
		// fallback value.
		dto.setGender(NullUtils.defaultIfNull(po.getGender(), 1));
		dto.setBedNum(po.getBedNum());
		dto.setIptTime(po.getIptTime());
		dto.setBirthday(po.getBirthday());
		dto.setDeptId(po.getDeptId());
		dto.setDeptName(po.getDeptName());
		dto.setPrimayDocName(po.getPrimayDocName());
		dto.setPrimayType(po.getPrimayType());
		return dto;
	}

	/**
	 * This method is named transform and the reverse list method transformDTO because two
	 * overloads taking List<Patient> and List<PoPatient> would have the same erased signature and
	 * would not compile. A null or empty input gives a new empty list rather than null.
	 */
	public static List<PoPatient> transform(List<Patient> list) {
		List<PoPatient> result = new ArrayList<>();
		if (null == list || list.isEmpty()) {
			return result;
		}
		for (Patient patient : list) {
			result.add(transform(patient));
		}
		return result;
	}

	/**
	 * This is the same loop as the method above, run in the other direction, with the emptiness
	 * test delegated to NullUtils.isEmpty. Each PoPatient becomes one Patient, so an input of
	 * three records returns three in the same order.
	 */
	public static List<Patient> transformDTO(List<PoPatient> list) {
		List<Patient> result = new ArrayList<>();
		if (NullUtils.isEmpty(list)) {
			return result;
		}
		for (PoPatient poPatient : list) {
			result.add(transform(poPatient));
		}
		return result;
	}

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

	public int getGender() {
		return gender;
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

	public int getPrimayType() {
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

	public void setGender(int gender) {
		this.gender = gender;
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

	public void setPrimayType(int primayType) {
		this.primayType = primayType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
