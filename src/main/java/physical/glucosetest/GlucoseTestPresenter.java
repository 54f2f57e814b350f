/*
 * Presenter contract for recording a glucose test: saveGlucoseTest takes the case id, name,
 * reading value, meal status and time, the unusual flag, measurement time and remark, and reports
 * through a GlucoseTestView.
 */
package physical.glucosetest;

import app.base.BasePresenter;

public abstract class GlucoseTestPresenter extends BasePresenter<GlucoseTestView> {
    public GlucoseTestPresenter(GlucoseTestView view) {
        super(view);
    }

    public abstract void saveGlucoseTest(int caseId,
                                         String name,
                                         float value,
                                         String mealStatus,
                                         String mealTime,
                                         int unusual,
                                         String measureTime,
                                         String remark);
}
