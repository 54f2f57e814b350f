/*
 * A custom View that draws a horizontally scrollable glucose chart. Day columns run along x, and
 * each glucose value is drawn as text at a height scaled to 10 px per unit above an x-axis at y =
 * 450. onDraw draws in this order: the low and high threshold lines, the y-axis with labels 10–40,
 * the x-axis, the date labels, and then the values, so the values sit on top. The column positions
 * of both the dates and the values come from scrollOffset, which onTouchEvent shifts by horizontal
 * drags.
 */
package com.cyvara.belravan.view;

import app.util.ScreenUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyvara.domain.vo.TrendGlucose;
import com.cyvara.domain.vo.VoGlucoseTrend;
import com.cyvara.belravan.R;

import java.util.List;
import java.util.Map;

public class ChartView extends View {

  public Paint linePaint, dashPaint, textPaint, pointPaint;
  /**
   * This is the pixel height of the 0–40 value range, which gives 10 px per unit. The y-axis
   * labels, the thresholds and the points all use this scale.
   */
  public int chartHeight = 400;
  public int unitSpacing = 100;
  public float lowThreshold = 3.9F;//低血糖阈值
  public float highThreshold = 6.1F;//高血糖阈值

  public Paint.FontMetrics fontMetrics;
  public int lowColor;
  public int highColor;
  public int minOffset = 0;
  /**
   * The x-axis sits at y = 450, 50 px below the top of the chart area.
   */
  public int plotBottom = chartHeight+50;
  /**
   * The width of each day column. It is also the largest value scrollOffset can reach.
   */
  public int columnWidth=unitSpacing + 5;

  public List<TrendGlucose> trendData;
  public float touchDownX;
  /**
   * The x of the first day column. Day i is placed at scrollOffset + columnWidth·(i−1); for
   * example, day 3 with the starting offset of 105 lands at 315.
   */
  public int scrollOffset = unitSpacing + 5;

  public ChartView(Context context) {
    this(context, null);
  }

  public ChartView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public ChartView(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(5f);

    dashPaint = new Paint();
    dashPaint.setAntiAlias(true);
    dashPaint.setStyle(Paint.Style.STROKE);
    dashPaint.setStrokeWidth(3f);
    dashPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(ScreenUtil.dp2px(16f));
    textPaint.setColor(Color.BLACK);


    pointPaint = new Paint();
    pointPaint.setAntiAlias(true);
    pointPaint.setStyle(Paint.Style.FILL);
    pointPaint.setColor(Color.BLUE);
    lowColor=ContextCompat.getColor(context, R.color.glucoseLow);
    highColor=ContextCompat.getColor(context,R.color.glucoseHigh);
    ContextCompat.getColor(context,R.color.glucoseNormal);
    ContextCompat.getColor(context,R.color.glucoseHigh);
    ContextCompat.getColor(context,R.color.glucoseLow);
    fontMetrics = new Paint.FontMetrics();
  }

  public final void drawGlucosePoints(Canvas canvas) {
    if (trendData == null || trendData.isEmpty()) {
      return;
    }
    for (
        int i = 1; i <= trendData.size(); i++) {
      TrendGlucose trendGlucose = trendData.get(i - 1);
     textPaint.getFontMetrics(
          fontMetrics);
      float textWidth = textPaint
          .measureText(trendData.get(0).date);

      int offsetX = (int) (i == 1 ? scrollOffset
          : scrollOffset + columnWidth * (i - 1));
      for (Map.Entry<String, List<VoGlucoseTrend>> entry : trendGlucose.mTypeGlucoses
          .entrySet()) {
        List<VoGlucoseTrend> glucoseTrends = entry.getValue();
        if (glucoseTrends != null && !glucoseTrends.isEmpty()) {
          for (VoGlucoseTrend glucoseTrend : glucoseTrends) {
            float value= Float.parseFloat(glucoseTrend.getValue());
            // measureTime is scaled over 24 across one unitSpacing, measured to the left of the
            // column x. For example, in a column at x = 210, a time of 12 lands at 160.
            float xVal = offsetX
                - ((glucoseTrend.getMeasureTime()) / 24.0f * unitSpacing);

            pointPaint.setColor(glucoseTrend.getColor());
            // y = plotBottom − value/40·chartHeight, so 10 lands at 450 − 100 = 350. parseFloat
            // throws on a non-numeric value.
            canvas.drawText(glucoseTrend.getValue(),xVal,plotBottom-(value/40f)*chartHeight,pointPaint);
          }
        }
      }
    }
  }

