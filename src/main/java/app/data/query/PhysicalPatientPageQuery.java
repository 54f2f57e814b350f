/*
 * Loads one page of PhysicalPatient records filtered by keyword and converts them to
 * VoPhysicalPatient. A new PageResponse receives the server's count, total page, page number, page
 * size and total count unchanged, and only the list changes type.
 */
package app.data.query;

import com.cyvara.domain.vo.VoPhysicalPatient;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.PhysicalPatient;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import app.common.BaseUseCase;
import app.net.NullUtils;

public class PhysicalPatientPageQuery extends BaseUseCase<PageResponse<VoPhysicalPatient>, PhysicalPatientPageQuery.PhysicalPatientPageRequest> {

    public static class PhysicalPatientPageRequest extends BaseUseCase.RequestParams {

        /**
         * The constructor does not set this, so every request asks for 20 rows unless the field is
         * changed after construction.
         */
        public int pageSize = 20;
        public int pageNo;
        public String keyword;

        public PhysicalPatientPageRequest(int pageNo, String keyword) {
            this.pageNo = pageNo;
            this.keyword = keyword;
        }
    }

    @Override
    public Observable<PageResponse<VoPhysicalPatient>> fetch(PhysicalPatientPageRequest request) {
        return ApiService.getPhysicalPatientPage(request.pageNo, request.pageSize, request.keyword).map(new Function<PageResponse<PhysicalPatient>, PageResponse<VoPhysicalPatient>>() {
            @Override
            public PageResponse<VoPhysicalPatient> apply(PageResponse<PhysicalPatient> patientPageResponse) throws Exception {
                PageResponse<VoPhysicalPatient> dataResponse = new PageResponse<>();
                dataResponse.setCount(patientPageResponse.getCount());
                dataResponse.setTotalPage(patientPageResponse.getTotalPage());
                dataResponse.setPageNo(patientPageResponse.getPageNo());
                dataResponse.setPageSize(patientPageResponse.getPageSize());
                dataResponse.setTotalCount(patientPageResponse.getTotalCount());
                // When NullUtils.isEmpty reports the server list empty, a new empty ArrayList is
                // stored so subscribers get a list object. Otherwise VoPhysicalPatient.transform
                // converts it.
                dataResponse.setLists(NullUtils.isEmpty(patientPageResponse.getLists()) ? new ArrayList<>() : VoPhysicalPatient.transform(patientPageResponse.getLists()));
                return dataResponse;
            }
        });
    }
}
