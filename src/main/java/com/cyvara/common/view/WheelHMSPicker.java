/*
 * Hour-minute-second picker; it differs from WheelHMPicker only in passing true as the second
 * argument of addTimeWheels.
 */
package com.cyvara.common.view;

import android.content.Context;

/**
 * 时分秒选择器，选中值如 "08:30:00"；初始选中当前时间
 */
public class WheelHMSPicker extends WheelBaseDateTimePicker {

    public WheelHMSPicker(Context context) {
        super(context);
        addTimeWheels(context, true);
        selectNow();
    }

    public void setSelectedTime(int hour, int minute, int second) {
        // The date parts are passed as zero.
        select(0, 0, 0, hour, minute, second);
    }
}
