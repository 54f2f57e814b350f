/*
 * Builds a line chart of glucose readings over a range of days with the AChartEngine renderer and
 * dataset types, and places it as the only child of a given ViewGroup. The constructor stores the
 * Context and calls renderTrend. renderTrend flattens a VoTrend into one list of readings and
 * reads target limits from it. renderGlucoses draws a list it is given with the same layout, but
 * sets no target lines. Each render resets and recomputes the shared yScaleValues, stores the
 * readings and the container in fields, and gives each reading an x position of day index plus
 * fraction of the day. setHighlighted later recolours the series of the chart currently in the
 * container.
 */
package app.glucose.report;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.cyvara.domain.vo.TrendGlucose;
import com.cyvara.domain.vo.VoGlucoseTrend;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.belravan.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.support.AxesScaleLineAlign;
import org.achartengine.renderer.support.SupportColorLevel;
import org.achartengine.renderer.support.SupportSeriesRender;
import org.achartengine.renderer.support.SupportTargetLineStyle;
import org.achartengine.tools.PanListener;

import app.permission.DateUtils;
import app.util.ScreenUtil;

/**
 * 绘制血糖趋势图
 */
public class GlucoseTrendChart {

               /**
                * Readings drawn by the last render. It is null when renderGlucoses got no data or
                * renderTrend got a null trend. Each render scans it twice: once to find the y
                * scale and once to build the points.
                */
               public List<VoGlucoseTrend> glucoses = null;
               /**
                * Must be set before any render, because every colour, the label size and the chart
                * view are resolved through this Context.
                */
               public Context context;
               /**
                * Lower target limit taken from the trend's table info. Only renderTrend writes it,
                * and only with a positive value, so a later trend without one keeps the earlier
                * limit. renderGlucoses reads it as the last renderTrend left it. Zero means unset
                * and turns off the flag-0 offset.
                */
               public float targetMin = 0;
               /**
                * Upper target limit, set the same way as targetMin. Zero turns off the flag-2
                * offset. The top colour band starts 0.0015 above it.
                */
               public float targetMax = 0;
               /**
                * Five y-axis tick values from bottom to top, shared by both render methods and
                * measureOutOfRange. Each render first resets them to 0, 10, 20, 30, 40. When the
                * largest reading is not zero, it replaces them with four equal steps up to 1.2
                * times that reading.
                */
               public float[] yScaleValues = new float[5];
               /**
                * Host of the chart, saved by each render. The render leaves the chart as its only
                * child, at index 0, which is where setHighlighted looks it up.
                */
               public ViewGroup container;

               /**
                * Chooses the series colour: visible when true, transparent when false. It is read
                * when a chart is built and applied in place by setHighlighted.
                */
               public boolean highlighted = true;

               /**
                * Builds the chart from the trend at once, so the chart is already in container
                * when construction returns.
                */
               public GlucoseTrendChart(Context context, String endDate, String startDate, VoTrend trend, String weight, ViewGroup container) {
                              // Must come before renderTrend, which resolves colours, the label
                              // size and the chart view through this Context.
                              this.context = context;
                              renderTrend(endDate, startDate, trend, weight, container);
               }

               /**
                * 超出目标区间的数值统计
                */
               public double measureOutOfRange(float val) {
                              // 超出低轴
                              if (val < yScaleValues[1]) {
                                             // Below yScaleValues[1] the result is the plain gap.
                                             // With ticks 0, 3, 6, 9, 12, a value of 2 gives 1.
                                             // The ticks come from the last render, so results
                                             // depend on which data was drawn last.
                                             return yScaleValues[1] - val;
                             }
                              // 低轴-中轴之间
                              else if (val > yScaleValues[1] && val < yScaleValues[2]) {
                                             // Between yScaleValues[1] and yScaleValues[2], the
                                             // distance past yScaleValues[1] is scaled by the
                                             // width of the lowest band. A value of 4 gives (4 -
                                             // 3) * 3 = 3.
                                             return (val - yScaleValues[1]) * (yScaleValues[1] - 0);
                             }
                              // 中轴-中高轴之间
                              else if (val > yScaleValues[2] && val < yScaleValues[3]) {
                                             // Between yScaleValues[2] and yScaleValues[3], the
                                             // distance past yScaleValues[2] is scaled by the band
                                             // below it. A value of 7 gives (7 - 6) * (6 - 3) = 3.
                                             return (val - yScaleValues[2]) * (yScaleValues[2] - yScaleValues[1]);
                             }
                              // 超出最高轴的 80%
                              else if (val > yScaleValues[4] - yScaleValues[4] * 0.2f) {
                                             // The last branch starts at 80% of the top tick,
                                             // which is 9.6 for a top of 12. The excess is scaled
                                             // by the gap from yScaleValues[3] to that point, so
                                             // 11 gives (11 - 9.6) * 0.6 = 0.84. All the tests are
                                             // strict comparisons.
                                             return (val - (yScaleValues[4] - yScaleValues[4] * 0.2f)) * ((yScaleValues[4] - yScaleValues[4] * 0.2f) - yScaleValues[3]);
                             }

                              // Every other value returns 0. That covers values exactly equal to
                              // yScaleValues[1], [2] or [3], values from yScaleValues[3] up to 80%
                              // of the top (9 to 9.6 in the example), and NaN, which fails every
                              // comparison.
                              return 0;
               }

