/*
 * Groups MeasureTask entries under one timeType label. MeasureTask.transformOffline copies that
 * label onto each task's record as filterTimeType and skips groups whose tasks NullUtils.isEmpty
 * reports as empty.
 */
package com.cyvara.network.dto;

import java.util.List;

/**
 * 按时间段分组的测量任务
 *
 * @className: OfflineMeasureTaskCommon
 */
public class OfflineMeasureTaskCommon {
    public List<MeasureTask> tasks;
    public String timeType;

    public List<MeasureTask> getTasks() {
        return tasks;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTasks(List<MeasureTask> tasks) {
        this.tasks = tasks;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }
}
