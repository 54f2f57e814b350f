/*
 * Builds display-ready glucose readings from network GlucoseRecord objects. Each single-record
 * transform copies the ids, time type, slot, nurse fields and comment, stores the source time as
 * milliseconds, and reformats the time text for display. It then maps the unusual code to a
 * display color and a value text. The list overloads call the single-record ones for each element
 * and keep input order. Colors are read from the app's color resources on every single-record
 * call.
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
 * 单条血糖数据视图
 * 测量时间格式默认为：MM-dd HH:mm
 */
public class VoGlucoseRecord {
    public int id; // 记录的id
    public String userId; // 用户id
    public String timeType; // 时间分类
    public String timeSlot; // 时间段
    public String value; // 血糖值或特殊类型（低血糖等）
    /**
     * Code from the server record that picks the color and value text in transform: 0 to 2 keep
     * the number, 3 to 9 swap in a fixed label, and any other code leaves value null.
     */
    public int unusual; // 对特殊类型解释
    /**
     * Holds whatever text was last set. After transform it is in the target display form, while
     * the constructor stores its argument unchanged.
     */
    public String measureTime; // 测量时间（格式可能因为调用转换而修改）
    public String nurseId; // 护士编号
    public String nurseName; // 护士名称（用于展示）
    public String comment; // 备注
    /**
     * Resolved color int from ContextCompat.getColor; it stays 0 when unusual is outside 0 to 9.
     */
    public int color; // 展示时的颜色(异常情况下会有不同颜色)
    /**
     * Milliseconds returned by DateUtils.parseToMillis for the source time text. It keeps the year
     * and seconds that a display form such as MM-dd HH:mm drops.
     */
    public long originMeasuteTime; //原始测量时间（毫秒）
    public VoGlucoseRecord() {
    }

