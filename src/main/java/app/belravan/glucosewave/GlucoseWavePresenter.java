/*
 * Abstract presenter for the glucose wave screen: one call loads a patient's trend for a time
 * range and tab index.
 */
package app.belravan.glucosewave;

import app.base.BasePresenter;

/**
 * @Description : Glucose Wave Presenter
 */
public abstract class GlucoseWavePresenter extends BasePresenter<GlucoseWaveView> {

    public GlucoseWavePresenter(GlucoseWaveView view) {
        super(view);
    }

    public abstract void loadGlucoseTrend(String userId, String bTime, String eTime, int mealIndex);
}
