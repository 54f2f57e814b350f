/*
 * Carries one measure task between the network layer and the PoMeasureTask database record, with
 * static converters in both directions. transform(MeasureTask) builds a record field by field and
 * sets isClose to 0. transform(PoMeasureTask) copies the fields back and passes testNum, execNum
 * and type through NullUtils with 0 as the default. The list converters loop over these
 * single-item converters, and transformOffline flattens OfflineMeasureTaskCommon groups into
 * records tagged with their group's timeType.
 */
package com.cyvara.network.dto;

import app.net.NullUtils;

import com.cyvara.db.po.PoMeasureTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeasureTask {

    public int id;
    public String userId;
    public String iptNum;
    public String bedNum;
    public String name;
    public int type;
    public String startTime;
    public String timeType;
    public int testNum;
    public int execNum;
    public String docId;
    public String docName;
    public String endTime;
    public String entrust;
    public String deptId;
    public int primayType;
    /** 开始时间*/
    public String orderStartTime;
    /** 结束时间*/
    public String orderEndTime = "";
    public int analysisTestNum;
    public int analysisExecNum;
    public int showType;
    /**提醒时间*/
    public String reminderTime;
    /** 提醒ID */
    public int reminderId;
    /** 医嘱ID */
    public int orderId;

    /**
     * Builds a new PoMeasureTask by copying each field through its getter; dto must be non-null,
     * because the first getter call dereferences it. reminderId is not copied, and filterTimeType
     * is left for transformOffline to set.
     */
    public static PoMeasureTask transform(MeasureTask dto) {
        PoMeasureTask po = new PoMeasureTask();
        po.setId(dto.getId());
        po.setUserId(dto.getUserId());
        po.setIptNum(dto.getIptNum());
        po.setBedNum(dto.getBedNum());
        po.setName(dto.getName());
        po.setTestNum(dto.getTestNum());
        po.setExecNum(dto.getExecNum());
        po.setDocId(dto.getDocId());
        po.setDocName(dto.getDocName());
        po.setType(dto.getType());
        po.setStartTime(dto.getStartTime());
        po.setEndTime(dto.getEndTime());
        po.setTimeType(dto.getTimeType());
        po.setEntrust(dto.getEntrust());
        // Every record built here starts with isClose 0, because MeasureTask has no such field to
        // copy from.
        po.setIsClose(0);
        po.setDeptId(dto.getDeptId());
        po.setPrimayType(dto.getPrimayType());
        po.setOrderStartTime(dto.getOrderStartTime());
        po.setOrderEndTime(dto.getOrderEndTime());
        po.setAnalysisTestNum(dto.getAnalysisTestNum());
        po.setAnalysisExecNum(dto.getAnalysisExecNum());
        po.setShowType(dto.getShowType());
        po.setReminderTime(dto.getReminderTime());
        po.setOrderId(dto.getOrderId());
        return po;
    }

    /**
     * Builds a MeasureTask from a stored record, and po must be non-null. Only testNum, execNum
     * and type go through NullUtils.defaultIfNull with 0 given as the default. primayType, the
     * analysis counts, showType and orderId are passed straight to int setters, and isClose and
     * filterTimeType are not read back.
     */
    public static MeasureTask transform(PoMeasureTask po) {
        MeasureTask dto = new MeasureTask();
        dto.setId(po.getId());
        dto.setUserId(po.getUserId());
        dto.setIptNum(po.getIptNum());
        dto.setBedNum(po.getBedNum());
        dto.setName(po.getName());
        dto.setTestNum(NullUtils.defaultIfNull(po.getTestNum(), 0));
        dto.setExecNum(NullUtils.defaultIfNull(po.getExecNum(), 0));
        dto.setDocId(po.getDocId());
        dto.setDocName(po.getDocName());
        dto.setType(NullUtils.defaultIfNull(po.getType(), 0));
        dto.setStartTime(po.getStartTime());
        dto.setEndTime(po.getEndTime());
        dto.setTimeType(po.getTimeType());
        dto.setEntrust(po.getEntrust());
        dto.setDeptId(po.getDeptId());
        dto.setPrimayType(po.getPrimayType());
        dto.setOrderStartTime(po.getOrderStartTime());
        dto.setOrderEndTime(po.getOrderEndTime());
        dto.setAnalysisExecNum(po.getAnalysisExecNum());
        dto.setAnalysisTestNum(po.getAnalysisTestNum());
        dto.setShowType(po.getShowType());
        dto.setReminderTime(po.getReminderTime());
        dto.setOrderId(po.getOrderId());
        return dto;
    }

    /**
     * Converts each task in order into a new mutable list, and a null or empty input yields an
     * empty ArrayList rather than null. A null element would fail inside transform(MeasureTask).
     */
    public static List<PoMeasureTask> transform(List<MeasureTask> dtos) {
        List<PoMeasureTask> pos = new ArrayList<>();

        if(dtos == null || dtos.isEmpty()) {
            return pos;
        }
        for(MeasureTask dto :dtos) {
            pos.add(transform(dto));
        }
        return pos;
    }

    /**
     * Named transformDTO because a transform(List<PoMeasureTask>) overload would have the same
     * erasure as transform(List<MeasureTask>) and would not compile. It returns a new mutable
     * list, empty when NullUtils.isEmpty reports pos empty, and otherwise holds one task per
     * record in order.
     */
    public static List<MeasureTask> transformDTO(List<PoMeasureTask> pos) {
        List<MeasureTask> dtos = new ArrayList<>();
        if(NullUtils.isEmpty(pos)){
            return dtos;
        }
        for(PoMeasureTask po : pos){
            dtos.add(transform(po));
        }
        return dtos;
    }

    /**
     * Flattens per-timeType groups into one list of records. For example, groups (T1, [a, b]) and
     * (T2, []) yield two records built from a and b, both with filterTimeType T1, while T2 adds
     * nothing because its task list is skipped.
     */
    public static List<PoMeasureTask> transformOffline(List<OfflineMeasureTaskCommon> commons) {
        if(commons == null) {
            // A null input returns the shared immutable Collections.emptyList(), so in this case,
            // unlike the other converters, the result cannot be appended to.
            return Collections.emptyList();
        }

        List<PoMeasureTask> pos = new ArrayList<>();

        for(OfflineMeasureTaskCommon common : commons){
            // A null group element would throw here.
            List<MeasureTask> tasks = common.getTasks();
            if(NullUtils.isEmpty(tasks)) {
                continue;
            }

            for(MeasureTask task : tasks) {
                PoMeasureTask po = transform(task);
                // Set after conversion because transform(MeasureTask) has no group context, so
                // every task in a group gets the same label.
                po.setFilterTimeType(common.getTimeType());
                pos.add(po);
            }
        }

        return pos;
    }


    /**
     * The accessors below only read or write the matching public field with no checks, so direct
     * field access and the setters are interchangeable.
     */
    public int getAnalysisExecNum() {
        return analysisExecNum;
    }

    public int getAnalysisTestNum() {
        return analysisTestNum;
    }

    public String getBedNum() {
        return bedNum;
    }

    public String getDeptId() {
        return deptId;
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

    public int getExecNum() {
        return execNum;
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

    /**
     * Returns an empty string, not null, for a task whose orderEndTime was never set, because that
     * field starts as "" unlike the other String fields.
     */
    public String getOrderEndTime() {
        return orderEndTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public int getPrimayType() {
        return primayType;
    }

    /**
     * reminderId is reached only through these accessors, and neither transform method carries it,
     * so it is 0 on a task built from a PoMeasureTask.
     */
    public int getReminderId() {
        return reminderId;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public int getShowType() {
        return showType;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTestNum() {
        return testNum;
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

    public void setAnalysisExecNum(int analysisExecNum) {
        this.analysisExecNum = analysisExecNum;
    }

    public void setAnalysisTestNum(int analysisTestNum) {
        this.analysisTestNum = analysisTestNum;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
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

    public void setExecNum(int execNum) {
        this.execNum = execNum;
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

    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public void setPrimayType(int primayType) {
        this.primayType = primayType;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTestNum(int testNum) {
        this.testNum = testNum;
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
}
