/*
 * Maps the contract's generic patient actions onto out-of-hospital names: loadPatientInfo,
 * followPatient and unfollowPatient each pass the same id to loadOutPatientInfo, registerPatient
 * and dischargePatient. A concrete subclass must implement those three plus loadPermissions, which
 * stays abstract.
 */
package app.dorsavo.tabs;

import app.core.outhos.tabs.PatientDetailContract;

/**
 * 患者详情界面业务模块:界面的调用转到院外患者的请求(查询、关注、取消关注)
 */
public abstract class PatientDetailBasePresenter extends PatientDetailContract {

    public PatientDetailBasePresenter(PatientDetailView view) {
        super(view);
    }

    public abstract void loadOutPatientInfo(String outUserId);

    public abstract void registerPatient(String outUserId);

    public abstract void dischargePatient(String outUserId);

    @Override
    public void loadPatientInfo(String patientId) {
        loadOutPatientInfo(patientId);
    }

    @Override
    public void followPatient(String patientId) {
        registerPatient(patientId);
    }

    @Override
    public void unfollowPatient(String patientId) {
        dischargePatient(patientId);
    }
}
