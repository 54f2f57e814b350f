/*
 * Holds one order as public fields with accessors and a toString that lists all thirteen fields.
 * The times (startTime, endTime, createTime) are plain Strings, and type and status are raw ints
 * with no mapping defined here.
 */
package com.cyvara.network.dto;

/**
 * Unlike MeasureTask and NextRemind, this class has no conversion to or from a database record,
 * and no field is validated, so values arrive exactly as they were set.
 */
public class Order {

    /** id*/
    public int id;
    public String userId;
    public String iptNum;
    public String name;
    public String docId;
    public String docName;
    /**类型*/
    public int type;
    public String startTime;
    public String endTime;
    public String createTime;
    public String timeType;
    /**状态*/
    public int status;
    /**委托*/
    public String entrust;

    /**
     * Each getter returns its field as stored, so unset Strings come back null and unset ints come
     * back as 0.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEntrust() {
        return entrust;
    }

    public int getId() {
        return id;
    }

    public String getIptNum() {
        return iptNum;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTimeType() {
        return timeType;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters overwrite without checks, and the public fields can be written directly to the same
     * effect.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEntrust(String entrust) {
        this.entrust = entrust;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIptNum(String iptNum) {
        this.iptNum = iptNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds the text in declaration order, quoting String fields with single quotes and leaving
     * int fields unquoted. A null String therefore shows as 'null', and a field set to an empty
     * string shows as ''.
     */
    @Override
    public String toString() {
        return "Order{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", iptNum='" + iptNum + '\'' +
                ", name='" + name + '\'' +
                ", docId='" + docId + '\'' +
                ", docName='" + docName + '\'' +
                ", type=" + type +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", timeType='" + timeType + '\'' +
                ", status=" + status +
                ", entrust='" + entrust + '\'' +
                '}';
    }
}
