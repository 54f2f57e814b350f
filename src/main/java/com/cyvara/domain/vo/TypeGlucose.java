/*
 * Groups VoGlucoseRecord entries under one measurement time-type string; the no-argument
 * constructor leaves both fields null for callers to fill in.
 */
package com.cyvara.domain.vo;

import java.util.List;

/**
 * 按测量时间类型分组的测量数据记录
 */
public class TypeGlucose {
    public String timeType; //测量时间类型
    public List<VoGlucoseRecord> mRecords; //测量数据列表 VoGlucoseRecord List

    public TypeGlucose() {}

    public TypeGlucose(String timeType, List<VoGlucoseRecord> records) {
        this.timeType = timeType;
        this.mRecords = records;
    }
}
