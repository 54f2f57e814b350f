package com.cyvara.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.core.IWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.aigestudio.wheelpicker.widget.IDigital;
import com.aigestudio.wheelpicker.widget.curved.WheelDayPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMinutePicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMonthPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelSecondPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;

import java.util.List;

/**
 * Horizontal row meant to hold the date and time wheels. Most IWheelPicker and IDigital setters do
 * nothing here, and setData throws.
 */
public class WheelBaseDateTimePicker extends LinearLayout implements IWheelPicker, IDigital {
    public WheelYearPicker yearPicker;
    public WheelMonthPicker monthPicker;
    public WheelDayPicker dayPicker;
    public WheelHourPicker hourPicker;
    public WheelMinutePicker minutePicker;
    public WheelSecondPicker secondPicker;

    public String yearLabel;
    public String monthLabel;
    public String dayLabel;
    public String hourLabel;
    public String minuteLabel;
    public String secondLabel;

    public int labelColor = 0xFF000000;
    public float labelTextSize;

    public AbstractWheelPicker.OnWheelChangeListener wheelChangeListener;

    public int yearIndex;
    public int monthIndex;
    public int dayIndex;
    public int hourIndex;
    public int minuteIndex;
    public int secondIndex;

    public WheelBaseDateTimePicker(Context context) {
        super(context);
        init();
    }

    public WheelBaseDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the picker's decor with two separator lines and a unit label centred in rect1. The
     * decor reads labelColor and labelTextSize at draw time, so the setters take effect on the
     * pickers' next draw.
     */
    public void setDecorText(WheelCrossPicker picker, final String text) {
        picker.setWheelDecor(true, new AbstractWheelDecor() {
            @Override
            public void drawDecor(Canvas canvas, Rect rect, Rect rect1, Paint paint) {
                Rect clipBounds = canvas.getClipBounds();
                paint.setColor(0xFFEFEFEF);
                // Lines are drawn 2 px inside the top and bottom of the clip bounds.
                canvas.drawLine(clipBounds.left, clipBounds.top + 2, clipBounds.right, clipBounds.top + 2, paint);

                canvas.drawLine(clipBounds.left, clipBounds.bottom - 2, clipBounds.right, clipBounds.bottom - 2, paint);

                paint.setColor(labelColor);
                paint.setTextAlign(Paint.Align.CENTER);
                // The label is drawn at 1.5 times labelTextSize; Paint text size is in pixels.
                paint.setTextSize(labelTextSize * 1.5F);
                // Shifting the baseline by half of ascent plus descent centres the glyphs
                // vertically. With ascent -20 and descent 5, the baseline is centerY + 7.5.
                canvas.drawText(text, rect1.centerX(), rect1.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        });
    }

    @Override
    public void setDigitType(int digitType) {

    }

    public void setLabelColor(@ColorInt int labelColor) {
        this.labelColor = labelColor;
        invalidate();
    }

    public void setLabelTextSize(float sp) {
        this.labelTextSize = sp;
        invalidate();
    }

    @Override
    public void setTextColor(int textColor) {

    }

    @Override
    public void setTextSize(int textSize) {

    }

    @Override
    public void setWheelDecor(boolean decor, @NonNull AbstractWheelDecor wheelDecor) {

    }

    @Override
    public void setCurrentTextColor(int selectedColor) {

    }

    @Override
    public void setItemSpace(int itemSpace) {

    }

    @Override
    public void setItemIndex(int index) {

    }

    @Override
    public void setItemCount(int itemCount) {

    }

    @Override
    public void setData(List<String> data) {
        // Data is not set on this container; calling this always throws.
        throw new RuntimeException("Set data will not allow here!");
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        // The listener is only stored here.
        this.wheelChangeListener = listener;
    }
}
