/*
 * Creates PatientInfoModel in prepare and registers it in the inherited tasks collection.
 * savePatientInfo packs its arguments into a request and reports success to the view.
 */
package app.mz.patientinfo;

import app.net.callback.ApiCallback;
import app.core.data.query.PatientInfoModel;

public class PatientInfoPresenterImpl extends PatientInfoPresenter {
    /**
     * Assigned only in prepare, so prepare must run before savePatientInfo.
     */
    private PatientInfoModel model;

    public PatientInfoPresenterImpl(PatientInfoView view) {
        super(view);
    }

    @Override
    public void prepare() {
        model = new PatientInfoModel();
        tasks.add(model);
    }


    @Override
    public void savePatientInfo(String patId, String idCard, String primaryDocId, String deptId, String patName, String phoneNum, int gender, String birthday) {
        // Arguments are passed in the same order the constructor declares them.
        PatientInfoModel.PatientInfoRequest request = new PatientInfoModel.PatientInfoRequest(patId, idCard, primaryDocId, deptId, patName, phoneNum, gender, birthday);
        model.savePatientInfo(request, new ApiCallback<String>(view) {
            @Override
            public void handleResult(String data) {
                // Only a successful result is handled here, by notifying the view.
                view.onSaveSuccess();
            }
        });
    }
}
