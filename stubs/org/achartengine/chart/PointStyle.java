// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.chart;

/**
 * Shape of a series' points.
 */
public enum PointStyle {
    /** A circle, with a ring of the stroke colour and an inner circle of its own colour. */
    CIRCLE_POINT
}
