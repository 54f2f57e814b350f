// Local stand-in for WheelPicker 1.0.x: a small replacement of its API as this project uses it.
package com.aigestudio.wheelpicker.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows. It holds its items and the selected index, draws the visible rows
 * with the selected one in the middle, is dragged or flung by touch and then settles on the nearest
 * row. Every settle and every setItemIndex reports onWheelSelected.
 */
public abstract class AbstractWheelPicker extends View implements IWheelPicker {
    public interface OnWheelChangeListener {
        void onWheelSelected(int index, String data);
    }

    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelSelected(int index, String data) { }
    }

    protected List<String> data = new ArrayList<>();
    protected int itemIndex;
    protected int itemCount = 7;
    protected int itemSpace;
    protected int textSize;
    protected int textColor = 0xFF888888;
    protected int currentTextColor = 0xFF000000;
    protected OnWheelChangeListener listener;

    private AbstractWheelDecor decor;
    private boolean decorIgnorePadding;
    /** Position of the wheel in rows: the row at the middle; equals itemIndex when idle. */
    private float offset;
    private int maxTextWidth = -1;
    private float lastY;
    private VelocityTracker tracker;
    private ValueAnimator animator;
    private final int minFlingVelocity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint decorPaint = new Paint();
    private final Rect rectItem = new Rect();
    private final Rect rectLabel = new Rect();

    public AbstractWheelPicker(Context context) { this(context, null); }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setData(List<String> data) {
        stopScroll();
        this.data = data == null ? new ArrayList<String>() : new ArrayList<>(data);
        itemIndex = Math.max(0, Math.min(itemIndex, this.data.size() - 1));
        offset = itemIndex;
        clearCache();
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener listener) { this.listener = listener; }

    @Override
    public void setItemIndex(int index) {
        stopScroll();
        select(index);
    }

    @Override
    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
        invalidate();
    }

    /** Even counts are raised by one, so that the selected row is the middle one. */
    @Override
    public void setItemCount(int itemCount) {
        this.itemCount = Math.max(1, itemCount) | 1;
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    @Override
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        clearCache();
    }

    @Override
    public void setCurrentTextColor(int selectedColor) {
        this.currentTextColor = selectedColor;
        invalidate();
    }

    @Override
    public void setWheelDecor(boolean ignorePadding, AbstractWheelDecor wheelDecor) {
        this.decorIgnorePadding = ignorePadding;
        this.decor = wheelDecor;
        invalidate();
    }

    @Override
    public void clearCache() {
        maxTextWidth = -1;
        requestLayout();
        invalidate();
    }

    /** Text size and opacity factor of a row distance rows away from the middle. */
    protected float itemScale(float distance) { return 1f; }

    private int rowHeight() { return Math.max(1, textSize + itemSpace); }

    private int maxTextWidth() {
        if (maxTextWidth < 0) {
            paint.setTextSize(textSize);
            maxTextWidth = 0;
            for (String s : data) {
                maxTextWidth = Math.max(maxTextWidth, (int) Math.ceil(paint.measureText(s)));
            }
        }
        return maxTextWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A text size of room on each side of the widest item leaves space for a unit label.
        int width = maxTextWidth() + 2 * textSize + getPaddingLeft() + getPaddingRight();
        int height = itemCount * rowHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        int top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
        float centerX = (left + right) / 2f, centerY = (top + bottom) / 2f;
        int rowHeight = rowHeight();
        int selected = Math.round(offset);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        int first = Math.max(0, (int) Math.floor(offset - itemCount / 2f));
        int last = Math.min(data.size() - 1, (int) Math.ceil(offset + itemCount / 2f));
        for (int i = first; i <= last; i++) {
            float distance = i - offset;
            float scale = itemScale(distance);
            int color = i == selected ? currentTextColor : textColor;
            paint.setTextSize(textSize * scale);
            paint.setColor(color);
            paint.setAlpha((int) (Color.alpha(color) * scale));
            float baseline = centerY + distance * rowHeight - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(data.get(i), centerX, baseline, paint);
        }
        canvas.restore();
        if (decor != null) {
            int l = decorIgnorePadding ? 0 : left, r = decorIgnorePadding ? getWidth() : right;
            rectItem.set(l, (int) (centerY - rowHeight / 2f), r, (int) (centerY + rowHeight / 2f));
            rectLabel.set(Math.min(r, (int) (centerX + maxTextWidth() / 2f)), rectItem.top, r, rectItem.bottom);
            decorPaint.reset();
            decorPaint.setAntiAlias(true);
            canvas.save();
            canvas.clipRect(rectItem);
            decor.drawDecor(canvas, rectItem, rectLabel, decorPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                lastY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                offset = Math.max(0, Math.min(offset - dy / rowHeight(), data.size() - 1));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                float velocity = tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                float target = offset;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // A fling runs on, slowing down at 4000 dp/s², until it stops.
                    target -= velocity * Math.abs(velocity) / (8000 * getResources().getDisplayMetrics().density) / rowHeight();
                }
                settleTo(Math.round(Math.max(0, Math.min(target, data.size() - 1))));
                break;
        }
        return true;
    }

    private void settleTo(final int index) {
        final ValueAnimator anim = ValueAnimator.ofFloat(offset, index);
        anim.setDuration(Math.min(600, 150 + (long) (60 * Math.abs(index - offset))));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (a != animator) {
                    return;
                }
                offset = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (a == animator) {
                    animator = null;
                    select(index);
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void stopScroll() {
        ValueAnimator anim = animator;
        animator = null;
        if (anim != null) {
            anim.cancel();
        }
    }

    private void select(int index) {
        itemIndex = Math.max(0, Math.min(index, data.size() - 1));
        offset = itemIndex;
        invalidate();
        if (listener != null && !data.isEmpty()) {
            listener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        offset = itemIndex;
        super.onDetachedFromWindow();
    }
}
