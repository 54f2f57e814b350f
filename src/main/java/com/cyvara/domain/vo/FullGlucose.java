/*
 * Pairs a date label and its millisecond time with VoGlucoseReport entries already grouped into
 * lists by a string type key; the constructor sets every field.
 */
package com.cyvara.domain.vo;

import java.util.List;
import java.util.Map;

/**
 * 按日期汇总的血糖数据
 */
public class FullGlucose {
    public String date; //日期
    public long dateTimeMillis; // 日期毫秒时间
    public Map<String, List<VoGlucoseReport>> mTypeGlucoses; //按类型分类的血糖数据

    public FullGlucose(String date, Map<String, List<VoGlucoseReport>> typeGlucoses, long dateTimeMillis) {
        this.date = date;
        this.mTypeGlucoses = typeGlucoses;
        this.dateTimeMillis = dateTimeMillis;
    }

    /**
     * Prints only the date and the map; dateTimeMillis does not appear.
     */
    @Override
    public String toString() {
        return "FullGlucose{" +
                "date='" + date + '\'' +
                ", mTypeGlucoses=" + mTypeGlucoses +
                '}';
    }
}
