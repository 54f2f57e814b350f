/*
 * Holds one blood glucose target range for a named period of the day: a lower and an upper float
 * limit and an int type code. It carries the same four values as OutTimeType minus the meal-time
 * type, but the two classes are not linked and nothing converts between them.
 */
package com.cyvara.network.dto;

/**
 * 患者血糖范围
 */
public class PatientTarget {
	/**
	 * 日间名称
	 */
	public String timeName;

	/**
	 * 血糖上限
	 */
	public float targetValueUp;

	/**
	 * 血糖下限
	 */
	public float targetValueDown;

	/**
	 * 血糖类型
	 */
	public int type;

	public float getTargetValueDown() {
		return targetValueDown;
	}

	public float getTargetValueUp() {
		return targetValueUp;
	}

	public String getTimeName() {
		return timeName;
	}

	public int getType() {
		return type;
	}

	public void setTargetValueDown(float targetValueDown) {
		this.targetValueDown = targetValueDown;
	}

	public void setTargetValueUp(float targetValueUp) {
		this.targetValueUp = targetValueUp;
	}

	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "PatientTarget{" +
				"timeName='" + timeName + '\'' +
				", targetValueUp=" + targetValueUp +
				", targetValueDown=" + targetValueDown +
				", type=" + type +
				'}';
	}
}
