// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.widget;

/**
 * A wheel of numbers.
 */
public interface IDigital {
    /** Minimum number of digits of each item, zero-padded (2 gives "05"); 0 or less: no padding. */
    void setDigitType(int digitType);
}
