// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.renderer.support;

/**
 * A band of Y values, from min (inclusive) to max (exclusive), whose points take color.
 */
public class SupportColorLevel {
    private final double min;
    private final double max;
    private final int color;

    public SupportColorLevel(double min, double max, int color) {
        this.min = min;
        this.max = max;
        this.color = color;
    }

    public boolean contains(double value) { return value >= min && value < max; }

    public int getColor() { return color; }
}
