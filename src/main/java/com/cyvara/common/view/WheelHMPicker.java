/*
 * Hour-minute wheel picker built on WheelBaseDateTimePicker that starts on the current time.
 */
package com.cyvara.common.view;

import android.content.Context;

/**
 * 时分选择器，选中值如 "08:30"；初始选中当前时间
 */
public class WheelHMPicker extends WheelBaseDateTimePicker {

    public WheelHMPicker(Context context) {
        super(context);
        addTimeWheels(context, false);
        selectNow();
    }

    public void setSelectedTime(int hour, int minute) {
        // The date parts are passed as zero, and seconds as 0.
        select(0, 0, 0, hour, minute, 0);
    }
}
