// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A series of (x, y) points kept in ascending x order. The title is not kept (nothing reads it).
 */
public class XYSeries {
    private final List<double[]> points = new ArrayList<>();

    public XYSeries(String title) { }

    /** Adds a point after every point whose x is not greater. The tag is not kept (nothing reads it). */
    public synchronized void add(double x, double y, Object tag) {
        int i = points.size();
        while (i > 0 && points.get(i - 1)[0] > x) {
            i--;
        }
        points.add(i, new double[]{x, y});
    }

    public synchronized int getItemCount() { return points.size(); }

    public synchronized double getX(int index) { return points.get(index)[0]; }

    public synchronized double getY(int index) { return points.get(index)[1]; }
}
