// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.renderer;

/**
 * The colour of a series. Values written beside the points are not drawn (the callers turn them
 * off), so their setters only accept the values.
 */
public class SimpleSeriesRenderer {
    private int color = 0xFF0000FF;

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }

    public void setDisplayChartValues(boolean display) { }
    public void setChartValuesTextSize(float textSize) { }
    public void setChartValuesSpacing(float spacing) { }
}
