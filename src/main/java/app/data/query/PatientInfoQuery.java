/*
 * Fetches one patient's details as MzPatientInfo by string patient id and emits the server result
 * without conversion.
 */
package app.data.query;

import com.cyvara.network.dto.MzPatientInfo;

import io.reactivex.Observable;

import app.common.BaseUseCase;

public class PatientInfoQuery extends BaseUseCase<MzPatientInfo, PatientInfoQuery.PatientInfoRequest> {

    public static class PatientInfoRequest extends RequestParams {

        public String patientId;

        public PatientInfoRequest(String patientId) {
            this.patientId = patientId;
        }
    }


    @Override
    public Observable<MzPatientInfo> fetch(PatientInfoRequest request) {
        // The id is not checked here, so null or empty values go to the server as given.
        return ApiService.getMzPatientInfo(request.patientId);
    }
}
