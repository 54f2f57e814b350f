// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.core;

import java.util.List;

/**
 * What every wheel offers: its items, the selected index, the look of its rows and a listener.
 */
public interface IWheelPicker {
    void setData(List<String> data);

    void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener);

    /** Selects the item at index (clamped to the data) and reports it as selected. */
    void setItemIndex(int index);

    /** Vertical space in pixels between two rows. */
    void setItemSpace(int itemSpace);

    /** Number of rows shown at a time. */
    void setItemCount(int itemCount);

    void setTextColor(int textColor);

    /** Text size in pixels. */
    void setTextSize(int textSize);

    /** Colour of the selected row's text. */
    void setCurrentTextColor(int selectedColor);

    /**
     * Decor drawn over the selected row on each draw; with ignorePadding its rects span the whole
     * width of the view rather than the padded content.
     */
    void setWheelDecor(boolean ignorePadding, AbstractWheelDecor wheelDecor);

    /** Forgets the measured text widths, so the next layout measures the items again. */
    void clearCache();
}
