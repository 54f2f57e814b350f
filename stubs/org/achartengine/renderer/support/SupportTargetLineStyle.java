// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.renderer.support;

/**
 * Stroke of the target lines (solid when none is set).
 */
public enum SupportTargetLineStyle {
    Line_Dotted
}
