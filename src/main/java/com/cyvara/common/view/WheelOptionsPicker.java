/*
 * Lays out one WheelBaseOptionsPicker per non-empty list side by side at equal width, and keeps
 * values in step with wheels by column index. Each wheel's selection overwrites its slot in
 * values, then the outer listener is notified with the whole joined selection. The appearance
 * setters are copied to every wheel that exists at the time of the call.
 */
package com.cyvara.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.core.IWheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 一到三列的选项选择器，每个非空的选项列表一列；选中值为各列选中项，以空格隔开。外观设置传给各列，
 * setItemIndex、setWheelDecor、clearCache 在这里不做处理，setData 不允许调用
 */
public class WheelOptionsPicker extends LinearLayout implements IWheelPicker {

    /**
     * Wheels are kept in column order, and values holds each column's current text at the same
     * index.
     */
    public List<WheelBaseOptionsPicker> wheels = new ArrayList<>();
    public List<String> values = new ArrayList<>();
    public AbstractWheelPicker.OnWheelChangeListener wheelChangeListener;

    public WheelOptionsPicker(Context context, List<String> options1, List<String> options2, List<String> options3) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        addWheel(options1);
        addWheel(options2);
        addWheel(options3);
    }

    public final void addWheel(List<String> options) {
        // A null or empty list adds no column, so passing null for options3 gives a two-column
        // picker.
        if (options == null || options.isEmpty()) {
            return;
        }
        // Read before the add, so it equals the new wheel's index in both wheels and values.
        final int column = wheels.size();
        WheelBaseOptionsPicker picker = new WheelBaseOptionsPicker(getContext(), options);
        wheels.add(picker);
        // Starts at the first option, so getSelectedValue is complete before any scrolling.
        values.add(options.get(0));
        picker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                values.set(column, data);
                if (wheelChangeListener != null) {
                    // The listener gets the changed wheel's own index but the joined value of all
                    // columns.
                    wheelChangeListener.onWheelSelected(index, getSelectedValue());
                }
            }
        });
        // Width 0 with weight 1 splits the width equally between the columns.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public String getSelectedValue() {
        // Columns selecting A and B give "A B".
        return TextUtils.join(" ", values);
    }

    /**
     * 选中各列等于给定文字的项，空或没有时选第一项
     */
    public void setSelectedOptions(String option1, String option2, String option3) {
        String[] options = {option1, option2, option3};
        // The loop stops at wheels.size(), which is at most three, so the three-element array is
        // never overrun; options beyond the column count are ignored.
        for (int i = 0; i < wheels.size(); i++) {
            wheels.get(i).setCurrentItem(options[i]);
        }
    }

    @Override
    public void setData(List<String> data) {
        throw new RuntimeException("Set data will not allow here!");
    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.wheelChangeListener = listener;
    }

    @Override
    public void setItemIndex(int index) {

    }

    @Override
    public void setItemSpace(int itemSpace) {
        for (WheelBaseOptionsPicker wheel : wheels) {
            wheel.setItemSpace(itemSpace);
        }
    }

    @Override
    public void setItemCount(int itemCount) {
        for (WheelBaseOptionsPicker wheel : wheels) {
            wheel.setItemCount(itemCount);
        }
    }

    @Override
    public void setTextColor(int textColor) {
        for (WheelBaseOptionsPicker wheel : wheels) {
            wheel.setTextColor(textColor);
        }
    }

    @Override
    public void setTextSize(int textSize) {
        for (WheelBaseOptionsPicker wheel : wheels) {
            wheel.setTextSize(textSize);
        }
    }

    @Override
    public void setCurrentTextColor(int selectedColor) {
        for (WheelBaseOptionsPicker wheel : wheels) {
            wheel.setCurrentTextColor(selectedColor);
        }
    }

    @Override
    public void setWheelDecor(boolean ignorePadding, @NonNull AbstractWheelDecor wheelDecor) {

    }

    @Override
    public void clearCache() {

    }
}
