/*
 * Holds one day's glucose report entries: a date label, that day's time in milliseconds, the flat
 * list of VoGlucoseReport entries, and an optional map grouping entries by a string type key.
 */
package com.cyvara.domain.vo;

import java.util.List;
import java.util.Map;

/**
 * 一天的血糖数据
 */
public class DayGlucose {
    public String date; //日期
    public long dateTimeMillis; // 日期毫秒时间
    public List<VoGlucoseReport> mRecords; //该日期的血糖数据 VoGlucoseReport List
    /**
     * The constructor does not set this, so it stays null until setTypeGlucoses is called; nothing
     * here keeps it in step with mRecords.
     */
    public Map<String, List<VoGlucoseReport>> mTypeGlucoses; //该日期下按类型分类的血糖数据

    public DayGlucose(String date, List<VoGlucoseReport> records, long dateTimeMillis) {
        this.date = date;
        this.mRecords = records;
        this.dateTimeMillis = dateTimeMillis;
    }

    public String getDate() {
        return date;
    }

    public long getDateTimeMillis() {
        return dateTimeMillis;
    }

    public List<VoGlucoseReport> getRecords() {
        return mRecords;
    }

    public Map<String, List<VoGlucoseReport>> getTypeGlucoses() {
        return mTypeGlucoses;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateTimeMillis(long dateTimeMillis) {
        this.dateTimeMillis = dateTimeMillis;
    }

    /**
     * Replaces only the flat list; an existing type map is left as it was.
     */
    public void setRecords(List<VoGlucoseReport> records) {
        this.mRecords = records;
    }

    public void setTypeGlucoses(Map<String, List<VoGlucoseReport>> typeGlucoses) {
        this.mTypeGlucoses = typeGlucoses;
    }
}
