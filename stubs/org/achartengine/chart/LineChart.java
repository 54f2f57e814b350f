// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.support.AxesScaleLineAlign;
import org.achartengine.renderer.support.SupportSeriesRender;
import org.achartengine.renderer.support.SupportTargetLineStyle;

import java.util.Map;

/**
 * A line chart: background, target lines, each series as a line and points in its renderer's
 * colours, then the axes with their scale lines and text labels. GraphicalView pans its X range.
 */
public class LineChart extends AbstractChart {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    /** The plot area and the ranges of the last draw; unset bounds follow the data. */
    private final RectF plot = new RectF();
    private double xMin, xMax, yMin, yMax;

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() { return renderer; }

    /**
     * Unlike AChartEngine's XY charts, no chart or axis titles, legend or numeric axis labels are
     * drawn: only the text labels added to the renderer mark the axes.
     */
    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.reset();
        paint.setAntiAlias(renderer.isAntialiasing());
        float textSize = renderer.getLabelsTextSize();
        int[] m = renderer.getMargins();
        plot.set(x + m[1], y + m[0], x + width - m[3], y + height - m[2] - textSize * 1.5f);
        computeRanges();
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getMarginsColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(plot, paint);
        }
        drawTargetLines(canvas, paint);
        canvas.save();
        canvas.clipRect(plot.left, y, plot.right, y + height);
        SimpleSeriesRenderer[] renderers = renderer.getSeriesRenderers();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            if (s < renderers.length && renderers[s] instanceof XYSeriesRenderer) {
                drawSeries(canvas, paint, s, dataset.getSeriesAt(s), (XYSeriesRenderer) renderers[s]);
            }
        }
        canvas.restore();
        drawAxes(canvas, paint);
    }

    private void computeRanges() {
        double dxMin = Double.NaN, dxMax = Double.NaN, dyMin = Double.NaN, dyMax = Double.NaN;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                dxMin = min(dxMin, series.getX(i));
                dxMax = -min(-dxMax, -series.getX(i));
                dyMin = min(dyMin, series.getY(i));
                dyMax = -min(-dyMax, -series.getY(i));
            }
        }
        xMin = or(renderer.getXAxisMin(), or(dxMin, 0));
        xMax = or(renderer.getXAxisMax(), or(dxMax, xMin + 1));
        yMin = or(renderer.getYAxisMin(), or(dyMin, 0));
        yMax = or(renderer.getYAxisMax(), or(dyMax, yMin + 1));
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
    }

    private static double min(double a, double b) { return Double.isNaN(a) || b < a ? b : a; }

    private static double or(double value, double otherwise) {
        return Double.isNaN(value) ? otherwise : value;
    }

    private float toX(double value) {
        return (float) (plot.left + (value - xMin) / (xMax - xMin) * plot.width());
    }

    private float toY(double value) {
        return (float) (plot.bottom - (value - yMin) / (yMax - yMin) * plot.height());
    }

    /** color with its alpha scaled by alpha / 255. */
    private static int withAlpha(int color, int alpha) {
        return (color & 0xFFFFFF) | (Color.alpha(color) * alpha / 255 << 24);
    }

    private void drawTargetLines(Canvas canvas, Paint paint) {
        float[] values = renderer.getTargetValue();
        if (!renderer.isTargetLineVisible() || values == null) {
            return;
        }
        int[] colors = renderer.getTargetLineColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        if (renderer.getTargetLineStyle() == SupportTargetLineStyle.Line_Dotted) {
            paint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] >= yMin && values[i] <= yMax) {
                paint.setColor(colors != null && i < colors.length ? colors[i] : renderer.getAxesColor());
                canvas.drawLine(plot.left, toY(values[i]), plot.right, toY(values[i]), paint);
            }
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawSeries(Canvas canvas, Paint paint, int index, XYSeries series, XYSeriesRenderer r) {
        int alpha = Color.alpha(r.getColor());
        int count = series.getItemCount();
        if (r.isNeedDrawLine() && count > 1) {
            Path path = new Path();
            path.moveTo(toX(series.getX(0)), toY(series.getY(0)));
            for (int i = 1; i < count; i++) {
                path.lineTo(toX(series.getX(i)), toY(series.getY(i)));
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r.getLineWidth());
            paint.setColor(r.getColor());
            canvas.drawPath(path, paint);
        }
        SupportSeriesRender support = renderer.getSupportRenderer(index);
        float size = r.getPointSize();
        for (int i = 0; i < count; i++) {
            float px = toX(series.getX(i)), py = toY(series.getY(i));
            if (r.getPointStyle() != null) {
                int color = support == null ? r.getColor() : support.colorFor(series.getY(i), r.getColor());
                paint.setStyle(Paint.Style.FILL);
                if (r.getPointStrokeWidth() > 0) {
                    paint.setColor(withAlpha(r.getPointStrokeColor(), alpha));
                    canvas.drawCircle(px, py, size + r.getPointStrokeWidth(), paint);
                }
                paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(withAlpha(color, alpha));
                canvas.drawCircle(px, py, size, paint);
                if (r.getInnerCircleColor() != 0) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(withAlpha(r.getInnerCircleColor(), alpha));
                    canvas.drawCircle(px, py, size / 2, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawAxes(Canvas canvas, Paint paint) {
        float textSize = renderer.getLabelsTextSize();
        float scaleLine = textSize / 3;
        if (renderer.isShowAxes()) {
            paint.setColor(renderer.getAxesColor());
            paint.setStrokeWidth(renderer.getAxesLineWidth());
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        }
        paint.setTextSize(textSize);
        boolean right = renderer.getYAxisScaleLineAlign() == AxesScaleLineAlign.RIGHT;
        for (Map.Entry<Double, String> e : renderer.getYTextLabels().entrySet()) {
            if (e.getKey() < yMin || e.getKey() > yMax) {
                continue;
            }
            float py = toY(e.getKey());
            paint.setColor(renderer.getAxesScaleLineColor());
            paint.setStrokeWidth(renderer.getAxesScaleLineWidth());
            canvas.drawLine(plot.left, py, right ? plot.left + scaleLine : plot.left - scaleLine, py, paint);
            paint.setColor(renderer.getYLabelsColor());
            paint.setTextAlign(renderer.getYLabelsAlign());
            canvas.drawText(e.getValue(), plot.left - renderer.getYLabelsPadding(),
                    py + textSize / 3 + renderer.getYLabelsVerticalPadding(), paint);
        }
        for (Map.Entry<Double, String> e : renderer.getXTextLabels().entrySet()) {
            if (e.getKey() < xMin || e.getKey() > xMax) {
                continue;
            }
            float px = toX(e.getKey());
            paint.setColor(renderer.getAxesScaleLineColor());
            paint.setStrokeWidth(renderer.getAxesScaleLineWidth());
            canvas.drawLine(px, plot.bottom, px, plot.bottom - scaleLine, paint);
            paint.setColor(renderer.getXLabelsColor());
            paint.setTextAlign(renderer.getXLabelsAlign());
            canvas.drawText(e.getValue(), px, plot.bottom + textSize * 1.2f, paint);
        }
    }

    /**
     * Moves the X range by dxPixels of the last drawn plot (a drag to the right shows earlier
     * values), kept inside the renderer's pan limits. Returns whether it moved.
     */
    public boolean pan(float dxPixels) {
        if (!renderer.isPanXEnabled() || plot.width() <= 0) {
            return false;
        }
        double d = -dxPixels / plot.width() * (xMax - xMin);
        double[] limits = renderer.getPanLimits();
        if (limits != null && limits.length >= 2) {
            // A range already past a limit moves no further that way.
            d = d < 0 ? Math.max(d, Math.min(0, limits[0] - xMin))
                    : Math.min(d, Math.max(0, limits[1] - xMax));
        }
        if (d == 0) {
            return false;
        }
        xMin += d;
        xMax += d;
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        return true;
    }
}