               /**
                * Builds the style for the single glucose series: filled circle points with a white
                * inner colour, a line width of 3, and value labels switched off. Passing
                * Color.TRANSPARENT hides the series without removing it.
                */
               public final XYSeriesRenderer createSeriesRenderer(int color) {
                              XYSeriesRenderer sRenderer = new XYSeriesRenderer();

                              sRenderer.setColor(color);

                              sRenderer.setFillPoints(true);
                              sRenderer.setDisplayChartValues(false);

                              // Size and spacing only matter if value labels are turned on, which
                              // the call above prevents.
                              sRenderer.setChartValuesTextSize(20.0f);
                              sRenderer.setChartValuesSpacing(12.0f);

                              sRenderer.setLineWidth(3.0f);

                              sRenderer.setPointSize(10f);
                              sRenderer.setPointStrokeWidth(2.0f);
                              sRenderer.setPointStyle(PointStyle.CIRCLE_POINT);
                              sRenderer.setInnerCircleColor(Color.WHITE);

                              return sRenderer;
               }

               /**
                * Draws the given readings across the days from startDate to endDate and replaces
                * whatever the container showed. Unlike renderTrend, it takes a ready list, reads
                * no target limits, sets no target lines, and paints all three colour bands in
                * colorPrimary. Flag 2 and flag 0 offsets use the fields left by the last
                * renderTrend.
                */
               public void renderGlucoses(String endDate, String startDate, List<VoGlucoseTrend> glucoses, String weight, ViewGroup container) {
                              // Default ticks. They are kept when there is no data or the largest
                              // reading is 0, so the axis always has five labelled ticks.
                              yScaleValues[0] = 0;
                              yScaleValues[1] = 10;
                              yScaleValues[2] = 20;
                              yScaleValues[3] = 30;
                              yScaleValues[4] = 40;
                              // Saved so setHighlighted can find the chart later.
                              this.container = container;

                              // An empty list is stored as null, so the point loop below is
                              // skipped and only the axes and date labels are drawn.
                              if (glucoses == null || glucoses.isEmpty()) {
                                             this.glucoses = null;
                             } else {
                                             this.glucoses = glucoses;
                                             // Only max feeds the scale. The first reading sets it
                                             // from its value string whatever its flag. Later
                                             // flag-4 readings lift it to at least 33.3, and
                                             // flag-3 readings do not touch it. So values 5.2,
                                             // then flag 4, then 6.0 end with max 33.3. Any value
                                             // string that gets parsed must be a valid float, or
                                             // NumberFormatException is thrown.
                                             float max = 0f, min = 1.1f;
                                             for (int i = 0; i < this.glucoses.size(); i++) {
                                                            VoGlucoseTrend vo = this.glucoses.get(i);
                                                            if (i == 0) {
                                                                           max = Float.parseFloat(vo.getValue());
                                                                           min = max;
                                                            } else {
                                                                           if (vo.getUnusual() == 4) {
                                                                                          if (max < 33.3f) max = 33.3f;
                                                                           } else if (vo.getUnusual() == 3) {
                                                                                          if (min > 1.1f) min = 1.1f;
                                                                           } else {
                                                                                          float tmp = Float.parseFloat(vo.getValue());
                                                                                          if (max < tmp) max = tmp;
                                                                                          if (min > tmp) min = tmp;
                                                                           }
                                                            }
                                             }
                                             // Skipped when max is 0, for example a single reading
                                             // of 0, which leaves the default ticks in place.
                                             if (max != 0) {
                                                            yScaleValues[0] = 0;
                                                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                                            // Each step is a quarter of max plus 20% headroom.
                                                            // For max 10 the step is (10 + 2) / 4 = 3, giving
                                                            // ticks 0, 3, 6, 9, 12, so the top tick is about 1.2
                                                            // times max.
                                                            float difference = (max + max * 0.2f - 0) / 4;
                                                            // Multiplying by 100 and dividing by 100 leaves the
                                                            // value as it is. The DecimalFormat round trip is
                                                            // what rounds each tick to two decimals. With max
                                                            // 8.3 the step is 2.49, giving ticks 2.49, 4.98,
                                                            // 7.47, 9.96.
                                                            yScaleValues[1] = Float.parseFloat(decimalFormat.format((0 + difference * 1) * 100f / 100));
                                                            yScaleValues[2] = Float.parseFloat(decimalFormat.format((0 + difference * 2) * 100f / 100));
                                                            yScaleValues[3] = Float.parseFloat(decimalFormat.format((0 + difference * 3) * 100f / 100));
                                                            yScaleValues[4] = Float.parseFloat(decimalFormat.format((0 + difference * 4) * 100f / 100));
                                             }
                              }

                              // 移除多余的子视图
                              if (container.getChildCount() > 1) {
                                             // Only the child at index 1 is removed here.
                                             // removeAllViews further down clears every child
                                             // anyway before the new chart is added.
                                             container.removeViewAt(1);
                             }

                              // The renderer carries every axis, label and style setting, and the
                              // dataset carries the points. Both go to ChartFactory at the end,
                              // with one series each.
                              XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
                              XYMultipleSeriesDataset xyMultipleSeriesDataset = new XYMultipleSeriesDataset();

                              multipleSeriesRenderer.setChartTitle("");                                     // 设置表格标题
                              multipleSeriesRenderer.setYTitle("");                                          // 设置 Y 轴标题
                              multipleSeriesRenderer.setXTitle("");                                          // 设置 X 轴标题

                              multipleSeriesRenderer.setBackgroundColor(Color.WHITE);                       // 设置表格背景色
                              multipleSeriesRenderer.setMarginsColor(Color.WHITE);                          // 设置周边背景色
                              multipleSeriesRenderer.setApplyBackgroundColor(true);                         // 设置是否显示表格背景色
                              // AChartEngine reads margins in the order top, left, bottom, right.
                              multipleSeriesRenderer.setMargins(new int[]{20, 1, 0, 0});                    // 设置边距
                              multipleSeriesRenderer.setShowLegend(false);                                  // 设置是否显示图例标签

                              multipleSeriesRenderer.setFitLegend(true);                                    // 设置图例标签大小自适应
                              multipleSeriesRenderer.setZoomEnabled(false, false);                          // 设置 X、Y 轴能否缩放
                              // Only horizontal dragging is allowed, inside the pan limits set
                              // further down. The user moves through days while the y scale stays
                              // fixed.
                              multipleSeriesRenderer.setPanEnabled(true, false);                           // 设置 X、Y 轴能否拖动

                              multipleSeriesRenderer.setInScroll(true);                                     // 把表格放在 ScrollView 中
                              multipleSeriesRenderer.setClickEnabled(true);                                 // 设置图表是否允许点击
                              // A tap within this many pixels of a point counts as selecting it.
                              // The selected point takes the click colour set further down.
                              multipleSeriesRenderer.setSelectableBuffer(25);                               // 设置点的可点击缓存区域
                              multipleSeriesRenderer.setAntialiasing(true);                                  // 设置是否支持抗锯齿

                              multipleSeriesRenderer.setShowAxes(true);                                     // 设置是否支持坐标系
                              multipleSeriesRenderer.setAxesColor(ContextCompat.getColor(context, R.color.colorPrimary));                         // 设置坐标系颜色
                              multipleSeriesRenderer.setAxesLineWidth(2.0f);                                // 设置坐标系轴的宽度
                              // Transparent tick marks leave only the axis lines and the text
                              // labels visible.
                              multipleSeriesRenderer.setAxesScaleLineColor(Color.TRANSPARENT);   // 设置刻度线颜色为透明
                              multipleSeriesRenderer.setAxesScaleLineWidth(2.0f);                           // 设置刻度线的宽度

                              multipleSeriesRenderer.setLabelsTextSize(context.getResources().getDimensionPixelSize(R.dimen.s10));
                              // No automatic y labels, so the only labels shown are the five text
                              // labels added below at the computed ticks.
                              multipleSeriesRenderer.setYLabels(0);
                              // The y range is pinned to the outer ticks, so the visible scale is
                              // exactly the computed one.
                              multipleSeriesRenderer.setYAxisMin(yScaleValues[0]);
                              multipleSeriesRenderer.setYAxisMax(yScaleValues[4]);

                              // String.valueOf of a float always prints a decimal point, so ticks
                              // read 0.0, 3.0, 6.0 and so on.
                              multipleSeriesRenderer.addYTextLabel(yScaleValues[0], String.valueOf(yScaleValues[0]));
                              multipleSeriesRenderer.addYTextLabel(yScaleValues[1], String.valueOf(yScaleValues[1]));
                              multipleSeriesRenderer.addYTextLabel(yScaleValues[2], String.valueOf(yScaleValues[2]));
                              multipleSeriesRenderer.addYTextLabel(yScaleValues[3], String.valueOf(yScaleValues[3]));
                              multipleSeriesRenderer.addYTextLabel(yScaleValues[4], String.valueOf(yScaleValues[4]));

                              multipleSeriesRenderer.setYLabelsColor(0, ContextCompat.getColor(context, R.color.title));

                              multipleSeriesRenderer.setYAxisScaleLineAlign(AxesScaleLineAlign.RIGHT);
                              multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);

