package com.cyvara.common.view;

import android.content.Context;

import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMinutePicker;
import com.aigestudio.wheelpicker.widget.curved.WheelSecondPicker;
import com.cyvara.common.R;

import java.util.Calendar;

/**
 * 时分秒选择器，选中值如 "08:30:00"；初始选中当前时间
 */
public class WheelHMSPicker extends WheelBaseDateTimePicker {

    public WheelHMSPicker(Context context) {
        super(context);
        hourPicker = new WheelHourPicker(context);
        addWheel(hourPicker, context.getString(R.string.wheelHour));
        minutePicker = new WheelMinutePicker(context);
        addWheel(minutePicker, context.getString(R.string.wheelMinute));
        secondPicker = new WheelSecondPicker(context);
        addWheel(secondPicker, context.getString(R.string.wheelSecond));
        Calendar now = Calendar.getInstance();
        setSelectedTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    public void setSelectedTime(int hour, int minute, int second) {
        hourPicker.setCurrentHour(hour);
        minutePicker.setCurrentMinute(minute);
        secondPicker.setCurrentSecond(second);
    }
}