    /**
     * The argument data goes into value. measureTime is stored as passed and is also parsed with
     * the pattern yyyy-MM-dd HH:mm:ss for originMeasuteTime, so it should arrive in that full
     * form; a short MM-dd HH:mm string does not fit that pattern.
     */
    public VoGlucoseRecord(int id, String userId, String timeType, String timeSlot, String data, int unusual,
                           String measureTime, String nurseId, String nurseName, String comment, int color) {
        this.id = id;
        this.userId = userId;
        this.timeType = timeType;
        this.timeSlot = timeSlot;
        this.value = data;
        this.unusual = unusual;
        this.measureTime = measureTime;
        this.nurseId = nurseId;
        this.nurseName = nurseName;
        this.comment = comment;
        this.color = color;
        this.originMeasuteTime = DateUtils.parseToMillis(measureTime,"yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Fixed-format variant: parses the server time with yyyy-MM-dd HH:mm:ss into originMeasuteTime
     * and rewrites it as MM-dd HH:mm for display. A null record throws NullPointerException at
     * record.getId().
     */
    public static VoGlucoseRecord transform(GlucoseRecord record) {
        String value = null;
        // All three colors are resolved before the branch, so each case below only picks one of
        // them.
        int lowColor = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseLow);
        int normalColor = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseNormal);
        int highColor = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseHigh);
        VoGlucoseRecord voGlucoseRecord = new VoGlucoseRecord();
        voGlucoseRecord.setId(record.getId());
        voGlucoseRecord.setUserId(record.getUserId());
        voGlucoseRecord.setTimeType(record.getTimeType());
        voGlucoseRecord.setTimeSlot(record.getTimeSlot());
        voGlucoseRecord.setUnusual(record.getUnusual());
        // This line and the next both read the untouched record time, so neither depends on the
        // other's result.
        voGlucoseRecord.setOriginMeasuteTime(DateUtils.parseToMillis(record.getMeasureTime(),"yyyy-MM-dd HH:mm:ss"));
        voGlucoseRecord.setMeasureTime(DateUtils.convertDateFormat(record.getMeasureTime(),
                "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
        voGlucoseRecord.setNurseId(record.getNurseId());
        voGlucoseRecord.setNurseName(record.getNurseName());
        voGlucoseRecord.setComment(record.getComment());
        // 0~2 显示数值（偏低/正常/偏高），3 以后显示特殊状态文字
        if (record.getUnusual() == 0) {
            // Unusual 0 shows the raw number as text in the low color; 1 and 2 below do the same
            // with the normal and high colors.
            voGlucoseRecord.setColor(lowColor);
            value = String.valueOf(record.getValue());
        } else if (record.getUnusual() == 1) {
            voGlucoseRecord.setColor(normalColor);
            value = String.valueOf(record.getValue());
        } else if (record.getUnusual() == 2) {
            voGlucoseRecord.setColor(highColor);
            value = String.valueOf(record.getValue());
        } else if (record.getUnusual() == 3) {
            // From 3 on, the number is dropped: 3 and 4 reuse the low and high colors, and 5 to 9
            // all use the normal color with a fixed label. For example, unusual 4 gives the high
            // color and the text High.
            voGlucoseRecord.setColor(lowColor);
            value = "Low";
        } else if (record.getUnusual() == 4) {
            voGlucoseRecord.setColor(highColor);
            value = "High";
        } else if (record.getUnusual() == 5) {
            voGlucoseRecord.setColor(normalColor);
            value = "拒检";
        } else if (record.getUnusual() == 6) {
            voGlucoseRecord.setColor(normalColor);
            value = "外出";
        } else if (record.getUnusual() == 7) {
            voGlucoseRecord.setColor(normalColor);
            value = "请假";
        }else if (record.getUnusual() == 8) {
            voGlucoseRecord.setColor(normalColor);
            value = "已吃饭";
        }else if (record.getUnusual() == 9) {
            voGlucoseRecord.setColor(normalColor);
            value = "未进食";
        }
        // If unusual matched no branch, value is still null here and color keeps the default 0;
        // for example, unusual 10 yields a record with a null value and color 0.
        voGlucoseRecord.setValue(value);
        return voGlucoseRecord;
    }

    /**
     * Same mapping with caller-chosen patterns. srcFormat must describe the record's time text,
     * because it drives both the millisecond parse and the conversion to targetFormat.
     */
    public static VoGlucoseRecord transform(GlucoseRecord record, String srcFormat, String targetFormat) {
        String value = null;
        int lowColor = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseLow);
        int normalColor = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseNormal);
        int highColor = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseHigh);
        VoGlucoseRecord voGlucoseRecord = new VoGlucoseRecord();
        voGlucoseRecord.setId(record.getId());
        voGlucoseRecord.setUserId(record.getUserId());
        voGlucoseRecord.setTimeType(record.getTimeType());
        voGlucoseRecord.setTimeSlot(record.getTimeSlot());
        voGlucoseRecord.setUnusual(record.getUnusual());
        // Unlike the fixed overload, the parse pattern here is srcFormat, so a wrong srcFormat
        // affects originMeasuteTime as well as the display text.
        voGlucoseRecord.setOriginMeasuteTime(DateUtils.parseToMillis(record.getMeasureTime(),srcFormat));
        voGlucoseRecord.setMeasureTime(DateUtils.convertDateFormat(record.getMeasureTime(),srcFormat,targetFormat));
        voGlucoseRecord.setNurseId(record.getNurseId());
        voGlucoseRecord.setNurseName(record.getNurseName());
        voGlucoseRecord.setComment(record.getComment());
        // 0~2 显示数值（偏低/正常/偏高），3 以后显示特殊状态文字
        if (record.getUnusual() == 0) {
            voGlucoseRecord.setColor(lowColor);
            value = String.valueOf(record.getValue());
        } else if (record.getUnusual() == 1) {
            voGlucoseRecord.setColor(normalColor);
            value = String.valueOf(record.getValue());
        } else if (record.getUnusual() == 2) {
            voGlucoseRecord.setColor(highColor);
            value = String.valueOf(record.getValue());
        } else if (record.getUnusual() == 3) {
            voGlucoseRecord.setColor(lowColor);
            value = "Low";
        } else if (record.getUnusual() == 4) {
            voGlucoseRecord.setColor(highColor);
            value = "High";
        } else if (record.getUnusual() == 5) {
            voGlucoseRecord.setColor(normalColor);
            value = "拒检";
        } else if (record.getUnusual() == 6) {
            voGlucoseRecord.setColor(normalColor);
            value = "外出";
        } else if (record.getUnusual() == 7) {
            voGlucoseRecord.setColor(normalColor);
            value = "请假";
        }else if (record.getUnusual() == 8) {
            voGlucoseRecord.setColor(normalColor);
            value = "已吃饭";
        }else if (record.getUnusual() == 9) {
            voGlucoseRecord.setColor(normalColor);
            value = "未进食";
        }
        // Unmatched unusual codes end here with a null value and color 0, as in the fixed
        // overload.
        voGlucoseRecord.setValue(value);
        return voGlucoseRecord;
    }

    /**
     * Returns a new empty list, never null, for null or empty input; otherwise it returns a list
     * presized to the input and in the same order. A null element reaches transform(record) and
     * throws NullPointerException there.
     */
    public static List<VoGlucoseRecord> transform(List<GlucoseRecord> records) {
        if (records == null || records.isEmpty()) return new ArrayList<>();
        List<VoGlucoseRecord> voGlucoseRecords = new ArrayList<>(records.size());
        for (GlucoseRecord record : records) {
            voGlucoseRecords.add(transform(record));
        }
        return voGlucoseRecords;
    }

    /**
     * Same as the list version above, but passes srcFormat and targetFormat through to every
     * element.
     */
    public static List<VoGlucoseRecord> transform(List<GlucoseRecord> records, String srcFormat, String targetFormat) {
        if (records == null || records.isEmpty()) return new ArrayList<>();
        List<VoGlucoseRecord> voGlucoseRecords = new ArrayList<>(records.size());
        for (GlucoseRecord record : records) {
            voGlucoseRecords.add(transform(record, srcFormat, targetFormat));
        }
        return voGlucoseRecords;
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

    public String getNurseId() {
        return nurseId;
    }

    public String getNurseName() {
        return nurseName;
    }

    public long getOriginMeasuteTime() {
        return originMeasuteTime;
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
     * Setting this does not update originMeasuteTime; only transform and the constructor fill both
     * from the same source.
     */
    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public void setOriginMeasuteTime(long originMeasuteTime) {
        this.originMeasuteTime = originMeasuteTime;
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

    /**
     * Omits color and originMeasuteTime.
     */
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
