/*
 * Draws a two-state rounded switch: a rounded background whose color follows the checked state, a
 * label at each end, and a filled circle that slides between the ends. The constructor reads
 * colors, labels, initial state and corner radius from XML attributes. onSizeChanged derives the
 * circle radius and the two end positions from the view size, and onDraw uses them. A click flips
 * checked, moves the matching position field to the opposite end, notifies the listener and
 * requests a redraw. Each later onDraw then moves the circle 5 px and requests another redraw
 * until the circle reaches its end.
 */
package com.cyvara.common.view;

import app.util.ScreenUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyvara.common.R;

import me.jessyan.autosize.utils.LogUtils;

public class GenderSwitch extends View implements View.OnClickListener{
    public boolean checked;//选中状态
    public int checkedBackgroundColor;//选中背景颜色
    public int unCheckedBackgroundColor;//未选中背景颜色
    public int switchColor;//圆圈颜色
    public int textColor;//字体颜色
    public int textSize;//字体大小
    public int cornerRadius;//圆角半径
    public String checkedText;//选中字体
    public String unCheckedText;//非选中字体
    public Paint checkedPaint;//选中背景画笔
    public Paint unCheckedPaint;//未选中背景画笔
    public Paint switchPaint;//圆圈画笔
    public Paint textPaint;//字体画笔
    public int defaultWidth = 50;//默认控件宽度
    public int defaultHeight = 25;//默认控件高度
    /**
     * Both x fields also act as animation cursors: onClick puts one at the far end, and the
     * animation methods step it 5 px per frame toward its target.
     */
    public int leftCircleX;//左圆圈的x坐标
    public int rightCircleX;//右圆圈的x坐标
    public int viewWidth;//控件实际宽度
    public int viewHeight;//实际高度
    public int circleRadius;//圆圈半径
    /**
     * Stays false until the first onDraw, which draws the circle at rest; every later draw goes
     * through the animation methods.
     */
    public boolean initialDrawn = false;//初始化圆圈是否绘制
    public OnCheckedClickListener checkedClickListener = null;//选中点击事件


    public GenderSwitch(Context context) {
        this(context, null);
    }

