/*
 * Loads one page of patients as a PageResponse of MzPatient, filtered by patient id and keyword,
 * with no mapping of the server result.
 */
package app.data.query;

import com.cyvara.network.dto.MzPatient;
import com.cyvara.network.dto.PageResponse;

import io.reactivex.Observable;

import app.common.BaseUseCase;

/**
 * Patient 分页查询
 */
public class PatientPageQuery extends BaseUseCase<PageResponse<MzPatient>, PatientPageQuery.PatientPageRequest> {

    public static class PatientPageRequest extends BaseUseCase.RequestParams {

        public int pageNo = 1;
        /**
         * Fixed at 20 because the constructor never sets it.
         */
        public int pageSize = 20;
        public int patientId;
        public String keyword;

        /**
         * The first argument is stored as patientId, and pageNo's default of 1 is always replaced
         * by the argument.
         */
        public PatientPageRequest(int id, int pageNo, String keyword) {
            this.patientId = id;
            this.pageNo = pageNo;
            this.keyword = keyword;
        }
    }


    @Override
    public Observable<PageResponse<MzPatient>> fetch(PatientPageRequest request) {
        return ApiService.getMzPatientPage(request.patientId, request.pageNo, request.pageSize, request.keyword);
    }
}
