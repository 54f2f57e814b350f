// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine.renderer.support;

import java.util.ArrayList;
import java.util.List;

/**
 * The fork's extra point styling: colour bands that colour each point by its Y value. A tapped
 * point is not singled out, so the click point colour is only accepted.
 */
public class SupportSeriesRender {
    private boolean colorLevelValid;
    private List<SupportColorLevel> colorLevelList = new ArrayList<>();

    public void setClickPointColor(int clickPointColor) { }

    public void setColorLevelValid(boolean colorLevelValid) { this.colorLevelValid = colorLevelValid; }

    public void setColorLevelList(List<SupportColorLevel> colorLevelList) {
        this.colorLevelList = colorLevelList == null ? new ArrayList<SupportColorLevel>() : colorLevelList;
    }

    /** The colour of the first band holding value, or defaultColor when bands are off or none holds it. */
    public int colorFor(double value, int defaultColor) {
        if (colorLevelValid) {
            for (SupportColorLevel level : colorLevelList) {
                if (level.contains(value)) {
                    return level.getColor();
                }
            }
        }
        return defaultColor;
    }
}
