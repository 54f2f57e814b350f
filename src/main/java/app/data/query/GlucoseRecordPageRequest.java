/*
 * Fetches one page of glucose records for a patient and date range through
 * dataSource.getGlucosePageByType. It converts that page into a page of VoGlucoseRecord view
 * objects. It borrows GlucoseReportRequest.GlucoseReportParams as its parameter type, so the page
 * size is 20 unless changed on the instance.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.PageResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class GlucoseRecordPageRequest extends BaseUseCase<PageResponse<VoGlucoseRecord>, GlucoseReportRequest.GlucoseReportParams> {

    @Override
    public Observable<PageResponse<VoGlucoseRecord>> buildObservable(GlucoseReportRequest.GlucoseReportParams params) {
        return dataSource.getGlucosePageByType(params.patientId, params.startDate, params.endDate, params.pageNo, params.pageSize)
                .map(new Function<PageResponse<GlucoseRecord>, PageResponse<VoGlucoseRecord>>() {
                    @Override
                    public PageResponse<VoGlucoseRecord> apply(PageResponse<GlucoseRecord> recordPageResponse) throws Exception {
                        // A new page object is needed because the element type changes. Only the
                        // list goes through VoGlucoseRecord.transform; count, page number, page
                        // size, total pages and total count are copied unchanged from the server
                        // page.
                        PageResponse<VoGlucoseRecord> response = new PageResponse<>();
                        response.setCount(recordPageResponse.getCount());
                        response.setPageNo(recordPageResponse.getPageNo());
                        response.setPageSize(recordPageResponse.getPageSize());
                        response.setLists(VoGlucoseRecord.transform(recordPageResponse.getLists()));
                        response.setTotalPage(recordPageResponse.getTotalPage());
                        response.setTotalCount(recordPageResponse.getTotalCount());
                        return response;
                    }
                });
    }
}
