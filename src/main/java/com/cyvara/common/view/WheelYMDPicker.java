/*
 * Year-month-day picker: only date wheels are added before the current time is selected.
 */
package com.cyvara.common.view;

import android.content.Context;

/**
 * 年月日选择器，选中值如 "2024-05-03"；初始选中当前时间
 */
public class WheelYMDPicker extends WheelBaseDateTimePicker {

    public WheelYMDPicker(Context context) {
        super(context);
        addDateWheels(context);
        selectNow();
    }

    public void setSelectedDate(int year, int month, int day) {
        // Hour, minute and second are passed as zero.
        select(year, month, day, 0, 0, 0);
    }
}
