/*
 * Draws a thin ring with three filled wedges inside it for low, normal and high shares.
 * initAttributes reads the colours, ring width, radius and starting angles from XML attributes.
 * initPaints then builds the paints from those fields, so the constructor runs the two in that
 * order, and later changes to the colour fields do not reach the paints. setDegrees and reset
 * change only the angles and request a redraw. onDraw lays the wedges end to end clockwise from
 * angle 0, low first.
 */
package com.cyvara.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyvara.common.R;

public class PieChartView extends View {
    //外环颜色
    public int outCircleColor;
    //高区域颜色
    public int highColor;
    //正常区域颜色
    public int normalColor;
    //低区域颜色
    public int lowColor;
    /**
     * Stroke width of the ring in pixels; onDraw also uses it to inset the ring and the wedges
     * from radius.
     */
    public float outCircleWidth;
    //高点
    public int highDegree;
    //正常点
    public int normalDegree;
    //低点
    public int lowDegree;
    //半径
    public float radius;
    //低区域画笔
    public Paint lowPaint;
    //正常区域画笔
    public Paint normalPaint;
    //高区域画笔
    public Paint highPaint;
    //外环画笔
    public Paint outCirclePaint;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);

        initPaints();
    }

    public void reset() {
        // With all angles at zero the three drawArc calls sweep nothing, so only the ring shows.
        highDegree = normalDegree = lowDegree = 0;

        postInvalidate();
    }

    public void setDegrees(float highPercent, float normalPercent, float lowPercent) {
        // Shares are fractions of the circle: 0.25, 0.5 and 0.25 give 90, 180 and 90 degrees. Each
        // is rounded on its own, so 0.0015, 0.0015 and 0.997 give 1, 1 and 359, a total of 361.
        highDegree = Math.round(highPercent * 360);
        normalDegree = Math.round(normalPercent * 360);
        lowDegree = Math.round(lowPercent * 360);

        postInvalidate();
    }

    public final void initAttributes(@NonNull Context context, AttributeSet attrs) {
        // Attributes missing from the XML fall back to the colour and dimension resources given as
        // defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PieChartView);
        outCircleColor = typedArray.getColor(R.styleable.PieChartView_outCircleColor, ContextCompat.getColor(context, R.color.background));
        highColor = typedArray.getColor(R.styleable.PieChartView_highColor, ContextCompat.getColor(context, R.color.glucoseHigh));
        normalColor = typedArray.getColor(R.styleable.PieChartView_normalColor, ContextCompat.getColor(context, R.color.glucoseNormal));
        lowColor = typedArray.getColor(R.styleable.PieChartView_lowColor, ContextCompat.getColor(context, R.color.glucoseLow));

        outCircleWidth = typedArray.getDimension(R.styleable.PieChartView_outCircleWidth, getResources().getDimensionPixelOffset(R.dimen.d2));

        highDegree = typedArray.getInteger(R.styleable.PieChartView_highDegree, 0);
        normalDegree = typedArray.getInteger(R.styleable.PieChartView_normalDegree, 0);
        lowDegree = typedArray.getInteger(R.styleable.PieChartView_lowDegree, 0);

        radius = typedArray.getDimension(R.styleable.PieChartView_radius, getResources().getDimensionPixelOffset(R.dimen.d50));

        typedArray.recycle();
    }

    public final void initPaints() {
        outCirclePaint = new Paint();
        outCirclePaint.setAntiAlias(true);
        outCirclePaint.setColor(outCircleColor);
        outCirclePaint.setStyle(Paint.Style.STROKE);
        outCirclePaint.setStrokeWidth(outCircleWidth);

        highPaint = new Paint();
        highPaint.setAntiAlias(true);
        highPaint.setColor(highColor);
        highPaint.setStyle(Paint.Style.FILL);

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(normalColor);
        normalPaint.setStyle(Paint.Style.FILL);

        lowPaint = new Paint();
        lowPaint.setAntiAlias(true);
        lowPaint.setColor(lowColor);
        lowPaint.setStyle(Paint.Style.FILL);
    }

    public int getHighDegree() {
        return highDegree;
    }

    public int getLowDegree() {
        return lowDegree;
    }

    public int getNormalDegree() {
        return normalDegree;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        // The ring is centred on the view regardless of padding, at radius − 2w. With radius 50
        // and w 2 its stroke covers 45 to 47 px from the centre.
        canvas.drawCircle(centerX, centerY, radius - outCircleWidth * 2, outCirclePaint);

        // The wedge bounds are inset a further w/2, giving a wedge radius of radius − 2.5w. In the
        // example above that is 45, so the wedges meet the ring's inner edge.
        float left = centerX - radius + outCircleWidth*2 + outCircleWidth/2;
        float top = centerY - radius + outCircleWidth*2 + outCircleWidth/2;
        float right = centerX + radius - outCircleWidth*2 - outCircleWidth/2;
        float bottom = centerY + radius - outCircleWidth*2 - outCircleWidth/2;
        // Each wedge starts where the previous one ended: low from 0, normal from low, high from
        // low + normal. useCenter true fills them as pie slices.
        canvas.drawArc(left, top, right, bottom, 0, lowDegree, true, lowPaint);
        canvas.drawArc(left, top, right, bottom, lowDegree, normalDegree, true, normalPaint);
        canvas.drawArc(left, top, right, bottom, lowDegree+normalDegree, highDegree, true, highPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Wraps to the diameter. EXACTLY uses the given size, AT_MOST takes the smaller of the
        // limit and 2 × radius, and UNSPECIFIED takes 2 × radius; with radius 50 px and an AT_MOST
        // limit of 300 the side is 100.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            if (widthSpecSize > radius*2) {
                width = (int) (radius*2);
            } else {
                width = widthSpecSize;
            }
        } else {
            width = (int) (radius*2);
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            if (heightSpecSize > radius*2) {
                height = (int) (radius*2);
            } else {
                height = heightSpecSize;
            }
        } else {
            height = (int) (radius*2);
        }

        setMeasuredDimension(width, height);
    }
}
