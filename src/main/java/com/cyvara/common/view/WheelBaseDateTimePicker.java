/*
 * Builds one row of date and time wheels and reports the combined selection as text. addDateWheels
 * and addTimeWheels create the wheels and pass each to addWheel. addWheel gives the wheel the next
 * index in the parallel lists wheels and values, draws its unit label and listens for selections.
 * A selection stores that column's text, updates the day range when year or month changes, and
 * sends getSelectedValue to the single listener. select and selectNow move the added wheels to a
 * given moment.
 */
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
import com.cyvara.common.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Horizontal row meant to hold the date and time wheels. The look setters and setDigitType pass on
 * to the wheels added with addWheel; setItemIndex, setWheelDecor and clearCache do nothing here, and
 * setData throws.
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

    /**
     * Opaque black until setLabelColor; every label decoration reads it at draw time.
     */
    public int labelColor = 0xFF000000;
    /**
     * Stays 0 until setLabelTextSize is called; labels are drawn at 1.5 times this value.
     */
    public float labelTextSize;

    public AbstractWheelPicker.OnWheelChangeListener wheelChangeListener;

    public int yearIndex;
    public int monthIndex;
    public int dayIndex;
    public int hourIndex;
    public int minuteIndex;
    public int secondIndex;

    /**
     * 已加入的滚轮及各自选中的文字（如 "2024"、"05"）
     */
    public List<WheelCrossPicker> wheels = new ArrayList<>();
    /**
     * Parallel to wheels: entry i holds the text last selected on wheels.get(i), or "" before its
     * first selection.
     */
    public List<String> values = new ArrayList<>();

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

    public void setDecorText(WheelCrossPicker picker, final String text) {
        picker.setWheelDecor(true, new AbstractWheelDecor() {
            @Override
            public void drawDecor(Canvas canvas, Rect rect, Rect rect1, Paint paint) {
                // Two light lines are drawn 2 px inside the top and bottom of the canvas clip
                // bounds.
                Rect clipBounds = canvas.getClipBounds();
                paint.setColor(0xFFEFEFEF);
                canvas.drawLine(clipBounds.left, clipBounds.top + 2, clipBounds.right, clipBounds.top + 2, paint);

                canvas.drawLine(clipBounds.left, clipBounds.bottom - 2, clipBounds.right, clipBounds.bottom - 2, paint);

                paint.setColor(labelColor);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(labelTextSize * 1.5F);
                // Shifting the baseline by −(ascent + descent)/2 centres the text vertically on
                // rect1; an ascent of −30 and a descent of 8 give +11 px.
                canvas.drawText(text, rect1.centerX(), rect1.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        });
    }

    /**
     * 加入一列滚轮，带单位标签；选中变化时记下该列的文字，并回报整个选中的日期时间
     */
    public final void addWheel(final WheelCrossPicker picker, String label) {
        // The index is read before the add, so the first wheel gets 0, and the listener below
        // always writes to this slot.
        final int column = wheels.size();
        wheels.add(picker);
        values.add("");
        setDecorText(picker, label);
        picker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                values.set(column, data);
                // 年或月变了，日的范围跟着变
                if ((picker == yearPicker || picker == monthPicker) && dayPicker != null
                        && !valueOf(yearPicker).isEmpty() && !valueOf(monthPicker).isEmpty()) {
                    dayPicker.setCurrentYearAndMonth(Integer.parseInt(valueOf(yearPicker)), Integer.parseInt(valueOf(monthPicker)));
                }
                if (wheelChangeListener != null) {
                    // The listener gets the selected wheel's own index together with the whole
                    // combined string, not that wheel's data.
                    wheelChangeListener.onWheelSelected(index, getSelectedValue());
                }
            }
        });
        // Width 0 with weight 1 gives every column an equal share of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 加入年、月、日三列
     */
    public final void addDateWheels(Context context) {
        yearPicker = new WheelYearPicker(context);
        addWheel(yearPicker, context.getString(R.string.wheelYear));
        monthPicker = new WheelMonthPicker(context);
        addWheel(monthPicker, context.getString(R.string.wheelMonth));
        dayPicker = new WheelDayPicker(context);
        addWheel(dayPicker, context.getString(R.string.wheelDay));
    }

    /**
     * 加入时、分两列，withSecond 时再加秒一列
     */
    public final void addTimeWheels(Context context, boolean withSecond) {
        hourPicker = new WheelHourPicker(context);
        addWheel(hourPicker, context.getString(R.string.wheelHour));
        minutePicker = new WheelMinutePicker(context);
        addWheel(minutePicker, context.getString(R.string.wheelMinute));
        if (withSecond) {
            secondPicker = new WheelSecondPicker(context);
            addWheel(secondPicker, context.getString(R.string.wheelSecond));
        }
    }

    /**
     * 已加入的各列选中给定的日期时间（月从 1 起），未加入的列不管
     */
    public final void select(int year, int month, int day, int hour, int minute, int second) {
        // addDateWheels sets year, month and day together, and addTimeWheels sets hour and minute
        // together, so one null check covers each group.
        if (yearPicker != null) {
            yearPicker.setCurrentYear(year);
            monthPicker.setCurrentMonth(month);
            dayPicker.setCurrentDay(day);
        }
        if (hourPicker != null) {
            hourPicker.setCurrentHour(hour);
            minutePicker.setCurrentMinute(minute);
        }
        if (secondPicker != null) {
            secondPicker.setCurrentSecond(second);
        }
    }

    /**
     * 已加入的各列选中当前时间
     */
    public final void selectNow() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1: May is 4 and becomes 5.
        select(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    /**
     * 选中的日期时间：日期各列用 "-"，时间各列用 ":"，日期与时间之间一个空格，如 "2024-05-03 08:30"
     */
    public String getSelectedValue() {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < wheels.size(); i++) {
            if (i > 0) {
                // The separator depends on the current and previous column: "-" before a date
                // column, a space from a date column to a time column, ":" otherwise. So date
                // columns are expected before time columns. Time wheels with seconds give
                // "08:30:15"; a column with no selection yet adds nothing, as in "2024--03".
                value.append(isDateWheel(wheels.get(i)) ? "-" : isDateWheel(wheels.get(i - 1)) ? " " : ":");
            }
            value.append(values.get(i));
        }
        return value.toString();
    }

    /**
     * 某列选中的文字，未加入或未选中时为 ""
     */
    public final String valueOf(WheelCrossPicker picker) {
        // indexOf compares with equals, and a picker never added gives −1 and so "".
        int column = wheels.indexOf(picker);
        return column < 0 ? "" : values.get(column);
    }

    public final boolean isDateWheel(WheelCrossPicker picker) {
        // When no date wheels were added the three fields are null, so every added wheel counts as
        // a time column.
        return picker == yearPicker || picker == monthPicker || picker == dayPicker;
    }

    @Override
    public void setDigitType(int digitType) {

        // Each added wheel is cast to IDigital; a wheel that does not implement it throws
        // ClassCastException here.
        for (WheelCrossPicker wheel : wheels) {
            ((IDigital) wheel).setDigitType(digitType);
        }
    }

    public void setLabelColor(@ColorInt int labelColor) {
        this.labelColor = labelColor;
        // Only this layout is invalidated; the decorations use the new value when they next draw.
        invalidate();
    }

    public void setLabelTextSize(float sp) {
        this.labelTextSize = sp;
        invalidate();
    }

    @Override
    public void setTextColor(int textColor) {

        for (WheelCrossPicker wheel : wheels) {
            wheel.setTextColor(textColor);
        }
    }

    @Override
    public void setTextSize(int textSize) {

        for (WheelCrossPicker wheel : wheels) {
            wheel.setTextSize(textSize);
        }
    }

    @Override
    public void setWheelDecor(boolean decor, @NonNull AbstractWheelDecor wheelDecor) {

    }

    @Override
    public void setCurrentTextColor(int selectedColor) {

        for (WheelCrossPicker wheel : wheels) {
            wheel.setCurrentTextColor(selectedColor);
        }
    }

    @Override
    public void setItemSpace(int itemSpace) {

        for (WheelCrossPicker wheel : wheels) {
            wheel.setItemSpace(itemSpace);
        }
    }

    @Override
    public void setItemIndex(int index) {

    }

    @Override
    public void setItemCount(int itemCount) {

        for (WheelCrossPicker wheel : wheels) {
            wheel.setItemCount(itemCount);
        }
    }

    @Override
    public void setData(List<String> data) {
        throw new RuntimeException("Set data will not allow here!");
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        // A later call replaces the earlier listener; null stops forwarding, since addWheel's
        // listener checks for it.
        this.wheelChangeListener = listener;
    }
}
