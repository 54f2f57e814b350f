// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * Months 1 to 12; this month at first.
 */
public class WheelMonthPicker extends DigitalPicker {
    public WheelMonthPicker(Context context) {
        this(context, null);
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs, 1, 12, Calendar.MONTH);
    }

    public void setCurrentMonth(int month) {
        setValue(month);
    }
}
