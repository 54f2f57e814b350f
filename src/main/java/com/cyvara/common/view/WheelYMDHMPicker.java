package com.cyvara.common.view;

import android.content.Context;

import com.aigestudio.wheelpicker.widget.curved.WheelDayPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMinutePicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMonthPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;
import com.cyvara.common.R;

import java.util.Calendar;

/**
 * 年月日时分选择器，选中值如 "2024-05-03 08:30"；初始选中当前时间
 */
public class WheelYMDHMPicker extends WheelBaseDateTimePicker {

    public WheelYMDHMPicker(Context context) {
        super(context);
        yearPicker = new WheelYearPicker(context);
        addWheel(yearPicker, context.getString(R.string.wheelYear));
        monthPicker = new WheelMonthPicker(context);
        addWheel(monthPicker, context.getString(R.string.wheelMonth));
        dayPicker = new WheelDayPicker(context);
        addWheel(dayPicker, context.getString(R.string.wheelDay));
        hourPicker = new WheelHourPicker(context);
        addWheel(hourPicker, context.getString(R.string.wheelHour));
        minutePicker = new WheelMinutePicker(context);
        addWheel(minutePicker, context.getString(R.string.wheelMinute));
        Calendar now = Calendar.getInstance();
        setSelectedDateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setSelectedDateTime(int year, int month, int day, int hour, int minute) {
        yearPicker.setCurrentYear(year);
        monthPicker.setCurrentMonth(month);
        dayPicker.setCurrentDay(day);
        hourPicker.setCurrentHour(hour);
        minutePicker.setCurrentMinute(minute);
    }
}
