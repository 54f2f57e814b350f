/*
 * Looks up an outpatient's information by patient ID. The request holds only the ID, and
 * buildObservable hands it straight to ApiService.getOutPatientInfo and returns that Observable
 * without mapping.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import com.cyvara.network.dto.OutPatientInfo;

/**
 * 获取门诊患者信息任务
 */
public class OutPatientInfoTask extends BaseUseCase<OutPatientInfo, OutPatientInfoTask.OutPatientInfoRequest> {

    @Override
    public Observable<OutPatientInfo> buildObservable(OutPatientInfoRequest requestValues) {
        return ApiService.getOutPatientInfo(requestValues.patientId);
    }

    /**
     * 获取门诊患者信息请求实体
     */
    public static class OutPatientInfoRequest extends RequestParams {
        /**
         * 患者ID
         */
        public String patientId;

        public OutPatientInfoRequest(String patientId) {
            this.patientId = patientId;
        }

    }
}
