// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * Minutes 0 to 59; this minute at first.
 */
public class WheelMinutePicker extends DigitalPicker {
    public WheelMinutePicker(Context context) {
        this(context, null);
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 59, Calendar.MINUTE);
    }

    public void setCurrentMinute(int minute) {
        setValue(minute);
    }
}
