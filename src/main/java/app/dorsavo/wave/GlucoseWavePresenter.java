/*
 * Presenter contract for the trend screen: loadTrend requests trend data for a patient, date range
 * and tab number.
 */
package app.dorsavo.wave;

import app.base.BasePresenter;

public abstract class GlucoseWavePresenter extends BasePresenter<GlucoseWaveView> {

    public GlucoseWavePresenter(GlucoseWaveView view) {
        super(view);
    }

    public abstract void loadTrend(String patientId,String startDate,String endDate, int days);

}
