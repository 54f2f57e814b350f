/*
 * Describes one named period of the day for a patient, with a glucose type code, a meal-time type
 * code, and a target range held as two floats. Nothing here requires targetValueDown to be at most
 * targetValueUp, and both read 0.0 when never set.
 */
package com.cyvara.network.dto;

/**
 * 日间标准值
 */
public class OutTimeType {

	/**
	 * 日间
	 */
	public String timeName;

	/**
	 * 血糖类型
	 */
	public int type;

	/**
	 * 血糖范围
	 */
	public float targetValueDown;

	public float targetValueUp;

	/**
	 * 餐时血糖类型
	 */
	public int mealTimeType;

	public int getMealTimeType() {
		return mealTimeType;
	}

	public void setMealTimeType(int mealTimeType) {
		this.mealTimeType = mealTimeType;
	}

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
}
