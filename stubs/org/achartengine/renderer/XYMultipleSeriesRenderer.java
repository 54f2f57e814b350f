// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.renderer;

import android.graphics.Paint;

import org.achartengine.renderer.support.AxesScaleLineAlign;
import org.achartengine.renderer.support.SupportSeriesRender;
import org.achartengine.renderer.support.SupportTargetLineStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * How an XY chart looks: background, margins, axes, their scale lines and text labels, the shown X
 * and Y ranges, panning, target lines, and one renderer (and support renderer) per series. Sizes are
 * in pixels. Titles, legend, zoom and numeric labels are not drawn: their setters only accept the
 * callers' values (all of them turn these off).
 */
public class XYMultipleSeriesRenderer {
    private int backgroundColor = 0xFFFFFFFF;
    private int marginsColor = 0xFFFFFFFF;
    private boolean applyBackgroundColor;
    private int[] margins = {20, 30, 10, 20};
    private boolean panXEnabled = true;
    private boolean inScroll;
    private boolean clickEnabled;
    private boolean antialiasing = true;
    private boolean showAxes = true;
    private int axesColor = 0xFF888888;
    private float axesLineWidth = 1;
    private int axesScaleLineColor = 0xFF888888;
    private float axesScaleLineWidth = 1;
    private AxesScaleLineAlign yAxisScaleLineAlign;
    private float labelsTextSize = 10;
    private int xLabelsColor = 0xFF888888;
    private int yLabelsColor = 0xFF888888;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
    private float yLabelsPadding;
    private float yLabelsVerticalPadding;
    private final Map<Double, String> xTextLabels = new TreeMap<>();
    private final Map<Double, String> yTextLabels = new TreeMap<>();
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private double[] panLimits;
    private boolean targetLineVisible;
    private float[] targetValue;
    private int[] targetLineColor;
    private SupportTargetLineStyle targetLineStyle;
    private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<>();
    private final List<SupportSeriesRender> supportRenderers = new ArrayList<>();

    public void setChartTitle(String title) { }
    public void setXTitle(String title) { }
    public void setYTitle(String title) { }
    public void setShowLegend(boolean show) { }
    public void setFitLegend(boolean fit) { }
    public void setZoomEnabled(boolean x, boolean y) { }
    public void setXLabels(int count) { }
    public void setYLabels(int count) { }

    /** The plot area's colour, drawn when setApplyBackgroundColor(true). */
    public void setBackgroundColor(int color) { this.backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }

    /** The colour around the plot area, drawn when setApplyBackgroundColor(true). */
    public void setMarginsColor(int color) { this.marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }

    public void setApplyBackgroundColor(boolean apply) { this.applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }

