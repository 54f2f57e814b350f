/*
 * Declares the patient detail presenter: it loads one patient's info by user id and loads the
 * detail permissions.
 */
package app.mz.patientdetail;

import app.base.BasePresenter;

public abstract class PatientDetailPresenter extends BasePresenter<PatientDetailView> {

    public PatientDetailPresenter(PatientDetailView view) {
        super(view);
    }

    public abstract void loadPatientInfo(String patientUserId);

    public abstract void loadPermissions(boolean today);

}
