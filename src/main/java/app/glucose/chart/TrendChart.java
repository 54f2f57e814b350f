/*
 * Draws a day-by-day glucose trend as a pannable line chart inside a caller-supplied ViewGroup.
 * showTrend flattens the readings from a VoTrend and takes target limits from its table info.
 * showGlucoses plots a ready-made list without target lines. Both reset and rescale the five
 * y-axis labels from the largest reading. Both map each reading to an x value of day index plus
 * time-of-day fraction, then replace the container's children with a new chart view.
 * setHighlighted recolors that view's last series in place, so it only has an effect after one of
 * the two draw methods has run.
 */
package app.glucose.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.permission.DateUtils;
import app.util.ScreenUtil;

import com.cyvara.domain.vo.TrendGlucose;
import com.cyvara.domain.vo.VoGlucoseTrend;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.dorsavo.R;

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

/**
 * Keeps the state shared between draw calls: the readings last plotted, the container, the y
 * labels and the target limits. A second draw reuses the target fields left by the first.
 */
public class TrendChart {

    /**
     * Used to resolve colors and dimensions and to create the chart view, so it must be set before
     * either draw method runs.
     */
    public Context context;
    /**
     * Holds the readings last drawn, or null when the input was null (showTrend) or null/empty
     * (showGlucoses).
     */
    public List<VoGlucoseTrend> glucoses = null;
    /**
     * Set on every draw and read by setHighlighted to find the chart view at child 0.
     */
    public ViewGroup container;
    /**
     * Holds the y tick values from bottom (index 0) to top (index 4). Index 4 is also the y-axis
     * maximum, and rangeOffset reads these same values.
     */
    public float[] yLabelValues = new float[5];
    /**
     * Decides whether the series line gets a real color or 0, which is fully transparent as an
     * ARGB int.
     */
    public boolean highlighted = true;
    /**
     * Only overwritten by a positive table value, so a limit persists across draws until a new
     * positive one arrives.
     */
    public float targetMax;
    public float targetMin;

    /**
     * Zeroes both targets before the first draw, so the bands start at 0 unless the trend supplies
     * positive limits. The chart is drawn at once, so container must be non-null.
     */
    public TrendChart(Context context, String startDate, String endDate, VoTrend trend, String title, ViewGroup container) {
        targetMin = 0f;
        targetMax = 0f;
        this.context = context;
        showTrend(startDate, endDate, trend, title, container);
    }

    /**
     * Scores x by the label band it falls in. With the default labels 0,10,20,30,40: x=5 gives
     * 10-5=5, x=15 gives (15-10)*10=50, x=25 gives (25-20)*10=50, and x=35 gives
     * (35-32)*(32-30)=6.
     */
    public double rangeOffset(float x) {
        // The comparisons are strict, so x exactly on a label (10 or 20) falls to 0. A value
        // between label 3 and 80% of label 4 (30 to 32 by default) also falls to 0.
        if (x < yLabelValues[1]) {
            return yLabelValues[1] - x;
        } else if (x > yLabelValues[1] && x < yLabelValues[2]) {
            return (x - yLabelValues[1]) * (yLabelValues[1] - 0);
        } else if (x > yLabelValues[2] && x < yLabelValues[3]) {
            return (x - yLabelValues[2]) * (yLabelValues[2] - yLabelValues[1]);
        } else if (x > yLabelValues[4] - yLabelValues[4] * 0.2f) {
            return (x - (yLabelValues[4] - yLabelValues[4] * 0.2f)) * ((yLabelValues[4] - yLabelValues[4] * 0.2f) - yLabelValues[3]);
        } else {
            return 0;
        }
    }

