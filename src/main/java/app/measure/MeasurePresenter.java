/*
 * Declares the measurement-screen operations: loading measure types, and loading task lists either
 * by patient or by date and status for a hosNo.
 */
package app.measure;

import app.base.BasePresenter;

public abstract class MeasurePresenter extends BasePresenter<MeasureView> {
    public abstract void loadMeasureTypes();

    public abstract void loadTasksByPatient(String patientId, String hosNo, int examType);

    public abstract void loadTasksByPeriod(String date, int status, String hosNo);

    public MeasurePresenter(MeasureView view) {
        super(view);
    }
}
