/*
 * Builds report-screen glucose entries from network GlucoseRecord objects with the same
 * copy-and-classify steps as VoGlucoseRecord. Here the display time is shortened to MM-dd and the
 * full time is kept as measureTimeMillis. The single-record transform does the work, and the list
 * transform applies it to each element in order. Unlike VoGlucoseRecord, the constructor takes the
 * millisecond time as an argument instead of parsing it, and only the fixed-format conversion
 * exists.
 */
package com.cyvara.domain.vo;

import app.common.AppContext;
import app.permission.DateUtils;

import androidx.core.content.ContextCompat;

import com.cyvara.domain.R;
import com.cyvara.network.dto.GlucoseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告界面-单条血糖数据视图
 * 测量时间格式为：MM-dd
 */
public class VoGlucoseReport {
    public int id; // 记录的id
    public String userId; // 用户id
    public String timeType; // 时间分类
    public String timeSlot; // 时间段
    public String value; // 血糖值或特殊类型（低血糖等）
    /**
     * Code that transform maps to color and value: 0 to 2 keep the number, 3 to 9 replace it with
     * a fixed label, and other codes leave value null and color 0.
     */
    public int unusual; // 异常情况的解释
    /**
     * After transform only month and day remain, so entries from one day share the same text and
     * measureTimeMillis is what tells them apart.
     */
    public String measureTime; // 测量时间 (短格式 MM-dd)
    public long measureTimeMillis; // 测量时间（毫秒）
    public String nurseId; // 护士编号
    public String nurseName; // 护士名称（用于展示）
    public String comment; // 备注
    public int color; // 展示时的颜色(异常情况下会有不同颜色)

    public VoGlucoseReport() {
    }

    /**
     * No parsing happens here: measureTime and measureTimeMillis are stored as given, so the
     * caller has to keep them consistent.
     */
    public VoGlucoseReport(int id, String userId, String timeType, String timeSlot, String value, int unusual,
                           String measureTime, long measureTimeMillis, String nurseId, String nurseName,
                           String comment, int color) {
        this.id = id;
        this.userId = userId;
        this.timeType = timeType;
        this.timeSlot = timeSlot;
        this.value = value;
        this.unusual = unusual;
        this.measureTime = measureTime;
        this.measureTimeMillis = measureTimeMillis;
        this.nurseId = nurseId;
        this.nurseName = nurseName;
        this.comment = comment;
        this.color = color;
    }

    /**
     * Fixed conversion from yyyy-MM-dd HH:mm:ss: the full string becomes measureTimeMillis, and
     * the display text keeps only MM-dd, dropping the clock time. A null record throws
     * NullPointerException at record.getId().
     */
    public static VoGlucoseReport transform(GlucoseRecord record) {
        String value = null;
        // Each call resolves all three resource colors, then the branch below assigns exactly one
        // of them when unusual is 0 to 9.
        int lowColor = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseLow);
        int normalColor = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseNormal);
        int highColor = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseHigh);
        VoGlucoseReport voGlucoseReport = new VoGlucoseReport();
        voGlucoseReport.setId(record.getId());
        voGlucoseReport.setUserId(record.getUserId());
        voGlucoseReport.setTimeType(record.getTimeType());
        voGlucoseReport.setTimeSlot(record.getTimeSlot());
        voGlucoseReport.setUnusual(record.getUnusual());
        voGlucoseReport.setMeasureTimeMillis(DateUtils.parseToMillis(record.getMeasureTime(),"yyyy-MM-dd HH:mm:ss"));
        voGlucoseReport.setMeasureTime(DateUtils.convertDateFormat(record.getMeasureTime(),
                "yyyy-MM-dd HH:mm:ss", "MM-dd"));
        voGlucoseReport.setNurseId(record.getNurseId());
        voGlucoseReport.setNurseName(record.getNurseName());
        voGlucoseReport.setComment(record.getComment());
        // 0~2 显示数值（偏低/正常/偏高），3 以后显示特殊状态文字
        if (record.getUnusual() == 0) {
            // Keeps the number as text in the low color; 1 and 2 repeat this with the normal and
            // high colors.
            voGlucoseReport.setColor(lowColor);
            value = String.valueOf(record.getValue());
        } else if (record.getUnusual() == 1) {
            voGlucoseReport.setColor(normalColor);
            value = String.valueOf(record.getValue());
        } else if (record.getUnusual() == 2) {
            voGlucoseReport.setColor(highColor);
            value = String.valueOf(record.getValue());
        } else if (record.getUnusual() == 3) {
            // Label cases: 3 is Low in the low color, 4 is High in the high color, and 5 to 9 use
            // the normal color with their own fixed text.
            voGlucoseReport.setColor(lowColor);
            value = "Low";
        } else if (record.getUnusual() == 4) {
            voGlucoseReport.setColor(highColor);
            value = "High";
        } else if (record.getUnusual() == 5) {
            voGlucoseReport.setColor(normalColor);
            value = "拒检";
        } else if (record.getUnusual() == 6) {
            voGlucoseReport.setColor(normalColor);
            value = "外出";
        } else if (record.getUnusual() == 7) {
            voGlucoseReport.setColor(normalColor);
            value = "请假";
        }else if (record.getUnusual() == 8) {
            voGlucoseReport.setColor(normalColor);
            value = "已吃饭";
        }else if (record.getUnusual() == 9) {
            voGlucoseReport.setColor(normalColor);
            value = "未进食";
        }
        // value is null for an unmatched code; for example, unusual 12 leaves value null and color
        // at 0 from the no-argument constructor.
        voGlucoseReport.setValue(value);
        return voGlucoseReport;
    }

    /**
     * Null or empty input returns a new empty list rather than null. Otherwise the output is
     * presized and keeps input order, and a null element throws inside transform(record).
     */
    public static List<VoGlucoseReport> transform(List<GlucoseRecord> records) {
        if (records == null || records.isEmpty()) return new ArrayList<>();
        List<VoGlucoseReport> voGlucoseReports = new ArrayList<>(records.size());
        for (GlucoseRecord record : records) {
            voGlucoseReports.add(transform(record));
        }
        return voGlucoseReports;
    }

    public int getColor() {
        return color;
    }

    public String getComment() {
        return comment;
    }

    public int getId() {
        return id;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public long getMeasureTimeMillis() {
        return measureTimeMillis;
    }

    public String getNurseId() {
        return nurseId;
    }

    public String getNurseName() {
        return nurseName;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getTimeType() {
        return timeType;
    }

    public int getUnusual() {
        return unusual;
    }

    public String getUserId() {
        return userId;
    }

    public String getValue() {
        return value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Does not touch measureTimeMillis; transform sets both from the same source string.
     */
    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setMeasureTimeMillis(long measureTimeMillis) {
        this.measureTimeMillis = measureTimeMillis;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setUnusual(int unusual) {
        this.unusual = unusual;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "VoGlucoseRecord{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", timeType='" + timeType + '\'' +
                ", timeSlot='" + timeSlot + '\'' +
                ", value=" + value +
                ", unusual=" + unusual +
                ", measureTime='" + measureTime + '\'' +
                ", nurseId='" + nurseId + '\'' +
                ", nurseName='" + nurseName + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }
}
