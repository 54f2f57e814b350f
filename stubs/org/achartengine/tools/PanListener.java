// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.tools;

/**
 * Told after the chart has been panned.
 */
public interface PanListener {
    void panApplied();
}
