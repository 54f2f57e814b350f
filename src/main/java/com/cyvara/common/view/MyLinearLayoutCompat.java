/*
 * Lets a row measure its children at full width even when together they exceed the space offered,
 * by passing the offered width to the parent class with the UNSPECIFIED mode. HRecyclerView
 * scrolls its header row of this type with scrollTo.
 */
package com.cyvara.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

public class MyLinearLayoutCompat extends LinearLayoutCompat {
    public MyLinearLayoutCompat(Context context) {
        super(context);
    }

    public MyLinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayoutCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED), heightMeasureSpec);
    }
}
