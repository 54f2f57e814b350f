/*
 * Year-through-second picker: it adds the date wheels, then time wheels with seconds, then selects
 * the current time.
 */
package com.cyvara.common.view;

import android.content.Context;

/**
 * 年月日时分秒选择器，选中值如 "2024-05-03 08:30:00"；初始选中当前时间
 */
public class WheelYMDHMSPicker extends WheelBaseDateTimePicker {

    public WheelYMDHMSPicker(Context context) {
        super(context);
        addDateWheels(context);
        addTimeWheels(context, true);
        selectNow();
    }

    public void setSelectedDateTime(int year, int month, int day, int hour, int minute, int second) {
        // Passes all six parts to select in order, year first.
        select(year, month, day, hour, minute, second);
    }
}
