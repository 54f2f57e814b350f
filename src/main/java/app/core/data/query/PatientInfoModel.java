/*
 * Saves an outpatient's basic details. savePatientInfo passes a PatientInfoRequest and a
 * ResultObserver to the inherited execute. buildObservable maps the request's fields onto
 * dataSource.submitOutRecord and returns its String Observable.
 */
package app.core.data.query;

import app.common.BaseUseCase;
import app.net.observer.ResultObserver;

import io.reactivex.Observable;

/**
 * 保存门诊患者基本信息（mz/patient/update）
 */
public class PatientInfoModel extends BaseUseCase<String, PatientInfoModel.PatientInfoRequest> {

    @Override
    public Observable<String> buildObservable(PatientInfoRequest params) {
        // Arguments follow the constructor's order exactly, gender then birthday last, so both
        // lists must change together.
        return dataSource.submitOutRecord(params.userId, params.idCard, params.docId, params.deptId, params.name,
                params.phone, params.gender, params.birthday);
    }

    public void savePatientInfo(PatientInfoRequest request, ResultObserver<String> observer) {
        execute(request, observer);
    }

    public static class PatientInfoRequest extends RequestParams {

        public String userId, idCard, docId, deptId, name, phone, birthday;
        public int gender;

        /**
         * gender arrives here already as an int code; unlike PatientEditModel, nothing in this
         * class converts display text.
         */
        public PatientInfoRequest(String userId, String idCard, String docId, String deptId, String name,
                                  String phone, int gender, String birthday) {
            this.userId = userId;
            this.idCard = idCard;
            this.docId = docId;
            this.deptId = deptId;
            this.name = name;
            this.phone = phone;
            this.gender = gender;
            this.birthday = birthday;
        }
    }
}
