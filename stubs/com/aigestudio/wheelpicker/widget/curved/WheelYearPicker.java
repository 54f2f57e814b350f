// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * Years, 1900 to 2100; this year at first.
 */
public class WheelYearPicker extends DigitalPicker {
    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs, 1900, 2100, Calendar.YEAR);
    }

    public void setCurrentYear(int year) {
        setValue(year);
    }
}
