// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.aigestudio.wheelpicker.widget.IDigital;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shared part of the number wheels: the items are the numbers from..to, two digits by default;
 * at first the current value of the given Calendar field is selected (months counted from 1).
 */
abstract class DigitalPicker extends WheelCurvedPicker implements IDigital {
    private int from;
    private int to;
    private int digitType = 2;

    DigitalPicker(Context context, AttributeSet attrs, int from, int to, int calendarField) {
        super(context, attrs);
        setRange(from, to);
        setValue(Calendar.getInstance().get(calendarField) + (calendarField == Calendar.MONTH ? 1 : 0));
    }

    @Override
    public void setDigitType(int digitType) {
        this.digitType = digitType;
        setRange(from, to);
    }

    /** New bounds; the selected number is kept, clamped into them, and reported again. */
    final void setRange(int from, int to) {
        int value = this.from + itemIndex;
        this.from = from;
        this.to = to;
        List<String> items = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            items.add(digitType > 0 ? String.format(Locale.US, "%0" + digitType + "d", v) : String.valueOf(v));
        }
        setData(items);
        setValue(value);
    }

    /** Selects the number value, clamped into the bounds. */
    final void setValue(int value) {
        setItemIndex(Math.max(from, Math.min(value, to)) - from);
    }
}
