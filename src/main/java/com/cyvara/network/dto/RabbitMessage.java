/*
 * Carries a message record as plain public fields and converts it into the PoMessage entity,
 * either one at a time or as a list. The list form calls the single-item form for each element, so
 * the two stay in step. A new field needs a getter here and a setter call in the single-item
 * transform, or it is dropped on conversion.
 */
package com.cyvara.network.dto;

import com.cyvara.db.po.PoMessage;

import java.util.ArrayList;
import java.util.List;

public class RabbitMessage {

    public int    id          ;
    public String patientName ;
    public int    notifyType  ;
    public String createTime  ;
    public String iptNum      ;
    public String patientId   ;
    public int    isRead      ;
    public String timeType    ;
    public int    unusual     ;
    public float value;
    public String content;

    /**
     * Builds a fresh PoMessage and copies all eleven fields one to one, with no defaults or
     * checks. content is read straight from the field rather than through getContent, which
     * returns the same value. dto must not be null.
     */
    public static PoMessage transform(RabbitMessage dto){
        PoMessage poMessage = new PoMessage();
        poMessage.setId(dto.getId());
        poMessage.setPatientName(dto.getPatientName());
        poMessage.setNotifyType(dto.getNotifyType());
        poMessage.setCreateTime(dto.getCreateTime());
        poMessage.setIptNum(dto.getIptNum());
        poMessage.setPatientId(dto.getPatientId());
        poMessage.setIsRead(dto.getIsRead());
        poMessage.setTimeType(dto.getTimeType());
        poMessage.setUnusual(dto.getUnusual());
        poMessage.setValue(dto.getValue());
        poMessage.setContent(dto.content);
        return poMessage;
    }

    /**
     * Always returns a new mutable list, never null. Null or empty input gives an empty list;
     * otherwise there is one PoMessage per element, in the same order. A null element inside the
     * list reaches the single-item transform, where dto.getId() throws NullPointerException.
     */
    public static List<PoMessage> transform(List<RabbitMessage> list){
        List<PoMessage> messages = new ArrayList<>();
        if(list == null || list.isEmpty())return messages;
        for (RabbitMessage dto : list) {
            messages.add(transform(dto));
        }
        return messages;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getIptNum() {
        return iptNum;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getNotifyType() {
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

    public int getUnusual() {
        return unusual;
    }

    public float getValue() {
        return value;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIptNum(String iptNum) {
        this.iptNum = iptNum;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setNotifyType(int notifyType) {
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

    public void setUnusual(int unusual) {
        this.unusual = unusual;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
