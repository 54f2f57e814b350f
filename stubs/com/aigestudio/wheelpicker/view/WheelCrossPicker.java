// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

/**
 * Vertical wheel drawn as flat rows.
 */
public class WheelCrossPicker extends AbstractWheelPicker {
    public WheelCrossPicker(Context context) { super(context); }

    public WheelCrossPicker(Context context, AttributeSet attrs) { super(context, attrs); }
}