    /**
     * Builds the single series style shared by both draw methods: filled circle points with a
     * white center, a 3px line and no value text. Only the color varies.
     */
    public final XYSeriesRenderer createSeriesRenderer(int color) {
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(color);
        renderer.setFillPoints(true);
        renderer.setDisplayChartValues(false);
        renderer.setChartValuesTextSize(20);
        renderer.setChartValuesSpacing(12);
        renderer.setLineWidth(3);
        renderer.setPointSize(10);
        renderer.setPointStrokeWidth(2);
        renderer.setPointStyle(PointStyle.CIRCLE_POINT);
        renderer.setInnerCircleColor(Color.WHITE);
        return renderer;
    }


    /**
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    public void showTrend(String startDate, String endDate, VoTrend vo, String ste, ViewGroup container) {

        // Restores the default 0–40 labels first, so a null or empty trend, or a maximum of 0,
        // still gets a usable axis instead of the previous draw's scale.
        yLabelValues[0] = 0;
        yLabelValues[1] = 10;
        yLabelValues[2] = 20;
        yLabelValues[3] = 30;
        yLabelValues[4] = 40;
        this.container = container;
        // A null trend clears the readings, but the target fields keep their earlier values.
        if (vo == null) {
            glucoses = null;
        } else {
            // Collects every list from every TrendGlucose's map into one list. The order follows
            // each map's iteration order, which matters only for which reading counts as first
            // below.
            glucoses = new ArrayList<>();
            List<TrendGlucose> trendG = vo.getGlucoes();
            Iterator<TrendGlucose> iterator = trendG.iterator();
            while (iterator.hasNext()) {
                TrendGlucose trendGlucose = iterator.next();
                Map<String, List<VoGlucoseTrend>> mTypeGlucoses = trendGlucose.mTypeGlucoses;
                for (Map.Entry<String, List<VoGlucoseTrend>> entry : mTypeGlucoses.entrySet()) {
                    List<VoGlucoseTrend> value = entry.getValue();
                    glucoses.addAll(value);
                }

            }
            // The first reading sets max and min from its parsed value whatever its flag. Later
            // readings flagged 4 raise max to at least 33.3, and readings flagged 3 lower min to
            // at most 1.1. A non-numeric value string throws NumberFormatException here.
            float max = 0, min = 1.1f;
            for (int i = 0; i < glucoses.size(); i++) {
                VoGlucoseTrend trend = glucoses.get(i);
                if (i == 0) {
                    max = Float.parseFloat(trend.getValue());
                    min = Float.parseFloat(trend.getValue());
                } else {
                    if (trend.getUnusual() == 4) {
                        if (max < 33.3f) {
                            max = 33.3f;
                        }
                    } else if (trend.getUnusual() == 3) {
                        if (min > 1.1f) {
                            min = 1.1f;
                        }
                    } else {
                        float num = Float.parseFloat(trend.getValue());
                        if (max < num) {
                            max = num;
                        }
                        if (min > num) {
                            min = num;
                        }

                    }

                }
            }
            // Splits max plus 20% into quarters, rounded to two decimals. Example: max 10 gives
            // top 12 and labels 3.0, 6.0, 9.0, 12.0. A maximum of 0 keeps the 0–40 defaults.
            if (max != 0) {
                yLabelValues[0] = 0;
                DecimalFormat df = new DecimalFormat("0.00");
                yLabelValues[1] = Float.parseFloat(df.format((max + max * 0.2f) / 4 * 100 / 100));
                yLabelValues[2] = Float.parseFloat(df.format(((max + max * 0.2f) / 4 * 2 * 100) / 100));
                yLabelValues[3] = Float.parseFloat(df.format(((max + max * 0.2f) / 4 * 3 * 100) / 100));
                yLabelValues[4] = Float.parseFloat(df.format(((max + max * 0.2f) * 100) / 100));
            }

            float targetMin = 0, targetMax = 0;
            if (vo.getTableInfo() != null) {
                targetMin = vo.getTableInfo().getTargetMinValue();
                targetMax = vo.getTableInfo().getTargetMaxValue();
            }
            // Zero or negative limits, or missing table info, leave the field values from an
            // earlier call or the constructor.
            if (targetMin > 0) {
                this.targetMin = targetMin;
            }
            if (targetMax > 0) {
                this.targetMax = targetMax;
            }
        }

        if (container.getChildCount() > 1) {
            container.removeViewAt(1);
        }

        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        renderer.setChartTitle("");
        renderer.setYTitle("");
        renderer.setXTitle("");
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setApplyBackgroundColor(true);

        // achartengine margins are ordered top, left, bottom, right, so only the top gets 20px of
        // room.
        renderer.setMargins(new int[]{20, 1, 0, 0});

        renderer.setShowLegend(false);
        renderer.setFitLegend(true);

        // Zooming is off and only horizontal panning is allowed. The vertical scale stays fixed to
        // the computed labels.
        renderer.setZoomEnabled(false, false);
        renderer.setPanEnabled(true, false);
        renderer.setInScroll(true);

        renderer.setClickEnabled(true);
        renderer.setSelectableBuffer(25);
        renderer.setAntialiasing(true);
        renderer.setShowAxes(true);
        renderer.setAxesColor(ContextCompat.getColor(context, R.color.colorPrimary));
        renderer.setAxesLineWidth(2);//设置X、Y轴线的宽度
        renderer.setAxesScaleLineColor(Color.TRANSPARENT);
        renderer.setAxesScaleLineWidth(2);
        renderer.setLabelsTextSize(context.getResources().getDimensionPixelSize(R.dimen.s10));//设置X、Y轴字体的大小

        // Zero automatic labels means only the five text labels added below appear on the y axis.
        // The X axis below does the same with day labels.
        renderer.setYLabels(0);//设置Y轴标示的刻度值个数
        renderer.setYAxisMin(yLabelValues[0]);
        renderer.setYAxisMax(yLabelValues[4]);
        renderer.addYTextLabel(yLabelValues[0], yLabelValues[0] + "");
        renderer.addYTextLabel(yLabelValues[1], yLabelValues[1] + "");
        renderer.addYTextLabel(yLabelValues[2], yLabelValues[2] + "");
        renderer.addYTextLabel(yLabelValues[3], yLabelValues[3] + "");
        renderer.addYTextLabel(yLabelValues[4], yLabelValues[4] + "");
        renderer.setYLabelsColor(0, ContextCompat.getColor(context, R.color.title));//设置Y轴标示的刻度颜色
        renderer.setYAxisScaleLineAlign(AxesScaleLineAlign.RIGHT);//设置Y轴小刻度线与大刻度线的交点

        renderer.setYLabelsAlign(Paint.Align.LEFT);//设置Y轴标示向左偏移
        renderer.setYLabelsPadding(-10);//设置Y轴标示向左偏移，下面一行为设置纵向偏移
        renderer.setYLabelsVerticalPadding(-5);

        renderer.setXLabels(0);//设置X轴标示的刻度值个数
        renderer.setXLabelsColor(ContextCompat.getColor(context, R.color.title));//设置X轴标示的刻度颜色
        renderer.setXLabelsAlign(Paint.Align.CENTER);

        renderer.setTargetLineVisible(true);
        // Draws dotted lines at the low and high target fields. At 0 (no limits yet), both lines
        // sit on the x-axis baseline.
        renderer.setTargetValue(new float[]{targetMin, targetMax});
        renderer.setTargetLineColor(new int[]{ContextCompat.getColor(context, R.color.glucoseLow),
                ContextCompat.getColor(context, R.color.glucoseHigh)});
        renderer.setTargetLineStyle(SupportTargetLineStyle.Line_Dotted);

        XYSeries series = new XYSeries("血糖");

        // The dates come back as MM-dd strings, and each list index becomes that day's x position.
        List<String> days = DateUtils.listDatesBetween(endDate, "yyyy-MM-dd", startDate, "yyyy-MM-dd", "MM-dd", true);

        Map<String, Object> map = new HashMap<>();
        int daysL = days.size();
        // The map turns a reading's MM-dd day into its column index. If the span repeats an MM-dd,
        // put keeps the later index.
        for (int i = 0; i < daysL; i++) {
            String day = days.get(i);
            renderer.addXTextLabel(i, day);
            map.put(day, (double) i);
        }
        // Readings whose day is not in the span are skipped.
        if (glucoses != null) {
            for (int i = 0, ii = glucoses.size(); i < ii; i++) {
                VoGlucoseTrend trend = glucoses.get(i);
                if (trend != null) {
                    String day;
                    long time = trend.getOriginMeasureTime();
                    String hourT, minuteT, secondT, millisecondT;
                    day = DateUtils.formatMillis(time, "MM-dd");
                    hourT = DateUtils.formatMillis(time, "HH");
                    minuteT = DateUtils.formatMillis(time, "mm");
                    secondT = DateUtils.formatMillis(time, "ss");
                    millisecondT = DateUtils.formatMillis(time, "S");
                    // The date-format pattern "S" gives milliseconds unpadded, which is why it
                    // goes through Integer.parseInt.
                    if (map.containsKey(day)) {
                        Double h = Double.parseDouble(hourT) * 60 * 60 * 1000;
                        Double m = Double.parseDouble(minuteT) * 60 * 1000;
                        Double s = Double.parseDouble(secondT) * 1000;
                        Double ms = Double.parseDouble(String.valueOf(Integer.parseInt(millisecondT)));
                        // Time since midnight in ms divided by 86,399,999 gives a fraction just
                        // under 1 per day. Example: 18:00:00.000 is 64,800,000 ms, about 0.75, so
                        // on index 2 the point sits at x ≈ 2.75.
                        Double fractional = (h + m + s + ms) / 8.6399999E7;
                        Double dayNum = ((Double) map.get(day)) + fractional;
                        Float yValue = 0f;
                        // Flagged readings plot at fixed heights, 33.3 for flag 4 and 1.1 for flag
                        // 3, the same bounds used when scanning max and min.
                        if (trend.getUnusual() == 4) {
                            yValue = 33.3f;
                        } else if (trend.getUnusual() == 3) {
                            yValue = 1.1f;
                        } else {
                            yValue = Float.parseFloat(trend.getValue());
                        }
                        if (yValue != null) {
                            rangeOffset(yValue);
                            // The reading object is passed along with the coordinates.
                            series.add(dayNum, yValue, trend);
                        }
                    }
                }
            }
        }

        // 设置X轴坐标范围
        renderer.setXAxisMax(daysL < 6 ? (daysL - 1) * 0.5d + 3 : daysL);
        // Fewer than 6 days: shows a 6-unit window centered on the middle index. For 3 days the
        // center is 1, so the range is -2 to 4. Otherwise it shows the last 6.5 units. For 10 days
        // the range is 3.5 to 10.
        renderer.setXAxisMin(daysL < 6 ? (daysL - 1) * 0.5d - 3 : daysL - 6.5d);
        // Panning is bounded horizontally to -0.5 through the day count. The y pair is 0, 0.
        renderer.setPanLimits(new double[]{-0.5, daysL, 0, 0});

        SupportSeriesRender supportName = new SupportSeriesRender();
        supportName.setClickPointColor(Color.parseColor("#8F77AA"));
        supportName.setColorLevelValid(true);
        ArrayList<SupportColorLevel> levels = new ArrayList<>();
        // Raises the upper target by 0.0015 for the bands only, so level2 and level3 meet just
        // above the configured maximum. The target line set earlier still uses the unraised value.
        float bandMax = this.targetMax + 0.0015f;
        // The three bands split values at targetMin and bandMax up to 33.3, each with its own
        // point color. With both targets at 0, the first two bands collapse to 0–0 and 0–0.0015.
        SupportColorLevel level1 = new SupportColorLevel(0.0, targetMin, Color.parseColor("#FF4BB2ED"));
        SupportColorLevel level2 = new SupportColorLevel(targetMin, bandMax, Color.parseColor("#FF62BF28"));
        SupportColorLevel level3 = new SupportColorLevel(bandMax, 33.3f, Color.parseColor("#FFFF1516"));
        levels.add(level1);
        levels.add(level2);
        levels.add(level3);
        supportName.setColorLevelList(levels);
        renderer.addSupportRenderer(supportName);
        // This is the last series renderer added. setHighlighted relies on that and writes the
        // same 0xFFEF7700-or-0 color to it.
        XYSeriesRenderer legendRenderer = createSeriesRenderer(highlighted ? 0xFFEF7700 : 0);
        legendRenderer.setIsNeedDrawLine(true);
        legendRenderer.setPointStrokeColor(Color.WHITE);
        renderer.addSeriesRenderer(legendRenderer);

        dataset.addSeries(series);

        // Each call builds a new renderer, dataset and view, so nothing from the previous chart is
        // reused.
        final GraphicalView chartView = ChartFactory.getLineChartView(context, dataset, renderer);
        // 当图表被点击的时候
        chartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        chartView.addPanListener(new PanListener() {
            @Override
            public void panApplied() {
            }
        });

        // Clearing the container before adding puts the chart at child 0, where setHighlighted
        // looks for it. The chart is added at full width and 275dp high.
        container.removeAllViews();
        chartView.repaint();
        container.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dp2px(275)));
    }


    /**
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    public void showGlucoses(String startDate, String endDate, List<VoGlucoseTrend> glucoses, String ste, ViewGroup container) {
        // Same pipeline as showTrend, but over a flat list. There are no target lines, and all
        // three color bands use colorPrimary, so points share one color whatever their value.
        yLabelValues[0] = 0;
        yLabelValues[1] = 10;
        yLabelValues[2] = 20;
        yLabelValues[3] = 30;
        yLabelValues[4] = 40;
        this.container = container;
        // An empty list is treated like null, so the y scale stays at the 0–40 defaults.
        if (glucoses == null || glucoses.isEmpty()) {
            this.glucoses = null;
        } else {
            // Stores the caller's list reference, not a copy.
            this.glucoses = glucoses;
            float max = 0, min = 1.1f;
            for (int i = 0; i < this.glucoses.size(); i++) {
                VoGlucoseTrend trend = this.glucoses.get(i);
                if (i == 0) {
                    max = Float.parseFloat(trend.getValue());
                    min = Float.parseFloat(trend.getValue());
                } else {
                    if (trend.getUnusual() == 4) {
                        if (max < 33.3f) {
                            max = 33.3f;
                        }
                    } else if (trend.getUnusual() == 3) {
                        if (min > 1.1f) {
                            min = 1.1f;
                        }
                    } else {
                        float num = Float.parseFloat(trend.getValue());
                        if (max < num) {
                            max = num;
                        }
                        if (min > num) {
                            min = num;
                        }

                    }

                }
            }
            // Same scaling as showTrend: labels are quarters of 1.2 times the largest reading.
            if (max != 0) {
                yLabelValues[0] = 0;
                DecimalFormat df = new DecimalFormat("0.00");
                yLabelValues[1] = Float.parseFloat(df.format((max + max * 0.2f) / 4 * 100 / 100));
                yLabelValues[2] = Float.parseFloat(df.format(((max + max * 0.2f) / 4 * 2 * 100) / 100));
                yLabelValues[3] = Float.parseFloat(df.format(((max + max * 0.2f) / 4 * 3 * 100) / 100));
                yLabelValues[4] = Float.parseFloat(df.format(((max + max * 0.2f) * 100) / 100));
            }
        }

        if (container.getChildCount() > 1) {
            container.removeViewAt(1);
        }

        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        renderer.setChartTitle("");
        renderer.setYTitle("");
        renderer.setXTitle("");
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setApplyBackgroundColor(true);

        renderer.setMargins(new int[]{20, 1, 0, 0});

        renderer.setShowLegend(false);
        renderer.setFitLegend(true);

        renderer.setZoomEnabled(false, false);
        renderer.setPanEnabled(true, false);
        renderer.setInScroll(true);

        renderer.setClickEnabled(true);
        renderer.setSelectableBuffer(25);
        renderer.setAntialiasing(true);
        renderer.setShowAxes(true);
        renderer.setAxesColor(ContextCompat.getColor(context, R.color.colorPrimary));
        renderer.setAxesLineWidth(2);//设置X、Y轴线的宽度
        renderer.setAxesScaleLineColor(Color.TRANSPARENT);
        renderer.setAxesScaleLineWidth(2);
        renderer.setLabelsTextSize(context.getResources().getDimensionPixelSize(R.dimen.s10));//设置X、Y轴字体的大小

        renderer.setYLabels(0);//设置Y轴标示的刻度值个数
        renderer.setYAxisMin(yLabelValues[0]);
        renderer.setYAxisMax(yLabelValues[4]);
        renderer.addYTextLabel(yLabelValues[0], yLabelValues[0] + "");
        renderer.addYTextLabel(yLabelValues[1], yLabelValues[1] + "");
        renderer.addYTextLabel(yLabelValues[2], yLabelValues[2] + "");
        renderer.addYTextLabel(yLabelValues[3], yLabelValues[3] + "");
        renderer.addYTextLabel(yLabelValues[4], yLabelValues[4] + "");
        renderer.setYLabelsColor(0, ContextCompat.getColor(context, R.color.title));//设置Y轴标示的刻度颜色
        renderer.setYAxisScaleLineAlign(AxesScaleLineAlign.RIGHT);//设置Y轴小刻度线与大刻度线的交点

        renderer.setYLabelsAlign(Paint.Align.LEFT);//设置Y轴标示向左偏移
        renderer.setYLabelsPadding(-10);//设置Y轴标示向左偏移，下面一行为设置纵向偏移
        renderer.setYLabelsVerticalPadding(-5);

        renderer.setXLabels(0);//设置X轴标示的刻度值个数
        renderer.setXLabelsColor(ContextCompat.getColor(context, R.color.title));//设置X轴标示的刻度颜色
        renderer.setXLabelsAlign(Paint.Align.CENTER);

        XYSeries series = new XYSeries("血糖");

        List<String> days = DateUtils.listDatesBetween(endDate, "yyyy-MM-dd", startDate, "yyyy-MM-dd", "MM-dd", true);

        Map<String, Object> map = new HashMap<>();
        int daysL = days.size();
        for (int i = 0; i < daysL; i++) {
            String day = days.get(i);
            renderer.addXTextLabel(i, day);
            map.put(day, (double) i);
        }
        if (this.glucoses != null) {
            for (int i = 0, ii = this.glucoses.size(); i < ii; i++) {
                VoGlucoseTrend trend = this.glucoses.get(i);
                if (trend != null) {
                    String day;
                    long time = trend.getOriginMeasureTime();
                    String hourT, minuteT, secondT, millisecondT;
                    day = DateUtils.formatMillis(time, "MM-dd");
                    hourT = DateUtils.formatMillis(time, "HH");
                    minuteT = DateUtils.formatMillis(time, "mm");
                    secondT = DateUtils.formatMillis(time, "ss");
                    millisecondT = DateUtils.formatMillis(time, "S");
                    if (map.containsKey(day)) {
                        Double h = Double.parseDouble(hourT) * 60 * 60 * 1000;
                        Double m = Double.parseDouble(minuteT) * 60 * 1000;
                        Double s = Double.parseDouble(secondT) * 1000;
                        Double ms = Double.parseDouble(String.valueOf(Integer.parseInt(millisecondT)));
                        Double fractional = (h + m + s + ms) / 8.6399999E7;
                        Double dayNum = ((Double) map.get(day)) + fractional;
                        Float yValue = 0f;
                        if (trend.getUnusual() == 4) {
                            yValue = 33.3f;
                        } else if (trend.getUnusual() == 3) {
                            yValue = 1.1f;
                        } else {
                            yValue = Float.parseFloat(trend.getValue());
                        }
                        if (yValue != null) {
                            rangeOffset(yValue);
                            series.add(dayNum, yValue, trend);
                        }
                    }
                }
            }
        }

        // 设置X轴坐标范围
        renderer.setXAxisMax(daysL < 6 ? (daysL - 1) * 0.5d + 3 : daysL);
        renderer.setXAxisMin(daysL < 6 ? (daysL - 1) * 0.5d - 3 : daysL - 6.5d);
        renderer.setPanLimits(new double[]{-0.5, daysL, 0, 0});

        SupportSeriesRender supportName = new SupportSeriesRender();
        supportName.setClickPointColor(Color.parseColor("#8F77AA"));
        supportName.setColorLevelValid(true);
        ArrayList<SupportColorLevel> levels = new ArrayList<>();
        float bandMax = this.targetMax + 0.0015f;
        // The band limits come from the target fields, whatever showTrend or the constructor left
        // in them. Since every band has the same color, they only matter to the renderer's band
        // lookup.
        SupportColorLevel level1 = new SupportColorLevel(0.0, targetMin, ContextCompat.getColor(context, R.color.colorPrimary));
        SupportColorLevel level2 = new SupportColorLevel(targetMin, bandMax, ContextCompat.getColor(context, R.color.colorPrimary));
        SupportColorLevel level3 = new SupportColorLevel(bandMax, 33.3f, ContextCompat.getColor(context, R.color.colorPrimary));
        levels.add(level1);
        levels.add(level2);
        levels.add(level3);
        supportName.setColorLevelList(levels);
        renderer.addSupportRenderer(supportName);
        // Here the highlighted color is colorPrimary. setHighlighted always writes 0xFFEF7700, the
        // showTrend color, so toggling it after this method changes the line to that color.
        XYSeriesRenderer legendRenderer = createSeriesRenderer(highlighted ? ContextCompat.getColor(context, R.color.colorPrimary) : 0);
        legendRenderer.setIsNeedDrawLine(true);
        legendRenderer.setPointStrokeColor(Color.WHITE);
        renderer.addSeriesRenderer(legendRenderer);

        dataset.addSeries(series);

        final GraphicalView chartView = ChartFactory.getLineChartView(context, dataset, renderer);
        // 当图表被点击的时候
        chartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        chartView.addPanListener(new PanListener() {
            @Override
            public void panApplied() {
            }
        });

        container.removeAllViews();
        chartView.repaint();
        container.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dp2px(275)));
    }


    /**
     * Stores the flag first, so a chart drawn later picks it up even when no chart exists yet.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        // Returns when neither draw method has run yet, or the container has been emptied since.
        if (container == null || container.getChildCount() == 0) return;
        // Both draw methods leave the chart as the container's first and only child.
        View view = container.getChildAt(0);
        if (view instanceof GraphicalView) {
            AbstractChart chart = ((GraphicalView) view).getChart();
            if (chart instanceof LineChart) {
                SimpleSeriesRenderer[] seriesRenderers = ((LineChart) chart).getRenderer().getSeriesRenderers();
                if (seriesRenderers != null && seriesRenderers.length > 0) {
                    // Only the last series renderer is recolored, matching the one series renderer
                    // each draw method adds.
                    seriesRenderers[seriesRenderers.length - 1].setColor(this.highlighted ? 0xFFEF7700 : 0);
                }
            }
            // Invalidating makes the view redraw with the new color without rebuilding the chart.
            view.invalidate();
        }
    }

}
