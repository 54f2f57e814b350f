/*
 * Holds one row of the tb_measure_task table as a plain data object with twenty-five public
 * fields, documented inline. Each field has a getter and a setter that pass the value through with
 * no checking. Coded fields such as type, primayType, isClose and showType are plain Integers, so
 * the value sets listed in their field comments are not enforced here, and any Integer or null can
 * be stored.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

/**
 * Unlike PoInterimRecord and PoQualityControlLock, this class does not implement Serializable.
 */
@DbTable("tb_measure_task")
public class PoMeasureTask {

    /**
     * 主键
     */
    public Integer id;

    /**
     * 系统用户ID
     */
    public String userId;
    /**
     * 床号
     */
    public String bedNum;
    /**
     * 就诊号
     */
    public String iptNum;
    /**
     * 病患姓名
     */
    public String name;
    /**
     * 测量时间
     */
    public String startTime;
    /**
     * 测量时间段
     */
    public String endTime;
    /**
     * 管床护士id
     */
    public String docId;
    /**
     * 治疗组id
     */
    public String deptId;
    /**
     * 管床护士姓名
     */
    public String docName;
    /**
     * 医嘱id
     */
    public Integer orderId;
    /**
     * 区间时间段
     */
    public String filterTimeType;
    /**
     * 执行次数
     */
    public Integer execNum;
    /**
     * 检测次数
     */
    public Integer testNum;
    /**
     * 检测类型：1指血、2CGM
     */
    public Integer type;
    /**
     * CGM已检测次数
     */
    public Integer analysisExecNum;
    /**
     * CGM应检测次数
     */
    public Integer analysisTestNum;
    /**
     * 任务长期或临时：1短期临时、2循环常规、3自定义
     */
    public Integer primayType;
    /**
     * 关闭标识：0打开，1关闭
     */
    public Integer isClose;
    /**
     * 展示类型:1详情显示、2状态显示、3暂停时间显示
     */
    public Integer showType;
    /**
     * 委托时间
     */
    public String entrust;
    /**
     * 取消时间
     */
    public String orderEndTime;
    /**
     * 开始时间
     */
    public String orderStartTime;
    /**
     * 提醒时间
     */
    public String reminderTime;
    /**
     * 时点类型
     */
    public String timeType;

    /**
     * analysisExecNum and analysisTestNum are independent Integers, and nothing here keeps the
     * first at or below the second. A remaining count, such as 5 due minus 3 done = 2, has to be
     * worked out by the caller, which must handle null in either field before unboxing.
     */
    public Integer getAnalysisExecNum() {
        return analysisExecNum;
    }

    public Integer getAnalysisTestNum() {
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

    /**
     * execNum and testNum follow the same pattern: two separate counters with no link kept between
     * them in this class.
     */
    public Integer getExecNum() {
        return execNum;
    }

    public String getFilterTimeType() {
        return filterTimeType;
    }

    public Integer getId() {
        return id;
    }

    public String getIptNum() {
        return iptNum;
    }

    /**
     * isClose is returned as stored. Comparing it with == against 0 or 1 unboxes it and throws
     * NullPointerException when the field was never set, whereas
     * Integer.valueOf(1).equals(isClose) returns false in that case.
     */
    public Integer getIsClose() {
        return isClose;
    }

    public String getName() {
        return name;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    /**
     * primayType has the same name and Integer type as the field on PoPatient, so a value can be
     * copied between the two classes without conversion.
     */
    public Integer getPrimayType() {
        return primayType;
    }

    /**
     * reminderTime is a String and orderId is an Integer both here and in PoNextRemind, so these
     * values carry between the two records unchanged.
     */
    public String getReminderTime() {
        return reminderTime;
    }

    public Integer getShowType() {
        return showType;
    }

    /**
     * startTime and endTime are free-form Strings, and no check keeps endTime at or after
     * startTime.
     */
    public String getStartTime() {
        return startTime;
    }

    public Integer getTestNum() {
        return testNum;
    }

    public String getTimeType() {
        return timeType;
    }

    /**
     * type is a coded Integer; values outside those listed in its field comment are accepted
     * without error.
     */
    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Each setter assigns its argument directly, so passing null clears the field. No other field
     * changes along with it; for example, setExecNum leaves testNum as it was.
     */
    public void setAnalysisExecNum(Integer analysisExecNum) {
        this.analysisExecNum = analysisExecNum;
    }

    public void setAnalysisTestNum(Integer analysisTestNum) {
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

    public void setExecNum(Integer execNum) {
        this.execNum = execNum;
    }

    public void setFilterTimeType(String filterTimeType) {
        this.filterTimeType = filterTimeType;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIptNum(String iptNum) {
        this.iptNum = iptNum;
    }

    public void setIsClose(Integer isClose) {
        this.isClose = isClose;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * orderEndTime and orderStartTime are Strings with no parsing, so a caller can test whether
     * the order period has ended only after parsing both.
     */
    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public void setPrimayType(Integer primayType) {
        this.primayType = primayType;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTestNum(Integer testNum) {
        this.testNum = testNum;
    }

    /**
     * timeType is a String here, as it is in PoInterimRecord and PoMessage, so the value moves
     * between these records without conversion.
     */
    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
