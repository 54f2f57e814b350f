// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * How a line series is drawn: its line, and its points as circles of the series colour (or of
 * their colour band) over a ring of the stroke colour, with an inner circle. Sizes in pixels.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private boolean fillPoints;
    private float lineWidth = 1;
    private float pointSize = 3;
    private PointStyle pointStyle;
    private float pointStrokeWidth;
    private int pointStrokeColor;
    private int innerCircleColor;
    private boolean needDrawLine = true;

    public void setFillPoints(boolean fill) { this.fillPoints = fill; }
    public boolean isFillPoints() { return fillPoints; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public float getLineWidth() { return lineWidth; }

    /** The radius of a point. */
    public void setPointSize(float pointSize) { this.pointSize = pointSize; }
    public float getPointSize() { return pointSize; }

    /** No style: no points. */
    public void setPointStyle(PointStyle style) { this.pointStyle = style; }
    public PointStyle getPointStyle() { return pointStyle; }

    /** The width of the ring around a point. */
    public void setPointStrokeWidth(float width) { this.pointStrokeWidth = width; }
    public float getPointStrokeWidth() { return pointStrokeWidth; }

    public void setPointStrokeColor(int color) { this.pointStrokeColor = color; }
    public int getPointStrokeColor() { return pointStrokeColor; }

    /** A circle of half the point's radius in its middle; 0: none. */
    public void setInnerCircleColor(int color) { this.innerCircleColor = color; }
    public int getInnerCircleColor() { return innerCircleColor; }

    /** Whether the points are joined by a line (they are unless set otherwise). */
    public void setIsNeedDrawLine(boolean needDrawLine) { this.needDrawLine = needDrawLine; }
    public boolean isNeedDrawLine() { return needDrawLine; }
}
