/*
 * Carries one time type record with its value range and converts it to and from the PoTimeType
 * entity. DTO to entity copies every field unchanged, while entity to DTO replaces null boxed
 * values with 0 before unboxing. The list converters build on the single-item ones and keep input
 * order, but they treat missing input differently. transform(List) needs a non-null list, while
 * transformDTO returns an empty list when NullUtils.isEmpty reports the input empty.
 */
package com.cyvara.network.dto;

import app.net.NullUtils;

import com.cyvara.db.po.PoTimeType;

import java.util.ArrayList;
import java.util.List;

public class TimeType {
    /**
     * ID
     */
    public int id;
    /**
     *  医院id
     */
    public String hosId;
    /**
     * 名称
     */
    public String name;

    /**
     * 时间范围
     *
     */
    public String timeScope;
    /**
     * 开始时间
     */
    public String startTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 低区间
     */
    public float valueDown;
    /**
     * 高区间值
     */
    public float valueUp;
    /**
     * 优先级
     */
    public int priority;
    /**
     *  类型
     */
    public int type;
    /**
     * 是否在院
     */
    public int belraVan;

    /**
     * 餐时类型
     */
    public int mealTimeType;

    /**
     * Copies all twelve fields straight across by setter, with no defaults; dto must not be null.
     */
    public static PoTimeType transform(TimeType dto){
        PoTimeType poTimeType = new PoTimeType();
        poTimeType.setId(dto.getId());
        poTimeType.setHosId(dto.getHosId());
        poTimeType.setName(dto.getName());
        poTimeType.setTimeScope(dto.getTimeScope());
        poTimeType.setStartTime(dto.getStartTime());
        poTimeType.setEndTime(dto.getEndTime());
        poTimeType.setValueDown(dto.getValueDown());
        poTimeType.setValueUp(dto.getValueUp());
        poTimeType.setPriority(dto.getPriority());
        poTimeType.setType(dto.getType());
        poTimeType.setBelraVan(dto.getBelraVan());
        poTimeType.setMealTimeType(dto.getMealTimeType());
        return poTimeType;
    }


    /**
     * Boxed entity values go through NullUtils.defaultIfNull before they are unboxed into
     * primitive fields. Id, valueDown, valueUp, priority, type and belraVan fall back to 0 or 0f.
     * hosId, name and the time strings are copied as they are. dto must not be null.
     */
    public static TimeType transform(PoTimeType dto){
        TimeType timeType = new TimeType();
        timeType.setId((Integer)NullUtils.defaultIfNull(dto.getId(),0));
        timeType.setHosId(dto.getHosId());
        timeType.setName(dto.getName());
        timeType.setTimeScope(dto.getTimeScope());
        timeType.setStartTime(dto.getStartTime());
        timeType.setEndTime(dto.getEndTime());
        // For example, an entity whose valueDown is null and valueUp is 7.8 gives valueDown 0.0
        // and valueUp 7.8, so a 0 here cannot be told apart from a stored 0.
        timeType.setValueDown((Float) NullUtils.defaultIfNull(dto.getValueDown(),0f));
        timeType.setValueUp((Float)NullUtils.defaultIfNull(dto.getValueUp(),0f));
        timeType.setPriority((Integer)NullUtils.defaultIfNull(dto.getPriority(),0));
        timeType.setType((Integer)NullUtils.defaultIfNull(dto.getType(),0));
        timeType.setBelraVan((Integer) NullUtils.defaultIfNull(dto.getBelraVan(),0));
        timeType.setMealTimeType(dto.getMealTimeType());
        return timeType;
    }

    /**
     * The new list is sized to the input up front, and the call to dtoList.size() comes first. A
     * null list therefore throws NullPointerException rather than giving an empty list, unlike
     * transformDTO. Each element goes through transform(TimeType), so a null element also throws.
     */
    public static List<PoTimeType> transform(List<TimeType> dtoList){
        List<PoTimeType> poList = new ArrayList<>(dtoList.size());
        if(dtoList.isEmpty())return poList;
        for (TimeType dto : dtoList) {
            poList.add(transform(dto));
        }
        return poList;
    }

    /**
     * Always returns a new list, never null. Each entity goes through transform(PoTimeType), which
     * reads from it without a null check, so a null element throws there.
     */
    public static List<TimeType> transformDTO(List<PoTimeType> poTimeTypeList){
        List<TimeType> timeTypes = new ArrayList<>();
        if(NullUtils.isEmpty(poTimeTypeList))return timeTypes;
        for (PoTimeType poTimeType : poTimeTypeList) {
            timeTypes.add(transform(poTimeType));
        }
        return timeTypes;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHosId() {
        return hosId;
    }

    public int getId() {
        return id;
    }

    public int getBelraVan() {
        return belraVan;
    }

    public int getMealTimeType() {
        return mealTimeType;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeScope() {
        return timeScope;
    }

    public int getType() {
        return type;
    }

    public float getValueDown() {
        return valueDown;
    }

    public float getValueUp() {
        return valueUp;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBelraVan(int belraVan) {
        this.belraVan = belraVan;
    }

    public void setMealTimeType(int mealTimeType) {
        this.mealTimeType = mealTimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeScope(String timeScope) {
        this.timeScope = timeScope;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValueDown(float valueDown) {
        this.valueDown = valueDown;
    }

    public void setValueUp(float valueUp) {
        this.valueUp = valueUp;
    }

    @Override
    public String toString() {
        // Prints id through belraVan in declaration order and quotes the five String fields hosId,
        // name, timeScope, startTime and endTime.
        return "TimeType{" + "id=" + id + ", hosId='" + hosId + '\'' + ", name='" + name + '\'' + ", timeScope='" + timeScope + '\'' + ", startTime='" + startTime + '\'' + ", endTime='" + endTime + '\'' + ", valueDown=" + valueDown + ", valueUp=" + valueUp + ", priority=" + priority + ", type=" + type + ", belraVan=" + belraVan + '}';
    }
}
