/*
 * Converts network OutMeasure records into display-ready reading objects. The single-record
 * transform copies the identifiers, parses and reformats the measure time, resolves the unit
 * label, and picks a text value and a color from the unusual code. The list overload runs that
 * mapping over each element in order. Colors and strings are read through the application context
 * that AppContext holds, so transform can run only once that context exists.
 */
package com.cyvara.domain.vo;

import app.common.AppContext;
import app.permission.DateUtils;

import androidx.core.content.ContextCompat;

import com.cyvara.domain.R;
import com.cyvara.network.dto.OutMeasure;

import java.util.ArrayList;
import java.util.List;

public class VoOutMeasure {

    public String name;
    public String value;
    /**
     * Raw unit code copied from the DTO. valueUnitStr holds its resolved label: code 1 gives the
     * mmol string and any other code gives the mg string.
     */
    public int valueUnit;
    public String valueUnitStr;
    public int unusual;
    /**
     * Milliseconds parsed from the full server timestamp. It sits beside the shortened measureTime
     * text, which drops the year and seconds.
     */
    public long originMeasureTime;
    public String measureTime;
    public int id;
    public String timeSlot;
    public String timeType;
    public String primayDocId;
    public String primayDocName;
    public String phone;
    public String userId;
    public int isPicked;

    /**
     * Resolved color int from ContextCompat.getColor, not a resource id, so a view can take it
     * directly.
     */
    public int color;

    // unusual: 0 low, 1 normal, 2 high, 3 very low, 4 very high,
    // 5 refused, 6 out, 7 on leave, 8 already eaten
    public static VoOutMeasure transform(OutMeasure oOutMeasure) {
        VoOutMeasure voOutMeasure = new VoOutMeasure();
        // All three colors are looked up on every call, whichever branch is taken later.
        int colorLow = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseLow);
        int colorNormal = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseNormal);
        int colorHigh = ContextCompat.getColor(AppContext.getApp(), R.color.glucoseHigh);

        voOutMeasure.setId(oOutMeasure.getId());
        voOutMeasure.setUserId(oOutMeasure.getUserId());
        voOutMeasure.setTimeType(oOutMeasure.getTimeType());
        voOutMeasure.setTimeSlot(oOutMeasure.getTimeSlot());
        voOutMeasure.setUnusual(oOutMeasure.getUnusual());

        // Both time fields come from the same source string in pattern yyyy-MM-dd HH:mm:ss. The
        // display copy keeps only month, day, hour and minute, so two readings a year apart show
        // the same text. Only originMeasureTime tells them apart.
        voOutMeasure.setOriginMeasureTime(DateUtils.parseMillis(oOutMeasure.getMeasureTime(), "yyyy-MM-dd HH:mm:ss"));
        voOutMeasure.setMeasureTime(DateUtils.convertDateFormat(oOutMeasure.getMeasureTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
        voOutMeasure.setName(oOutMeasure.getName());
        voOutMeasure.setValueUnit(oOutMeasure.getValueUnit());
        // Example: valueUnit 1 gives the mmol label, while 0, 2 or any other code gives the mg
        // label.
        voOutMeasure.setValueUnitStr(AppContext.getApp().getString(oOutMeasure.getValueUnit() == 1 ? R.string.mmol : R.string.mg));
        voOutMeasure.setPhone(oOutMeasure.getPhone());
        voOutMeasure.setPrimayDocId(oOutMeasure.getPrimayDocId());
        voOutMeasure.setPrimayDocName(oOutMeasure.getPrimayDocName());
        voOutMeasure.setIsPicked(oOutMeasure.getIsPicked());

        // Codes 0 to 2 keep the numeric reading as text, in the low, normal or high color. Codes 3
        // and 4 replace the number with the words Low and High. Codes 5 to 8 show a fixed status
        // label in the normal color. A code outside 0 to 8 matches no branch, so value stays null
        // and color stays 0.
        if (oOutMeasure.getUnusual() == 0) {
            voOutMeasure.setColor(colorLow);
            voOutMeasure.setValue(String.valueOf(oOutMeasure.getValue()));

        } else if (oOutMeasure.getUnusual() == 1) {
            voOutMeasure.setColor(colorNormal);
            voOutMeasure.setValue(String.valueOf(oOutMeasure.getValue()));

        } else if (oOutMeasure.getUnusual() == 2) {
            voOutMeasure.setColor(colorHigh);
            voOutMeasure.setValue(String.valueOf(oOutMeasure.getValue()));

        } else if (oOutMeasure.getUnusual() == 3) {
            voOutMeasure.setColor(colorLow);
            voOutMeasure.setValue("Low");

        } else if (oOutMeasure.getUnusual() == 4) {
            voOutMeasure.setColor(colorHigh);
            voOutMeasure.setValue("High");

        } else if (oOutMeasure.getUnusual() == 5) {
            voOutMeasure.setColor(colorNormal);
            voOutMeasure.setValue("拒检");

        } else if (oOutMeasure.getUnusual() == 6) {
            voOutMeasure.setColor(colorNormal);
            voOutMeasure.setValue("外出");

        } else if (oOutMeasure.getUnusual() == 7) {
            voOutMeasure.setColor(colorNormal);
            voOutMeasure.setValue("请假");

        } else if (oOutMeasure.getUnusual() == 8) {
            voOutMeasure.setColor(colorNormal);
            voOutMeasure.setValue("已吃饭");
        }
        return voOutMeasure;
    }

    /**
     * Returns a new mutable list with one mapped entry per input record, in input order. A null or
     * empty input yields an empty list rather than null.
     */
    public static List<VoOutMeasure> transform(List<OutMeasure> oOutMeasure) {
        List<VoOutMeasure> voOutMeasures = new ArrayList<>();
        if (oOutMeasure == null || oOutMeasure.isEmpty()) {
            return voOutMeasures;
        }
        for (OutMeasure out : oOutMeasure) {
            voOutMeasures.add(transform(out));
        }
        return voOutMeasures;
    }

    public int getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public int getIsPicked() {
        return isPicked;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public String getName() {
        return name;
    }

    public long getOriginMeasureTime() {
        return originMeasureTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrimayDocId() {
        return primayDocId;
    }

    public String getPrimayDocName() {
        return primayDocName;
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

    public int getValueUnit() {
        return valueUnit;
    }

    public String getValueUnitStr() {
        return valueUnitStr;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPicked(int isPicked) {
        this.isPicked = isPicked;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginMeasureTime(long originMeasureTime) {
        this.originMeasureTime = originMeasureTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrimayDocId(String primayDocId) {
        this.primayDocId = primayDocId;
    }

    public void setPrimayDocName(String primayDocName) {
        this.primayDocName = primayDocName;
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

    public void setValueUnit(int valueUnit) {
        this.valueUnit = valueUnit;
    }

    public void setValueUnitStr(String valueUnitStr) {
        this.valueUnitStr = valueUnitStr;
    }
}
