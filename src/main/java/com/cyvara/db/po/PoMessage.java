/*
 * Holds one row of the tb_message table as eleven public fields with getters and setters that pass
 * values through unchanged. A toString prints every field. All fields are boxed types or Strings,
 * so any of them may be null.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("tb_message")
public class PoMessage {

    public Integer id;

    public String patientName;

    public Integer notifyType;

    public String createTime;

    public String iptNum;

    public String patientId;

    /**
     * isRead is an Integer with no coding enforced here, so a null isRead stays distinct from 0,
     * and unboxing it throws NullPointerException.
     */
    public Integer isRead;

    public String timeType;

    public Integer unusual;

    /**
     * value has the same Float type as PoInterimRecord.value, so a reading can be copied into a
     * message without conversion.
     */
    public Float value;

    /**
     * 「查房、出院」
     */
    public String content;


    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public String getIptNum() {
        return iptNum;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public Integer getNotifyType() {
        return notifyType;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getTimeType() {
        return timeType;
    }

    public Integer getUnusual() {
        return unusual;
    }

    public Float getValue() {
        return value;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIptNum(String iptNum) {
        this.iptNum = iptNum;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public void setNotifyType(Integer notifyType) {
        this.notifyType = notifyType;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setUnusual(Integer unusual) {
        this.unusual = unusual;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, so null fields print as the word null and string
        // fields are wrapped in single quotes. For example, a message with only id 7 set yields
        // PoMessage{id=7, patientName='null', ...}.
        return "PoMessage{" +
                "id=" + id +
                ", patientName='" + patientName + '\'' +
                ", notifyType=" + notifyType +
                ", createTime='" + createTime + '\'' +
                ", iptNum='" + iptNum + '\'' +
                ", patientId='" + patientId + '\'' +
                ", isRead=" + isRead +
                ", timeType='" + timeType + '\'' +
                ", unusual=" + unusual +
                ", value=" + value +
                ", content='" + content + '\'' +
                '}';
    }
}
