/*
 * Wheel of fixed text options given to the constructor. The overridden setData always throws, so
 * applyData passes the list straight to the parent class's setData. It then keeps the list in
 * options, selects the first entry and adds top and bottom separator lines. A null or empty list
 * leaves the wheel without data.
 */
package com.cyvara.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.List;

public class WheelBaseOptionsPicker extends WheelCurvedPicker {

    public List<String> options = null;

    public WheelBaseOptionsPicker (Context context, List<String> data) {
        super(context);

        applyData(data);
    }

    public final void applyData(List<String> data) {
        if(data != null && !data.isEmpty()) {
            super.setData(data);
            options = data;
            setCurrentItem(data.get(0));
            setWheelDecor(true, new AbstractWheelDecor() {
                @Override
                public void drawDecor(Canvas canvas, Rect rect, Rect rect1, Paint paint) {
                    Rect clipBounds = canvas.getClipBounds();
                    paint.setColor(0xFFEFEFEF);
                    canvas.drawLine(clipBounds.left, clipBounds.top+2, clipBounds.right, clipBounds.top+2, paint);

                    canvas.drawLine(clipBounds.left, clipBounds.bottom - 2, clipBounds.right, clipBounds.bottom - 2, paint);
                }
            });
        }
    }

    @Override
    public void setData(List<String> data) {
        throw new RuntimeException("Set data will not allow here!");
    }

    public void setCurrentItem(String item) {
        int count = options == null ? 0 : options.size();
        int index = 0;
        for(int i = 0; i < count; i++) {
            // An empty or null item selects index 0, and so does no match; for options A, B, C,
            // "C" gives 2 and "D" gives 0.
            if(TextUtils.isEmpty(item) || item.equals(options.get(i))) {
                index = i;
                break;
            }
        }

        setItemIndex(index);
    }
}
