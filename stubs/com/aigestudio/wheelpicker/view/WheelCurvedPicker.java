// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical wheel whose rows shrink and fade away from the middle, as on a drum.
 */
public class WheelCurvedPicker extends WheelCrossPicker {
    public WheelCurvedPicker(Context context) { super(context); }

    public WheelCurvedPicker(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected float itemScale(float distance) {
        double angle = Math.min(Math.abs(distance) / (itemCount / 2f + 1), 1f) * Math.PI / 2;
        return (float) Math.cos(angle);
    }
}
