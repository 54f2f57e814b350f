// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of one chart, in the order they were added.
 */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();

    public synchronized void addSeries(XYSeries xySeries) { series.add(xySeries); }

    public synchronized int getSeriesCount() { return series.size(); }

    public synchronized XYSeries getSeriesAt(int index) { return series.get(index); }
}
