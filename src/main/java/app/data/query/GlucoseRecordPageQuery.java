/*
 * Loads one page of a patient's glucose records and converts it to display objects. The server
 * page is copied field by field into a new PageResponse of VoGlucoseRecord. The paging counters
 * stay as the server reported them, and only the list changes type.
 */
package app.data.query;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.PageResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import app.common.BaseUseCase;

public class GlucoseRecordPageQuery extends BaseUseCase<PageResponse<VoGlucoseRecord>, GlucoseRecordPageQuery.GlucoseRecordPageRequest> {

    public static class GlucoseRecordPageRequest extends BaseUseCase.RequestParams {

        public String patientId;
        /**
         * The only constructor always overwrites this default with its pageNo argument.
         */
        public int pageNo = 1;
        /**
         * The constructor never sets pageSize, so every request asks for 20 rows unless a caller
         * changes the field afterwards.
         */
        public int pageSize = 20;

        public GlucoseRecordPageRequest(String patientId, int pageNo) {
            this.patientId = patientId;
            this.pageNo = pageNo;
        }
    }

    @Override
    public Observable<PageResponse<VoGlucoseRecord>> fetch(GlucoseRecordPageRequest request) {
        return ApiService.getGlucoseRecordPage(request.patientId, request.pageNo, request.pageSize).map(new Function<PageResponse<GlucoseRecord>, PageResponse<VoGlucoseRecord>>() {
            @Override
            public PageResponse<VoGlucoseRecord> apply(PageResponse<GlucoseRecord> response) throws Exception {
                PageResponse<VoGlucoseRecord> dataResponse = new PageResponse<>();
                dataResponse.setTotalPage(response.getTotalPage());
                dataResponse.setTotalCount(response.getTotalCount());
                dataResponse.setCount(response.getCount());
                dataResponse.setPageNo(response.getPageNo());
                dataResponse.setPageSize(response.getPageSize());
                // A null or empty server list becomes a new empty ArrayList, so subscribers always
                // get a non-null list. Otherwise transform receives the same "yyyy-MM-dd HH:mm"
                // pattern for both of its format arguments.
                dataResponse.setLists(response.getLists() == null || response.getLists().isEmpty() ? new ArrayList<>() : VoGlucoseRecord.transform(response.getLists(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm"));
                return dataResponse;
            }
        });
    }
}