  public final void drawThresholdLines(Canvas canvas) {
    dashPaint.setColor(lowColor);
    Path path = new Path();

    // The thresholds use the same 10 px per unit scale as the points, so 3.9 is drawn at y = 411
    // and 6.1 at y = 389.
    path.moveTo(5, plotBottom- lowThreshold*10);
    path.lineTo(getMeasuredWidth(), plotBottom-lowThreshold*10);
    canvas.drawPath(path, dashPaint);
    path.reset();

    dashPaint.setColor(highColor);
    path.moveTo(5, plotBottom-highThreshold*10);
    path.lineTo(getMeasuredWidth(), plotBottom-highThreshold*10);
    canvas.drawPath(path, dashPaint);
  }


  public final void drawDateLabels(Canvas canvas) {
    if (trendData == null || trendData.isEmpty()) {
      return;
    }
    // This is negative, because the ascent is negative. Subtracting it moves the text baseline
    // down so that the glyphs are centred on the target y.
    float baseX = (fontMetrics.descent + fontMetrics.ascent)/2;
    float textWidth = textPaint
        .measureText(trendData.get(0).date);
    for (int i = 1; i <= trendData.size(); i++) {
      //x轴所有时间(日)坐标
      TrendGlucose trendGlucose = trendData.get(i - 1);
      //x轴每个时间(日)的上下基线
      textPaint.getFontMetrics(fontMetrics);
      // Labels use the same column x as the glucose points, and each is centred under its day's
      // points, which lie up to unitSpacing left of that x.
      int offsetX = (i == 1 ? scrollOffset
          : (int) (scrollOffset + columnWidth * (i - 1)));
      // The label is centred vertically between the x-axis and the bottom of the view, and
      // onMeasure sets that gap to the text size plus 30 px.
      canvas.drawText(trendGlucose.date, offsetX - (unitSpacing + textWidth) / 2, (getMeasuredHeight() - plotBottom >>1)+plotBottom+dashPaint.getStrokeWidth() - baseX, textPaint);

    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    //绘制上下限
    drawThresholdLines(canvas);
    //绘制y轴
    canvas.drawLine(5, 5, 5, plotBottom , linePaint);
    dashPaint.setColor(Color.GRAY);
    for (int i = 1; i < 5; i++) {

      //绘制y轴值
      textPaint.getFontMetrics(fontMetrics);
      float baseY = (fontMetrics.descent + fontMetrics.ascent) / 2;
      // Integer math gives the labels 10, 20, 30 and 40, placed at 100 px steps above the x-axis.
      canvas
          .drawText(String.valueOf(( (chartHeight / 4) * i)/10), 20,
              (plotBottom - (chartHeight / 4f) * i - baseY),
              textPaint);

    }
    //绘制X轴
    canvas.drawLine(5, chartHeight+50, getMeasuredWidth(), plotBottom, linePaint);

    drawDateLabels(canvas);
    drawGlucosePoints(canvas);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // The width comes from the parent's spec. The height is fixed at the chart, plus the 50 px
    // margin, plus one line of text, plus 30 px, to leave room for the date labels.
    int height = (int) (chartHeight + 50 + textPaint.getTextSize() + 30);
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The parent is told not to intercept, so horizontal drags reach the chart even inside a
    // scrolling container.
    getParent().requestDisallowInterceptTouchEvent(true);
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      touchDownX = event.getX();
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      // The distance is measured from the down point, not from the last move, so each move event
      // adds the full drag again, scaled by 0.2.
      float moveX = (event.getX() - touchDownX) * 0.2f;
      if (moveX < 0) {
        // Compound assignment truncates the float sum into the int. For example, 105 + (−0.6)
        // becomes 104. With minOffset at 0, a leftward drag stops at 0.
        scrollOffset += moveX;
        if (scrollOffset < minOffset) {
          scrollOffset = -minOffset;
        }
      } else {
        scrollOffset += moveX;
        // A rightward drag is capped at columnWidth, which is 105, the starting position.
        if (scrollOffset > columnWidth) {
          scrollOffset = columnWidth;
        }
      }
      invalidate();
    } else {
      // On up, cancel or any other action, the parent may intercept touches again.
      getParent().requestDisallowInterceptTouchEvent(false);
    }
    return true;
  }

  public void setXValue(List<TrendGlucose> trendGlucoses) {

  }
}
