// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A chart that draws itself into a rectangle of a canvas.
 */
public abstract class AbstractChart {
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}