    public GenderSwitch(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化资源
        TypedArray mTypeArray = context.obtainStyledAttributes(attrs,R.styleable.GenderSwitch);
        checkedBackgroundColor = mTypeArray.getColor(R.styleable.GenderSwitch_checkedBackground, Color.GRAY);
        unCheckedBackgroundColor = mTypeArray.getColor(R.styleable.GenderSwitch_unCheckedBackground, Color.GRAY);
        switchColor = mTypeArray.getColor(R.styleable.GenderSwitch_switchColor, Color.WHITE);
        checkedText = mTypeArray.getString(R.styleable.GenderSwitch_checkedText);
        unCheckedText = mTypeArray.getString(R.styleable.GenderSwitch_unCheckedText);
        checked = mTypeArray.getBoolean(R.styleable.GenderSwitch_checked, false);
        textColor = mTypeArray.getColor(R.styleable.GenderSwitch_android_textColor, Color.WHITE);
        // Text size falls back to the s14 dimension and corner radius to d50, both read as pixel
        // offsets.
        textSize = (int)mTypeArray.getDimension(R.styleable.GenderSwitch_textSize, getResources().getDimensionPixelOffset(R.dimen.s14));
        cornerRadius = (int)mTypeArray.getDimension(R.styleable.GenderSwitch_cornerRadius, getResources().getDimensionPixelOffset(R.dimen.d50));
        mTypeArray.recycle();

        //初始化画笔
        checkedPaint = new Paint();
        checkedPaint.setAntiAlias(true);
        checkedPaint.setColor(checkedBackgroundColor);

        unCheckedPaint = new Paint();
        unCheckedPaint.setAntiAlias(true);
        unCheckedPaint.setColor(unCheckedBackgroundColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        // onSizeChanged replaces this size with one derived from the circle radius, so this value
        // only lasts until the view is first sized.
        textPaint.setTextSize(ScreenUtil.px2sp(textSize));

        switchPaint = new Paint();
        switchPaint.setAntiAlias(true);
        switchPaint.setColor(switchColor);
        switchPaint.setStyle(Paint.Style.FILL);

        setOnClickListener(this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The circle fits the height with a 10 px margin. For example, h=50 gives radius 15 and
        // leftCircleX 25; with w=100, rightCircleX is 75 and the text size is 18.75.
        circleRadius = h/2 - 10;
        leftCircleX = circleRadius + 10;
        rightCircleX = w - circleRadius - 10;
        textPaint.setTextSize((float)(circleRadius*1.25));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize, heightSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST takes the smaller of the default and the limit, EXACTLY keeps the given size,
        // and UNSPECIFIED uses the default; the 50x25 defaults are used as raw pixels.
        if(widthMode == MeasureSpec.AT_MOST){
            widthSize = defaultWidth > widthSize ? widthSize : defaultWidth;

        }else if(widthMode != MeasureSpec.EXACTLY){
            widthSize = defaultWidth;
        }

        if(heightMode == MeasureSpec.AT_MOST){
            heightSize = defaultHeight > heightSize ? heightSize : defaultHeight;
        }else if(heightMode != MeasureSpec.EXACTLY){
            heightSize = defaultHeight;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawText(canvas);
        if(!initialDrawn){
            drawSwitchCircle(canvas);
            initialDrawn = true;
        }else{
            // checked picks which cursor moves: rightCircleX for a left-to-right slide,
            // leftCircleX for right-to-left.
            if(checked){
                drawCheckedAnim(canvas);
            }else{
                drawUncheckedAnim(canvas);
            }
        }
    }

    /**
     * 绘制背景圆角
     */
    public final void drawBackground(Canvas canvas){
        GradientDrawable drawable = new GradientDrawable();
        //四边各内缩5像素绘制
        drawable.setBounds(5, 5,viewWidth - 5, viewHeight - 5);
        LogUtils.e("mWidth : " + viewWidth +" height : " + viewHeight);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(checked ? checkedBackgroundColor : unCheckedBackgroundColor);
        drawable.draw(canvas);
    }

    /**
     * 绘制文字内容
     */
    public final void drawText(Canvas canvas){
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTop = fontMetrics.top;
        float fontBottom = fontMetrics.bottom;
        float fontHeight = fontBottom - fontTop;
        // This baseline offset centers the text height on the middle line. Top -30 and bottom 8
        // give height 38 and offset 19-8=11, so the baseline sits 11 px below viewHeight/2.
        float baseLineY = fontHeight/2 - fontBottom;
        //文字基线一定要用baseLineY，不然中间会有偏差

        if(!TextUtils.isEmpty(checkedText)){
            // The checked label goes near the left end and the unchecked label near the right end,
            // placed from the circle radius rather than from measured text width.
            canvas.drawText(checkedText, circleRadius/2 + 10, viewHeight/2 + baseLineY ,textPaint);
        }
        if(!TextUtils.isEmpty(unCheckedText)){
            canvas.drawText(unCheckedText, viewWidth - circleRadius*2 - 5, viewHeight/2 + baseLineY ,textPaint);
        }

    }

    /**
     * 绘制圆圈
     */
    public final void drawSwitchCircle(Canvas canvas){
        if(checked){
            canvas.drawCircle(viewWidth - circleRadius - 10, viewHeight/2, circleRadius, switchPaint);
        }else{
            canvas.drawCircle(circleRadius + 10, viewHeight/2, circleRadius, switchPaint);
        }
    }

    /**
     * 选中时圆圈向右移动的动画
     */
    public final void drawCheckedAnim(Canvas canvas){
        // With radius 15 and width 100, the cursor starts at 25 (set by onClick) and reaches 75
        // after 10 frames; that frame then draws the circle at its resting position through
        // drawSwitchCircle.
        if(rightCircleX < viewWidth - circleRadius - 10){
            canvas.drawCircle(rightCircleX, viewHeight/2, circleRadius, switchPaint);
            rightCircleX += 5;
            postInvalidate();
        }else{
            drawSwitchCircle(canvas);
            rightCircleX = viewWidth - circleRadius - 10;
        }
    }

    /**
     * 取消选中时圆圈向左移动的动画
     */
    public final void drawUncheckedAnim(Canvas canvas){
        // Mirrors the checked slide: the cursor starts at viewWidth - circleRadius - 10 and drops
        // 5 px per frame until it is at or left of circleRadius + 10.
        if(leftCircleX > circleRadius + 10){
            canvas.drawCircle(leftCircleX, viewHeight/2, circleRadius, switchPaint);
            leftCircleX -= 5;
            postInvalidate();
        }else{
            drawSwitchCircle(canvas);
            leftCircleX = circleRadius + 10;
        }
    }

    public interface OnCheckedClickListener{
        public void onChecked(boolean checked);
    }

    public void setOnCheckedClickListener(OnCheckedClickListener l){
        checkedClickListener = l;
    }

    public boolean getChecked(){
        return this.checked;
    }

    /**
     * Unlike onClick, this resets no cursor and skips the listener, so the next draw starts from
     * wherever the matching cursor was left; after a finished slide, that is its resting end.
     */
    public void setChecked(boolean checked){
        this.checked = checked;
        postInvalidate();
    }

    @Override
    public void onClick(View v) {
        checked = !checked;
        if(checked){
            // Placing the cursor at the opposite end before postInvalidate makes the next onDraw
            // start the slide from there.
            rightCircleX = circleRadius + 10;
        }else{
            leftCircleX = viewWidth - circleRadius - 10;
        }
        if(checkedClickListener != null)
            checkedClickListener.onChecked(checked);
        postInvalidate();
    }

}
