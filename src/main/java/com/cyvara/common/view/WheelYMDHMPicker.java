/*
 * Year-through-minute picker: it adds the date wheels, then time wheels without seconds, then
 * selects the current time.
 */
package com.cyvara.common.view;

import android.content.Context;

/**
 * 年月日时分选择器，选中值如 "2024-05-03 08:30"；初始选中当前时间
 */
public class WheelYMDHMPicker extends WheelBaseDateTimePicker {

    public WheelYMDHMPicker(Context context) {
        super(context);
        addDateWheels(context);
        addTimeWheels(context, false);
        selectNow();
    }

    public void setSelectedDateTime(int year, int month, int day, int hour, int minute) {
        // Seconds are fixed at 0.
        select(year, month, day, hour, minute, 0);
    }
}
