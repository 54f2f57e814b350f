/*
 * Declares the two loads of the patient detail screen: inpatient info by patient id, and the
 * permission list.
 */
package app.belravan.patient.detail;

import app.base.BasePresenter;

public abstract class PatientDetailPresenter extends BasePresenter<PatientDetailView> {
    public PatientDetailPresenter(PatientDetailView view) {
        super(view);
    }

    /**
     *加载患者详情信息【住院】
     * @param patientId
     */
    public abstract void loadPatientInfo(String patientId);

    /**
     * 加载权限
     */
    public abstract void loadPermissions();
}
