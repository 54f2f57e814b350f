// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * Seconds 0 to 59; this second at first.
 */
public class WheelSecondPicker extends DigitalPicker {
    public WheelSecondPicker(Context context) {
        this(context, null);
    }

    public WheelSecondPicker(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 59, Calendar.SECOND);
    }

    public void setCurrentSecond(int second) {
        setValue(second);
    }
}