    /** top, left, bottom, right; the X labels get a line of their own above the bottom margin. */
    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }

    /** Only panning along X is done. */
    public void setPanEnabled(boolean x, boolean y) { this.panXEnabled = x; }
    public boolean isPanXEnabled() { return panXEnabled; }

    /** Min X, max X, min Y, max Y: panning keeps the shown X range inside min X..max X. */
    public void setPanLimits(double[] panLimits) { this.panLimits = panLimits; }
    public double[] getPanLimits() { return panLimits; }

    /** The chart sits in a scrolling parent, which must leave it the sideways drags. */
    public void setInScroll(boolean inScroll) { this.inScroll = inScroll; }
    public boolean isInScroll() { return inScroll; }

    /** Whether a tap clicks the view. */
    public void setClickEnabled(boolean enabled) { this.clickEnabled = enabled; }
    public boolean isClickEnabled() { return clickEnabled; }

    /** For picking a tapped point; a tap here only clicks the view. */
    public void setSelectableBuffer(int buffer) { }

    public void setAntialiasing(boolean antialiasing) { this.antialiasing = antialiasing; }
    public boolean isAntialiasing() { return antialiasing; }

    public void setShowAxes(boolean show) { this.showAxes = show; }
    public boolean isShowAxes() { return showAxes; }

    public void setAxesColor(int color) { this.axesColor = color; }
    public int getAxesColor() { return axesColor; }

    public void setAxesLineWidth(float width) { this.axesLineWidth = width; }
    public float getAxesLineWidth() { return axesLineWidth; }

    /** The short scale lines drawn on the axes at each label. */
    public void setAxesScaleLineColor(int color) { this.axesScaleLineColor = color; }
    public int getAxesScaleLineColor() { return axesScaleLineColor; }

    public void setAxesScaleLineWidth(float width) { this.axesScaleLineWidth = width; }
    public float getAxesScaleLineWidth() { return axesScaleLineWidth; }

    public void setYAxisScaleLineAlign(AxesScaleLineAlign align) { this.yAxisScaleLineAlign = align; }
    public AxesScaleLineAlign getYAxisScaleLineAlign() { return yAxisScaleLineAlign; }

    public void setLabelsTextSize(float size) { this.labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }

    public void setXLabelsColor(int color) { this.xLabelsColor = color; }
    public int getXLabelsColor() { return xLabelsColor; }

    /** There is one Y scale, so scale is not used. */
    public void setYLabelsColor(int scale, int color) { this.yLabelsColor = color; }
    public int getYLabelsColor() { return yLabelsColor; }

    public void setXLabelsAlign(Paint.Align align) { this.xLabelsAlign = align; }
    public Paint.Align getXLabelsAlign() { return xLabelsAlign; }

    public void setYLabelsAlign(Paint.Align align) { this.yLabelsAlign = align; }
    public Paint.Align getYLabelsAlign() { return yLabelsAlign; }

    /** Gap from the Y labels' anchor to the Y axis on its right; negative puts them right of it. */
    public void setYLabelsPadding(float padding) { this.yLabelsPadding = padding; }
    public float getYLabelsPadding() { return yLabelsPadding; }

    /** Shift of the Y labels down from the middle of their scale line; negative moves them up. */
    public void setYLabelsVerticalPadding(float padding) { this.yLabelsVerticalPadding = padding; }
    public float getYLabelsVerticalPadding() { return yLabelsVerticalPadding; }

    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public Map<Double, String> getXTextLabels() { return xTextLabels; }

    public void addYTextLabel(double y, String text) { yTextLabels.put(y, text); }
    public Map<Double, String> getYTextLabels() { return yTextLabels; }

    /** Unset X and Y bounds follow the data. */
    public void setXAxisMin(double min) { this.xAxisMin = min; }
    public double getXAxisMin() { return xAxisMin; }

    public void setXAxisMax(double max) { this.xAxisMax = max; }
    public double getXAxisMax() { return xAxisMax; }

    public void setYAxisMin(double min) { this.yAxisMin = min; }
    public double getYAxisMin() { return yAxisMin; }

    public void setYAxisMax(double max) { this.yAxisMax = max; }
    public double getYAxisMax() { return yAxisMax; }

    public void setTargetLineVisible(boolean visible) { this.targetLineVisible = visible; }
    public boolean isTargetLineVisible() { return targetLineVisible; }

    /** The Y values of the horizontal target lines. */
    public void setTargetValue(float[] values) { this.targetValue = values; }
    public float[] getTargetValue() { return targetValue; }

    /** One colour per target value; a value without one takes the axes colour. */
    public void setTargetLineColor(int[] colors) { this.targetLineColor = colors; }
    public int[] getTargetLineColor() { return targetLineColor; }

    public void setTargetLineStyle(SupportTargetLineStyle style) { this.targetLineStyle = style; }
    public SupportTargetLineStyle getTargetLineStyle() { return targetLineStyle; }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { seriesRenderers.add(renderer); }
    public SimpleSeriesRenderer[] getSeriesRenderers() { return seriesRenderers.toArray(new SimpleSeriesRenderer[0]); }

    /** Support renderers pair with the series in the order they are added. */
    public void addSupportRenderer(SupportSeriesRender renderer) { supportRenderers.add(renderer); }
    public SupportSeriesRender getSupportRenderer(int index) {
        return index < supportRenderers.size() ? supportRenderers.get(index) : null;
    }
}
