/*
 * Abstract presenter for the patient info screen that adds a save operation to the base presenter
 * bound to PatientInfoView.
 */
package app.mz.patientinfo;

import app.base.BasePresenter;

public abstract class PatientInfoPresenter extends BasePresenter<PatientInfoView> {
    public PatientInfoPresenter(PatientInfoView view) {
        super(view);
    }

    public abstract void savePatientInfo(String patId, String idCard, String primaryDocId, String deptId, String patName, String phoneNum, int gender, String birthday);
}
