/*
 * Contract for saving a glucose reading. addGlucose is the manual entry point, and
 * addGlucoseWithTimeType also carries a device serial; both report back through AddGlucoseView.
 */
package physical.detail.glucose;

import app.base.BasePresenter;

public abstract class AddGlucosePresenter extends BasePresenter<AddGlucoseView> {
    public AddGlucosePresenter(AddGlucoseView view) {
        super(view);
    }

    abstract public void addGlucose(String patientId, String userId, float glucose, String timeType, int measureType, String measureTime, String comment);

    abstract public void addGlucoseWithTimeType(String patientId, String userId, float glucose, String deviceSN, String timeType, int measureType, String measureTime, String comment);
}
