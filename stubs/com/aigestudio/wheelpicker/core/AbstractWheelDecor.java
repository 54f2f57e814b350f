// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Drawing over the selected row of a wheel. The canvas is clipped to that row while it runs.
 */
public abstract class AbstractWheelDecor {
    /**
     * @param canvas    clipped to rectItem
     * @param rectItem  the selected row
     * @param rectLabel the part of the selected row to the right of the widest item, for a unit label
     * @param paint     a reset, anti-aliased paint the decor may change
     */
    public abstract void drawDecor(Canvas canvas, Rect rectItem, Rect rectLabel, Paint paint);
}
