/*
 * Requests one page of outpatients by forwarding page number, status, page size and keyword, in
 * that argument order, to dataSource.getOutPatientPage, and returns its Observable unchanged.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.network.dto.OutPatient;
import com.cyvara.network.dto.PageResponse;

import io.reactivex.Observable;

public class OutPatientPageRequest extends BaseUseCase<PageResponse<OutPatient>, OutPatientPageRequest.OutPatientPageParams> {

    @Override
    public Observable<PageResponse<OutPatient>> buildObservable(OutPatientPageParams params) {
        return dataSource.getOutPatientPage(params.pageNo, params.status, params.pageSize, params.keyword);
    }

    public static class OutPatientPageParams extends RequestParams {

        public int pageNo = 1;
        /**
         * The defaults of pageNo and status are overwritten by every constructor call.
         */
        public int status = 1;
        /**
         * The constructor never sets this, so it stays 20 unless assigned on the instance.
         */
        public int pageSize = 20;

        public String keyword;

        public OutPatientPageParams(int pageNo, int status, String keyword) {
            this.pageNo = pageNo;
            this.status = status;
            this.keyword = keyword;
        }

    }

}
