package com.cyvara.common.view;

import android.content.Context;

import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMinutePicker;
import com.cyvara.common.R;

import java.util.Calendar;

/**
 * 时分选择器，选中值如 "08:30"；初始选中当前时间
 */
public class WheelHMPicker extends WheelBaseDateTimePicker {

    public WheelHMPicker(Context context) {
        super(context);
        hourPicker = new WheelHourPicker(context);
        addWheel(hourPicker, context.getString(R.string.wheelHour));
        minutePicker = new WheelMinutePicker(context);
        addWheel(minutePicker, context.getString(R.string.wheelMinute));
        Calendar now = Calendar.getInstance();
        setSelectedTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setSelectedTime(int hour, int minute) {
        hourPicker.setCurrentHour(hour);
        minutePicker.setCurrentMinute(minute);
    }
}
