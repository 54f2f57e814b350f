package com.cyvara.common.view;

import android.content.Context;

import com.aigestudio.wheelpicker.widget.curved.WheelDayPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMonthPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;
import com.cyvara.common.R;

import java.util.Calendar;

/**
 * 年月日选择器，选中值如 "2024-05-03"；初始选中当前时间
 */
public class WheelYMDPicker extends WheelBaseDateTimePicker {

    public WheelYMDPicker(Context context) {
        super(context);
        yearPicker = new WheelYearPicker(context);
        addWheel(yearPicker, context.getString(R.string.wheelYear));
        monthPicker = new WheelMonthPicker(context);
        addWheel(monthPicker, context.getString(R.string.wheelMonth));
        dayPicker = new WheelDayPicker(context);
        addWheel(dayPicker, context.getString(R.string.wheelDay));
        Calendar now = Calendar.getInstance();
        setSelectedDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public void setSelectedDate(int year, int month, int day) {
        yearPicker.setCurrentYear(year);
        monthPicker.setCurrentMonth(month);
        dayPicker.setCurrentDay(day);
    }
}
