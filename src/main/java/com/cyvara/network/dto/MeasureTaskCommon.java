/*
 * Wraps a task list response that holds an int analysisModel, a flat list of MeasureTask, and a
 * taskLookupList of OfflineMeasureTaskCommon groups in the shape MeasureTask.transformOffline
 * flattens.
 */
package com.cyvara.network.dto;

import java.util.List;

/**
 * 测量任务列表
 * @className: MeasureTaskCommon
 */
public class MeasureTaskCommon {
    /** 分析模式 */
    public int analysisModel;
    /**
     * Each entry pairs one timeType with its own task list.
     */
    public List<OfflineMeasureTaskCommon> taskLookupList;
    public List<MeasureTask> tasks;

    public int getAnalysisModel() {
        return analysisModel;
    }

    public List<OfflineMeasureTaskCommon> getTaskLookupList() {
        return taskLookupList;
    }

    public List<MeasureTask> getTasks() {
        return tasks;
    }

    public void setAnalysisModel(int analysisModel) {
        this.analysisModel = analysisModel;
    }

    public void setTaskLookupList(List<OfflineMeasureTaskCommon> taskLookupList) {
        this.taskLookupList = taskLookupList;
    }

    public void setTasks(List<MeasureTask> tasks) {
        this.tasks = tasks;
    }

    /**
     * Prints only tasks; analysisModel and taskLookupList are left out of the text.
     */
    @Override
    public String toString() {
        return "MeasureTaskCommon{" +
                "tasks=" + tasks +
                '}';
    }
}
