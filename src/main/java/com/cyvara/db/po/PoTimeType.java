/*
 * Holds one row of the tb_time_type table: a named time window with start, end and scope strings,
 * a meal time type, lower and upper Float values, and priority and type codes, tied to a hosId. It
 * has twelve public fields with direct getters and setters. Its toString prints every field except
 * mealTimeType.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("tb_time_type")
public class PoTimeType {

    public Integer id;

    public String hosId;

    public String name;

    public String timeScope;

    /**
     * startTime and endTime are Strings, and nothing here keeps endTime after startTime.
     */
    public String startTime;

    public String endTime;

    public Integer mealTimeType;

    /**
     * valueDown and valueUp are independent Floats. Nothing keeps valueDown at or below valueUp,
     * and either may be null.
     */
    public Float valueDown;

    public Float valueUp;

    /**
     * priority is an Integer with no ordering rule defined in this class. When rows are compared
     * by it, a null priority must be handled before unboxing.
     */
    public Integer priority;

    public Integer type;

    public Integer belraVan;

    public String getEndTime() {
        return endTime;
    }

    public String getHosId() {
        return hosId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getBelraVan() {
        return belraVan;
    }

    public Integer getMealTimeType() {
        return mealTimeType;
    }

    public String getName() {
        return name;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeScope() {
        return timeScope;
    }

    public Integer getType() {
        return type;
    }

    public Float getValueDown() {
        return valueDown;
    }

    public Float getValueUp() {
        return valueUp;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setBelraVan(Integer belraVan) {
        this.belraVan = belraVan;
    }

    public void setMealTimeType(Integer mealTimeType) {
        this.mealTimeType = mealTimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeScope(String timeScope) {
        this.timeScope = timeScope;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setValueDown(Float valueDown) {
        this.valueDown = valueDown;
    }

    public void setValueUp(Float valueUp) {
        this.valueUp = valueUp;
    }

    @Override
    public String toString() {
        // Prints every field except mealTimeType. Null fields print as null and string fields are
        // quoted, so an unset name shows as name='null'.
        return "PoTimeType{" +
                "id=" + id +
                ", hosId='" + hosId + '\'' +
                ", name='" + name + '\'' +
                ", timeScope='" + timeScope + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", valueDown=" + valueDown +
                ", valueUp=" + valueUp +
                ", priority=" + priority +
                ", type=" + type +
                ", belraVan=" + belraVan +
                '}';
    }
}
