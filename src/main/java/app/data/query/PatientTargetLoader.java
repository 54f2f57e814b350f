/*
 * Saves a patient's target values by passing the patient id and a list of PatientTarget objects to
 * DataRepository.savePatientTargets, then emits the reply as a String.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.network.dto.PatientTarget;

import java.util.List;

public class PatientTargetLoader extends BaseUseCase<String, PatientTargetLoader.PatientTargetParams> {

    @Override
    public io.reactivex.Observable<String> load(PatientTargetParams params) {
        // The list is forwarded as given; nothing here checks for null or empty.
        return DataRepository.savePatientTargets(params.patientId, params.targets);
    }

    public static class PatientTargetParams extends RequestParams {
        public String patientId; // 患者的Id
        // 患者目标数值
        public List<PatientTarget> targets;

        public PatientTargetParams(String patientId, List<PatientTarget> targets) {
            this.patientId = patientId;
            this.targets = targets;
        }
    }
}
