// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.renderer.support;

/**
 * Side of the Y axis on which its scale lines are drawn (left when none is set).
 */
public enum AxesScaleLineAlign {
    RIGHT
}
