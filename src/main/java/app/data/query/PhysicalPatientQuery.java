/*
 * Fetches one PhysicalPatient by string id and emits the server object without conversion.
 */
package app.data.query;

import com.cyvara.network.dto.PhysicalPatient;

import io.reactivex.Observable;

import app.common.BaseUseCase;

public class PhysicalPatientQuery extends BaseUseCase<PhysicalPatient, PhysicalPatientQuery.PhysicalPatientRequest> {

    public static class PhysicalPatientRequest extends BaseUseCase.RequestParams {

        public String id;

        public PhysicalPatientRequest(String id) {
            this.id = id;
        }

    }

    @Override
    public Observable<PhysicalPatient> fetch(PhysicalPatientRequest request) {
        // The id goes through unchecked, and there is no local lookup before the server call.
        return ApiService.getPhysicalPatient(request.id);

    }

}
