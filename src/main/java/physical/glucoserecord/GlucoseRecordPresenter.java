/*
 * Presenter contract for the record list: load one page of a patient's glucose records by its
 * one-based index.
 */
package physical.glucoserecord;

import app.base.BasePresenter;

public abstract class GlucoseRecordPresenter extends BasePresenter<GlucoseRecordView> {
    public GlucoseRecordPresenter(GlucoseRecordView view) {
        super(view);
    }

    public abstract void loadPage(String patientId, int index);
}
