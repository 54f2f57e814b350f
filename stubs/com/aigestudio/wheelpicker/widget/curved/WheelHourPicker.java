// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * Hours 0 to 23; this hour at first.
 */
public class WheelHourPicker extends DigitalPicker {
    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 23, Calendar.HOUR_OF_DAY);
    }

    public void setCurrentHour(int hour) {
        setValue(hour);
    }
}
