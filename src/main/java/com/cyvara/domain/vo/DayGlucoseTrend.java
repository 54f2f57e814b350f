/*
 * Groups one day's VoGlucoseTrend entries under a date label, as a flat list plus an optional map
 * keyed by type; it carries no numeric time.
 */
package com.cyvara.domain.vo;

import java.util.List;
import java.util.Map;

/**
 * 一天的血糖趋势数据
 */
public class DayGlucoseTrend {
    public String date; //日期
    public List<VoGlucoseTrend> mRecords; //该日期的血糖趋势数据 VoGlucoseTrend List
    /**
     * The constructor leaves this null; only setTypeGlucoses fills it, and it is not derived from
     * mRecords.
     */
    public Map<String, List<VoGlucoseTrend>> mTypeGlucoses; //该日期下按类型分类的血糖数据

    public DayGlucoseTrend(String date, List<VoGlucoseTrend> records) {
        this.date = date;
        this.mRecords = records;
    }

    public String getDate() {
        return date;
    }

    public List<VoGlucoseTrend> getRecords() {
        return mRecords;
    }

    public Map<String, List<VoGlucoseTrend>> getTypeGlucoses() {
        return mTypeGlucoses;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRecords(List<VoGlucoseTrend> records) {
        this.mRecords = records;
    }

    public void setTypeGlucoses(Map<String, List<VoGlucoseTrend>> typeGlucoses) {
        this.mTypeGlucoses = typeGlucoses;
    }
}
