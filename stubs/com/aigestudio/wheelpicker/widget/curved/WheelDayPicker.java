// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Days 1 to the length of the set month of the set year (this month and today at first). A change
 * of month or year keeps the selected day, down to the new month's last day.
 */
public class WheelDayPicker extends DigitalPicker {
    private int year;
    private int month;

    public WheelDayPicker(Context context) { this(context, null); }

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs, 1, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
    }

    /** month: 1 to 12. */
    public void setCurrentYearAndMonth(int year, int month) {
        this.year = year;
        this.month = month;
        setRange(1, new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setCurrentYear(int year) { setCurrentYearAndMonth(year, month); }

    public void setCurrentMonth(int month) { setCurrentYearAndMonth(year, month); }

    public void setCurrentDay(int day) { setValue(day); }
}
