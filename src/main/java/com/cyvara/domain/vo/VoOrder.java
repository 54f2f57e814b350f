/*
 * Holds one order row for display. It carries patient and doctor identifiers, a numeric type and
 * status with their text forms, and a status color. It keeps start, end and creation times both as
 * strings and as epoch millis, along with a time type and an entrust text. The class has no
 * conversion logic. The two constructors and the setters only assign fields, and no setter updates
 * a related field. Code that fills it must keep each string/millis pair and each code/label pair
 * consistent.
 */
package com.cyvara.domain.vo;

public class VoOrder {
    public int id;
    public String userId;
    public String iptNum;
    public String name;
    public String docName;
    public String docId;
    /**
     * Numeric type code. typeStr carries its text separately, and nothing here derives one from
     * the other.
     */
    public int type;
    public String typeStr;
    public String startTime;
    public String endTime;
    public String createTime;
    public String timeType;
    /**
     * status, statusStr and statusColor are set independently. Changing the status code does not
     * refresh its label or color.
     */
    public int status;
    public String statusStr;
    /**
     * Stored as a plain int. The type does not mark whether it holds a packed color or a resource
     * id.
     */
    public int statusColor;
    public String entrust;
    /**
     * The three millis fields parallel createTime, startTime and endTime but are separate storage.
     * Setting one form leaves the other unchanged.
     */
    public long createTimeMillis;
    public long startTimeMillis;
    public long endTimeMillis;

    /**
     * Leaves ints and longs at 0 and strings null, for callers that fill the object through
     * setters or public fields.
     */
    public VoOrder() {
    }

    /**
     * Assigns all nineteen fields in declaration order. Many parameters sit next to each other
     * with the same type (String, int, long), so the compiler cannot catch two swapped arguments.
     * Callers must follow this exact order.
     */
    public VoOrder(int id, String userId, String iptNum, String name, String docName, String docId, int type, String typeStr, String startTime, String endTime, String createTime, String timeType, int status, String statusStr, int statusColor, String entrust, long createTimeMillis, long startTimeMillis, long endTimeMillis) {
        this.id = id;
        this.userId = userId;
        this.iptNum = iptNum;
        this.name = name;
        this.docName = docName;
        this.docId = docId;
        this.type = type;
        this.typeStr = typeStr;
        this.startTime = startTime;
        this.endTime = endTime;
        this.createTime = createTime;
        this.timeType = timeType;
        this.status = status;
        this.statusStr = statusStr;
        this.statusColor = statusColor;
        this.entrust = entrust;
        this.createTimeMillis = createTimeMillis;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getIptNum() {
        return iptNum;
    }

    public String getName() {
        return name;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocId() {
        return docId;
    }

    public int getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTimeType() {
        return timeType;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public String getEntrust() {
        return entrust;
    }

    public long getCreateTimeMillis() {
        return createTimeMillis;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIptNum(String iptNum) {
        this.iptNum = iptNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public void setEntrust(String entrust) {
        this.entrust = entrust;
    }

    public void setCreateTimeMillis(long createTimeMillis) {
        this.createTimeMillis = createTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    /**
     * Prints all nineteen fields. Strings appear in quotes, while ints and longs, including the
     * millis timestamps, appear as raw numbers.
     */
    @Override
    public String toString() {
        return "VoOrder{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", iptNum='" + iptNum + '\'' +
                ", name='" + name + '\'' +
                ", docName='" + docName + '\'' +
                ", docId='" + docId + '\'' +
                ", type=" + type +
                ", typeStr='" + typeStr + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", timeType='" + timeType + '\'' +
                ", status=" + status +
                ", statusStr='" + statusStr + '\'' +
                ", statusColor=" + statusColor +
                ", entrust='" + entrust + '\'' +
                ", createTimeMillis=" + createTimeMillis +
                ", startTimeMillis=" + startTimeMillis +
                ", endTimeMillis=" + endTimeMillis +
                '}';
    }
}
