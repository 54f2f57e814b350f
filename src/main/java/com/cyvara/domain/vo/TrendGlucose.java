package com.cyvara.domain.vo;

import java.util.List;
import java.util.Map;

/**
 * 血糖趋势数据
 */
public class TrendGlucose {
    public String date; //日期
    public Map<String, List<VoGlucoseTrend>> mTypeGlucoses; //该日期下按类型分类的血糖数据

    /**
     * Holds only the grouped map. Unlike DayGlucoseTrend there is no flat record list. The map is
     * kept as passed.
     */
    public TrendGlucose(String date, Map<String, List<VoGlucoseTrend>> typeGlucoses) {
        this.date = date;
        this.mTypeGlucoses = typeGlucoses;
    }

    /**
     * The full time of one reading of this day; unlike the "MM-dd" date it orders days across a
     * year's end. The map holds at least one reading.
     */
    public long measureTime() {
        return mTypeGlucoses.values().iterator().next().get(0).getOriginMeasureTime();
    }

    @Override
    public String toString() {
        return "FullGlucose{" +
                "date='" + date + '\'' +
                ", mTypeGlucoses=" + mTypeGlucoses +
                '}';
    }
}