                              multipleSeriesRenderer.setYLabelsPadding(-10f);
                              multipleSeriesRenderer.setYLabelsVerticalPadding(-5f);

                              // Automatic x labels are also off. Each day index gets its MM-dd
                              // text label in the loop below.
                              multipleSeriesRenderer.setXLabels(0);

                              // 设置 X 轴标签的颜色
                              multipleSeriesRenderer.setXLabelsColor(ContextCompat.getColor(context, R.color.title));
                              multipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);

                              // 数据
                              XYSeries xySeries = new XYSeries("血糖");

                              // 生成指定日期之间的日期字符串
                              List<String> datesBetween = DateUtils.listDatesBetween(startDate, "yyyy-MM-dd", endDate, "yyyy-MM-dd", "MM-dd", true);
                              // Maps each MM-dd label to its day index, so a reading can be placed
                              // by its date. Day i is labelled at x = i.
                              Map<String, Double> datesMap = new HashMap<String, Double>();
                              // The day count also sets the visible window and the pan limits
                              // further down.
                              int size = datesBetween.size();
                              for (int i = 0; i < size; i++) {
                                             String date = datesBetween.get(i);

                                             // Labels sit at whole numbers from 0 to size - 1. A
                                             // reading's fractional x falls between its own day's
                                             // label and the next.
                                             multipleSeriesRenderer.addXTextLabel(i, date);
                                             datesMap.put(date, (double) i);
                             }

                              // Skipped when there is no data. The chart then shows only the axes
                              // and date labels.
                              if (this.glucoses != null) {
                                             int glucoseCount = this.glucoses.size();
                                             for (int i = 0; i < glucoseCount; i++) {
                                                            VoGlucoseTrend vo = this.glucoses.get(i);
                                                            // Null entries in the list are skipped without
                                                            // affecting the rest.
                                                            if (vo != null) {
                                                                           long originMeasureTime = vo.getOriginMeasureTime();
                                                                           String format_MM_dd = DateUtils.formatMillis(originMeasureTime, "MM-dd");
                                                                           String format_hh = DateUtils.formatMillis(originMeasureTime, "HH");
                                                                           String format_mm = DateUtils.formatMillis(originMeasureTime, "mm");
                                                                           String format_ss = DateUtils.formatMillis(originMeasureTime, "ss");
                                                                           // Every part is formatted from the same timestamp.
                                                                           // The S part is read as milliseconds with
                                                                           // Integer.parseInt, and the other parts are summed
                                                                           // into milliseconds since midnight.
                                                                           String format_SSS = DateUtils.formatMillis(originMeasureTime, "S");

                                                                           // A reading whose MM-dd is not among the listed
                                                                           // dates is dropped, so only the requested range is
                                                                           // plotted.
                                                                           if (datesMap.containsKey(format_MM_dd)) {
                                                                                          // Time of day as a fraction: milliseconds since
                                                                                          // midnight divided by 86,399,999, the last
                                                                                          // millisecond of a day. So 00:00:00.000 gives 0,
                                                                                          // 23:59:59.999 gives 1, and noon gives 43,200,000 /
                                                                                          // 86,399,999, about 0.5.
                                                                                          Double hh_mm_ss_SSS_Percent = (Double.parseDouble(format_hh) * 60 * 60 * 1000 + Double.parseDouble(format_mm) * 60 * 1000 + Double.parseDouble(format_ss) * 1000 + Integer.parseInt(format_SSS)) / 86399999d;
                                                                                          // x is the day index plus that fraction. Noon on the
                                                                                          // third listed day gives 2 + 0.5 = 2.5, so each day
                                                                                          // spans one x unit starting at its label.
                                                                                          Double xPercent = datesMap.get(format_MM_dd) + hh_mm_ss_SSS_Percent;

                                                                                          vo.getUnusual();
                                                                                          // The plotted y depends on the reading's flag. Flags
                                                                                          // 4 and 3 use fixed values, flags 2 and 0 are offset
                                                                                          // around the targets, and any other flag plots the
                                                                                          // parsed value.
                                                                                          Float glucoseValue = null;
                                                                                          if (vo.getUnusual() == 4) {
                                                                                                         glucoseValue = 33.3f;
                                                                                          } else if (vo.getUnusual() == 3) {
                                                                                                         glucoseValue = 1.1f;
                                                                                          } else if (vo.getUnusual() == 2) {
                                                                                                         // As in renderTrend, flag 2 is drawn just above the upper
                                                                                                         // target and flag 0 just below the lower one, offset by the
                                                                                                         // value divided by that target. Flags 4 and 3 ignore the
                                                                                                         // value string and use the fixed 33.3 and 1.1.
                                                                                                         glucoseValue = targetMax > 0 ? targetMax + (Float.parseFloat(vo.getValue()) / targetMax) : Float.parseFloat(vo.getValue());
                                                                                          } else if (vo.getUnusual() == 0) {
                                                                                                         // With targetMin 4, a flag-0 value of 3 is drawn at
                                                                                                         // 4 - 3 / 4 = 3.25. With targetMax 10, a flag-2
                                                                                                         // value of 12 is drawn at 10 + 12 / 10 = 11.2. With
                                                                                                         // a limit of 0, the raw value is used.
                                                                                                         glucoseValue = targetMin > 0 ? targetMin - (Float.parseFloat(vo.getValue()) / targetMin) : Float.parseFloat(vo.getValue());
                                                                                          } else {
                                                                                                         glucoseValue = Float.parseFloat(vo.getValue());
                                                                                          }

                                                                                          if (glucoseValue != null) {
                                                                                                         this.measureOutOfRange(glucoseValue);
                                                                                                         // The reading object goes in with its point, tying
                                                                                                         // each plotted point to its VoGlucoseTrend. Points
                                                                                                         // are added in list order.
                                                                                                         xySeries.add(xPercent, glucoseValue, vo);
                                                                                          }
                                                                           }
                                                            }
                                             }
                             }

                              // Visible x window. Under 6 days it is 6 units wide around the
                              // middle day: size 3 gives -2 to 4, centred on index 1. From 6 days
                              // up it shows the last 6.5 units: size 7 gives 0.5 to 7, so the
                              // newest day is in view and older days are reached by panning.
                              double max = 0, min = 0;
                              if (size < 6) {
                                             max = (size - 1) * 0.5d + 3;
                                             min = (size - 1) * 0.5d - 3;
                             } else {
                                             max = size * 1d;
                                             min = size - 6.5d;
                             }
                              multipleSeriesRenderer.setXAxisMax(max);
                              // The pan limits that follow keep dragging between -0.5, half a unit
                              // before the first label, and size, the end of the last day's span.
                              // Their y entries are 0, and y panning is off anyway.
                              multipleSeriesRenderer.setXAxisMin(min);

                              // 设置拖动时X轴的范围
                              multipleSeriesRenderer.setPanLimits(new double[]{-0.5, size, 0, 0});

                              // 点击标记点的颜色
                              SupportSeriesRender supportSeriesRender = new SupportSeriesRender();
                              // Colour a point takes when the user taps it.
                              supportSeriesRender.setClickPointColor(Color.parseColor("#8F77AA"));

                              // 以下代码用于设置颜色渐变层。
                              supportSeriesRender.setColorLevelValid(true);
                              // Three y bands: 0 to targetMin, targetMin to just above targetMax,
                              // and from there to 33.3. With targetMin 4 and targetMax 10 they are
                              // 0-4, 4-10.0015 and 10.0015-33.3. With no limits ever set they
                              // collapse to 0-0, 0-0.0015 and 0.0015-33.3.
                              ArrayList<SupportColorLevel> levelList = new ArrayList<SupportColorLevel>();
                              // Same raise as in renderTrend, applied to a local copy; the levels
                              // below read the raised value.
                              float bandMax = targetMax + 0.0015f;
                              // All three bands share colorPrimary here, unlike the three distinct
                              // colours renderTrend uses.
                              SupportColorLevel level1 = new SupportColorLevel(0, targetMin, ContextCompat.getColor(context, R.color.colorPrimary));
                              SupportColorLevel level2 = new SupportColorLevel(targetMin, bandMax, ContextCompat.getColor(context, R.color.colorPrimary));
                              SupportColorLevel level3 = new SupportColorLevel(bandMax, 33.3f, ContextCompat.getColor(context, R.color.colorPrimary));
                              levelList.add(level1);
                              levelList.add(level2);
                              levelList.add(level3);

                              supportSeriesRender.setColorLevelList(levelList);
                              // Attaches the tap colour and the bands, which were enabled by
                              // setColorLevelValid(true), to the chart renderer.
                              multipleSeriesRenderer.addSupportRenderer(supportSeriesRender);

                              // 点的线色
                              XYSeriesRenderer xySeriesRenderer = createSeriesRenderer(highlighted ? ContextCompat.getColor(context, R.color.colorPrimary) : Color.TRANSPARENT);
                              // 绘制连线
                              xySeriesRenderer.setIsNeedDrawLine(true);
                              // 设置点的外框色
                              xySeriesRenderer.setPointStrokeColor(Color.WHITE);

                              // The series renderer and the series both sit at index 0, which is
                              // how the library pairs them. setHighlighted later finds this
                              // renderer as the last one in the array.
                              multipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);
                              xyMultipleSeriesDataset.addSeries(xySeries);

                              // 生成图表
                              GraphicalView view = ChartFactory.getLineChartView(context, xyMultipleSeriesDataset, multipleSeriesRenderer);
                              view.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                             }
                             });

                              view.addPanListener(new PanListener() {
                                             @Override
                                             public void panApplied() {
                                             }
                             });

                              // Clears the container so the new chart becomes its only child, at
                              // index 0 where setHighlighted looks.
                              container.removeAllViews();
                              view.repaint();
                              // Full width and a fixed height of 275 dp, converted to pixels.
                              container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dp2px(275)));
               }

               /**
                * Flattens a VoTrend into one reading list, stores its positive target limits in
                * the fields, and draws the chart as renderGlucoses does. It also adds dotted
                * target lines and three distinct colour bands. A null trend draws an empty chart
                * on the default scale.
                */
               public void renderTrend(String endDate, String startDate, VoTrend trend, String weight, ViewGroup container) {
                              yScaleValues[0] = 0;
                              yScaleValues[1] = 10;
                              yScaleValues[2] = 20;
                              yScaleValues[3] = 30;
                              yScaleValues[4] = 40;
                              this.container = container;

                              // A null trend sets glucoses to null. A non-null trend always
                              // produces a list, which may be empty.
                              if (trend == null) {
                                             this.glucoses = null;
                             } else {
                                             this.glucoses = new ArrayList<VoGlucoseTrend>();
                                             List<TrendGlucose> glucoes = trend.getGlucoes();
                                             // Collects every list from each TrendGlucose's type
                                             // map, in map iteration order. getGlucoes and every
                                             // map value must be non-null, or this throws.
                                             for (TrendGlucose trendGlucose : glucoes) {
                                                            Map<String, List<VoGlucoseTrend>> typeGlucoses = trendGlucose.mTypeGlucoses;
                                                            Iterator<Map.Entry<String, List<VoGlucoseTrend>>> iterator = typeGlucoses.entrySet().iterator();
                                                            while (iterator.hasNext()) {
                                                                           Map.Entry<String, List<VoGlucoseTrend>> entry = iterator.next();
                                                                           List<VoGlucoseTrend> value = entry.getValue();
                                                                           this.glucoses.addAll(value);
                                                            }
                                             }

                                             // Same scale rule as renderGlucoses: the first
                                             // reading's value seeds max, flag 4 lifts it to at
                                             // least 33.3, and flag 3 is skipped for max. An empty
                                             // list leaves max at 0 and the default ticks.
                                             float max = 0f, min = 1.1f;
                                             for (int i = 0; i < this.glucoses.size(); i++) {
                                                            VoGlucoseTrend vo = this.glucoses.get(i);
                                                            if (i == 0) {
                                                                           max = Float.parseFloat(vo.getValue());
                                                                           min = max;
                                                            } else {
                                                                           if (vo.getUnusual() == 4) {
                                                                                          if (max < 33.3f) {
                                                                                                         max = 33.3f;
                                                                                          }
                                                                           } else if (vo.getUnusual() == 3) {
                                                                                          if (min > 1.1f) {
                                                                                                         min = 1.1f;
                                                                                          }
                                                                           } else {
                                                                                          float tmp = Float.parseFloat(vo.getValue());
                                                                                          if (max < tmp) {
                                                                                                         max = tmp;
                                                                                          }
                                                                                          if (min > tmp) {
                                                                                                         min = tmp;
                                                                                          }
                                                                           }
                                                            }
                                             }
                                             // For max 6 the step is 7.2 / 4 = 1.8, giving 0, 1.8,
                                             // 3.6, 5.4, 7.2.
                                             if (max != 0) {
                                                            yScaleValues[0] = 0;
                                                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                                            float difference = (max + max * 0.2f - 0) / 4;
                                                            yScaleValues[1] = Float.parseFloat(decimalFormat.format((0 + difference * 1) * 100f / 100));
                                                            yScaleValues[2] = Float.parseFloat(decimalFormat.format((0 + difference * 2) * 100f / 100));
                                                            yScaleValues[3] = Float.parseFloat(decimalFormat.format((0 + difference * 3) * 100f / 100));
                                                            yScaleValues[4] = Float.parseFloat(decimalFormat.format((0 + difference * 4) * 100f / 100));
                                             }
                                             // These locals hide the fields only inside this
                                             // block. Everything after the block reads
                                             // this.targetMin and this.targetMax.
                                             float targetMin = 0;
                                             float targetMax = 0;
                                             // Without table info, the fields keep their earlier
                                             // values, which are 0 on a new instance.
                                             if (trend.getTableInfo() != null) {
                                                            targetMin = trend.getTableInfo().getTargetMinValue();
                                                            targetMax = trend.getTableInfo().getTargetMaxValue();
                                                            // Non-positive limits are ignored, so a 0 in the
                                                            // table info never clears a limit set by an earlier
                                                            // trend.
                                                            if (targetMin > 0) {
                                                                           this.targetMin = targetMin;
                                                            }
                                                            if (targetMax > 0) {
                                                                           this.targetMax = targetMax;
                                                            }
                                             }
                              }

                              // 移除多余的子视图
                              if (container.getChildCount() > 1) {
                                             container.removeViewAt(1);
                             }

                              // Axis, label and style setup from here matches renderGlucoses.
                              XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
                              XYMultipleSeriesDataset xyMultipleSeriesDataset = new XYMultipleSeriesDataset();

                              multipleSeriesRenderer.setChartTitle("");                                     // 设置表格标题
                              multipleSeriesRenderer.setYTitle("");                                          // 设置 Y 轴标题
                              multipleSeriesRenderer.setXTitle("");                                          // 设置 X 轴标题

                              multipleSeriesRenderer.setBackgroundColor(Color.WHITE);                       // 设置表格背景色
                              multipleSeriesRenderer.setMarginsColor(Color.WHITE);                          // 设置周边背景色
                              multipleSeriesRenderer.setApplyBackgroundColor(true);                         // 设置是否显示表格背景色
                              multipleSeriesRenderer.setMargins(new int[]{20, 1, 0, 0});                    // 设置边距
                              multipleSeriesRenderer.setShowLegend(false);                                  // 设置是否显示图例标签

                              multipleSeriesRenderer.setFitLegend(true);                                    // 设置图例标签大小自适应
                              multipleSeriesRenderer.setZoomEnabled(false, false);                          // 设置 X、Y 轴能否缩放
                              multipleSeriesRenderer.setPanEnabled(true, false);                           // 设置 X、Y 轴能否拖动

                              multipleSeriesRenderer.setInScroll(true);                                     // 把表格放在 ScrollView 中
                              multipleSeriesRenderer.setClickEnabled(true);                                 // 设置图表是否允许点击
                              multipleSeriesRenderer.setSelectableBuffer(25);                               // 设置点的可点击缓存区域
                              multipleSeriesRenderer.setAntialiasing(true);                                  // 设置是否支持抗锯齿

                              multipleSeriesRenderer.setShowAxes(true);                                     // 设置是否支持坐标系
                              multipleSeriesRenderer.setAxesColor(ContextCompat.getColor(context, R.color.colorPrimary));                         // 设置坐标系颜色
                              multipleSeriesRenderer.setAxesLineWidth(2.0f);                                // 设置坐标系轴的宽度
                              multipleSeriesRenderer.setAxesScaleLineColor(Color.TRANSPARENT);   // 设置刻度线颜色为透明
                              multipleSeriesRenderer.setAxesScaleLineWidth(2.0f);                           // 设置刻度线的宽度

                              multipleSeriesRenderer.setLabelsTextSize(context.getResources().getDimensionPixelSize(R.dimen.s10));
                              multipleSeriesRenderer.setYLabels(0);
                              multipleSeriesRenderer.setYAxisMin(yScaleValues[0]);
                              multipleSeriesRenderer.setYAxisMax(yScaleValues[4]);

                              multipleSeriesRenderer.addYTextLabel(yScaleValues[0], String.valueOf(yScaleValues[0]));
                              multipleSeriesRenderer.addYTextLabel(yScaleValues[1], String.valueOf(yScaleValues[1]));
                              multipleSeriesRenderer.addYTextLabel(yScaleValues[2], String.valueOf(yScaleValues[2]));
                              multipleSeriesRenderer.addYTextLabel(yScaleValues[3], String.valueOf(yScaleValues[3]));
                              multipleSeriesRenderer.addYTextLabel(yScaleValues[4], String.valueOf(yScaleValues[4]));

                              multipleSeriesRenderer.setYLabelsColor(0, ContextCompat.getColor(context, R.color.title));

                              multipleSeriesRenderer.setYAxisScaleLineAlign(AxesScaleLineAlign.RIGHT);
                              multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);

                              multipleSeriesRenderer.setYLabelsPadding(-10f);
                              multipleSeriesRenderer.setYLabelsVerticalPadding(-5f);

                              multipleSeriesRenderer.setXLabels(0);

                              // 设置 X 轴标签的颜色
                              multipleSeriesRenderer.setXLabelsColor(ContextCompat.getColor(context, R.color.title));
                              multipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);

                              // 设置目标线
                              multipleSeriesRenderer.setTargetLineVisible(true);
                              // Dotted lines at the field values of targetMin and targetMax,
                              // coloured glucoseLow and glucoseHigh in that order. If no limits
                              // were ever set, both lines sit at 0.
                              multipleSeriesRenderer.setTargetValue(new float[]{targetMin, targetMax});
                              multipleSeriesRenderer.setTargetLineColor(new int[]{
                                                            ContextCompat.getColor(context, R.color.glucoseLow),
                                                            ContextCompat.getColor(context, R.color.glucoseHigh),
                             });
                              multipleSeriesRenderer.setTargetLineStyle(SupportTargetLineStyle.Line_Dotted);

                              // 数据
                              XYSeries xySeries = new XYSeries("血糖");

                              // 生成指定日期之间的日期字符串
                              List<String> datesBetween = DateUtils.listDatesBetween(startDate, "yyyy-MM-dd", endDate, "yyyy-MM-dd", "MM-dd", true);
                              // Same date indexing as renderGlucoses: day i is labelled MM-dd at x
                              // = i.
                              Map<String, Double> datesMap = new HashMap<String, Double>();
                              int size = datesBetween.size();
                              for (int i = 0; i < size; i++) {
                                             String date = datesBetween.get(i);

                                             multipleSeriesRenderer.addXTextLabel(i, date);
                                             datesMap.put(date, (double) i);
                             }

                              // Point placement and flag handling below follow renderGlucoses step
                              // for step.
                              if (this.glucoses != null) {
                                             int glucoseCount = this.glucoses.size();
                                             for (int i = 0; i < glucoseCount; i++) {
                                                            VoGlucoseTrend vo = this.glucoses.get(i);
                                                            if (vo != null) {
                                                                           long originMeasureTime = vo.getOriginMeasureTime();
                                                                           String format_MM_dd = DateUtils.formatMillis(originMeasureTime, "MM-dd");
                                                                           String format_hh = DateUtils.formatMillis(originMeasureTime, "HH");
                                                                           String format_mm = DateUtils.formatMillis(originMeasureTime, "mm");
                                                                           String format_ss = DateUtils.formatMillis(originMeasureTime, "ss");
                                                                           String format_SSS = DateUtils.formatMillis(originMeasureTime, "S");

                                                                           if (datesMap.containsKey(format_MM_dd)) {
                                                                                          // Same fraction-of-day mapping: 18:00:00.000 gives
                                                                                          // 64,800,000 / 86,399,999, about 0.75.
                                                                                          Double hh_mm_ss_SSS_Percent = (Double.parseDouble(format_hh) * 60 * 60 * 1000 + Double.parseDouble(format_mm) * 60 * 1000 + Double.parseDouble(format_ss) * 1000 + Integer.parseInt(format_SSS)) / 86399999d;
                                                                                          Double xPercent = datesMap.get(format_MM_dd) + hh_mm_ss_SSS_Percent;

                                                                                          // These branches read the fields, which now hold
                                                                                          // this trend's limits if it supplied positive ones.
                                                                                          Float glucoseValue = null;
                                                                                          if (vo.getUnusual() == 4) {
                                                                                                         glucoseValue = 33.3f;
                                                                                          } else if (vo.getUnusual() == 3) {
                                                                                                         glucoseValue = 1.1f;
                                                                                          } else if (vo.getUnusual() == 2) {
                                                                                                         // With targetMax 8, a flag-2 value of 16 plots at 8
                                                                                                         // + 16 / 8 = 10. If no upper limit was ever set, the
                                                                                                         // raw value is used.
                                                                                                         glucoseValue = targetMax > 0 ? targetMax + (Float.parseFloat(vo.getValue()) / targetMax) : Float.parseFloat(vo.getValue());
                                                                                          } else if (vo.getUnusual() == 0) {
                                                                                                         // With targetMin 5, a flag-0 value of 2.5 plots at 5
                                                                                                         // - 2.5 / 5 = 4.5.
                                                                                                         glucoseValue = targetMin > 0 ? targetMin - (Float.parseFloat(vo.getValue()) / targetMin) : Float.parseFloat(vo.getValue());
                                                                                          } else {
                                                                                                         glucoseValue = Float.parseFloat(vo.getValue());
                                                                                          }

                                                                                          if (glucoseValue != null) {
                                                                                                         this.measureOutOfRange(glucoseValue);
                                                                                                         xySeries.add(xPercent, glucoseValue, vo);
                                                                                          }
                                                                           }
                                                            }
                                             }
                             }

                              // Same window rule: 10 days give 3.5 to 10, and 1 day gives -3 to 3
                              // around index 0.
                              double max = 0, min = 0;
                              if (size < 6) {
                                             max = (size - 1) * 0.5d + 3;
                                             min = (size - 1) * 0.5d - 3;
                             } else {
                                             max = size * 1d;
                                             min = size - 6.5d;
                             }
                              multipleSeriesRenderer.setXAxisMax(max);
                              multipleSeriesRenderer.setXAxisMin(min);

                              // 设置拖动时X轴的范围
                              multipleSeriesRenderer.setPanLimits(new double[]{-0.5, size, 0, 0});

                              // 点击标记点的颜色
                              SupportSeriesRender supportSeriesRender = new SupportSeriesRender();
                              supportSeriesRender.setClickPointColor(Color.parseColor("#8F77AA"));

                              // 以下代码用于设置颜色渐变层。
                              supportSeriesRender.setColorLevelValid(true);
                              // Three bands in three distinct colours cover below-target,
                              // in-target and above-target values. They split at targetMin and at
                              // targetMax plus 0.0015, and end at 33.3, the value flag-4 readings
                              // are drawn at.
                              ArrayList<SupportColorLevel> levelList = new ArrayList<SupportColorLevel>();
                              // Raises a local copy, so the field keeps its value across renders.
                              float bandMax = targetMax + 0.0015f;
                              // The lowest band starts at 0, the y-axis minimum.
                              SupportColorLevel level1 = new SupportColorLevel(0, targetMin, Color.parseColor("#FF4BB2ED"));
                              SupportColorLevel level2 = new SupportColorLevel(targetMin, bandMax, Color.parseColor("#FF62BF28"));
                              SupportColorLevel level3 = new SupportColorLevel(bandMax, 33.3f, Color.parseColor("#FFFF1516"));
                              levelList.add(level1);
                              levelList.add(level2);
                              levelList.add(level3);

                              supportSeriesRender.setColorLevelList(levelList);
                              multipleSeriesRenderer.addSupportRenderer(supportSeriesRender);

                              // 点的线色
                              XYSeriesRenderer xySeriesRenderer = createSeriesRenderer(highlighted ? 0xFFEF7700 : Color.TRANSPARENT);
                              // 绘制连线
                              xySeriesRenderer.setIsNeedDrawLine(true);
                              // 设置点的外框色
                              xySeriesRenderer.setPointStrokeColor(Color.WHITE);

                              // The renderer and the series both sit at index 0. setHighlighted
                              // recolours this renderer with the same 0xFFEF7700 used here.
                              multipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);
                              xyMultipleSeriesDataset.addSeries(xySeries);

                              // 生成图表
                              GraphicalView view = ChartFactory.getLineChartView(context, xyMultipleSeriesDataset, multipleSeriesRenderer);
                              view.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                             }
                             });

                              view.addPanListener(new PanListener() {
                                             @Override
                                             public void panApplied() {
                                             }
                             });

                              // As in renderGlucoses, the chart ends up as the container's only
                              // child, at index 0.
                              container.removeAllViews();
                              view.repaint();
                              container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dp2px(275)));
               }

               /**
                * Stores the flag and recolours the chart already shown without rebuilding it. When
                * highlighting it always applies 0xFFEF7700, the colour renderTrend uses, even on a
                * chart built by renderGlucoses.
                */
               public void setHighlighted(boolean highlighted) {
                              this.highlighted = highlighted;
                              // Before any render, or once the container is empty, only the flag
                              // changes. The next render picks it up.
                              if (container == null || container.getChildCount() == 0) {
                                             return;
                             }
                              // Index 0 is where both render methods leave the chart.
                              View childAt = container.getChildAt(0);
                              if (childAt instanceof GraphicalView) {
                                             AbstractChart chart = ((GraphicalView) childAt).getChart();
                                             if (chart instanceof LineChart) {
                                                            // The last series renderer is the one recoloured.
                                                            // Both render methods add exactly one, so it is the
                                                            // glucose series.
                                                            SimpleSeriesRenderer[] seriesRenderers = ((LineChart) chart).getRenderer().getSeriesRenderers();
                                                            if (seriesRenderers != null && seriesRenderers.length > 0) {
                                                                           seriesRenderers[seriesRenderers.length - 1].setColor(this.highlighted ? 0xFFEF7700 : Color.TRANSPARENT);
                                                            }
                                             }
                                             // Asks Android to redraw the view so the new colour
                                             // shows. It runs for any GraphicalView child, even
                                             // when no renderer was found to recolour.
                                             childAt.invalidate();
                             }
               }
}
