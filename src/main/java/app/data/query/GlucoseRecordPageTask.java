/*
 * Fetches one page of glucose records, filtered by keyword and time range, and turns a network
 * page of GlucoseRecord into a page of VoGlucoseRecord. The request object carries the paging and
 * filter values. buildObservable passes them to ApiService.queryGlucoseRecords and maps each
 * emitted page through an anonymous function that copies the paging fields and converts the list.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.PageResponse;

/**
 * 血糖记录分页请求数据任务
 *
 */
public class GlucoseRecordPageTask extends BaseUseCase<PageResponse<VoGlucoseRecord>, GlucoseRecordPageTask.GlucoseRecordPageRequest> {

    @Override
    public Observable<PageResponse<VoGlucoseRecord>> buildObservable(GlucoseRecordPageRequest requestValues) {
        return ApiService.queryGlucoseRecords(requestValues.keyword,
                requestValues.pageNo, requestValues.pageSize,
                requestValues.startTime, requestValues.endTime).map(new io.reactivex.functions.Function<PageResponse<GlucoseRecord>, PageResponse<VoGlucoseRecord>>() {
            @Override
            public PageResponse<VoGlucoseRecord> apply(PageResponse<GlucoseRecord> glucoseRecordPageResponse) throws Exception {
                // A new PageResponse is built because the element type differs from the incoming
                // page. Each paging field has to be copied by hand, or the caller would see
                // defaults for it.
                PageResponse<VoGlucoseRecord> response = new PageResponse<>();
                response.setCount(glucoseRecordPageResponse.getCount());
                response.setPageNo(glucoseRecordPageResponse.getPageNo());
                response.setPageSize(glucoseRecordPageResponse.getPageSize());
                // Only the record list goes through VoGlucoseRecord.transform. The counts and page
                // numbers are copied unchanged.
                response.setLists(VoGlucoseRecord.transform(glucoseRecordPageResponse.getLists()));
                response.setTotalPage(glucoseRecordPageResponse.getTotalPage());
                response.setTotalCount(glucoseRecordPageResponse.getTotalCount());
                return response;
            }
        });
    }

    /**
     * 血糖记录分页请求实体
     */
    public static class GlucoseRecordPageRequest extends RequestParams {
        /**
         * 关键字
         */
        public String keyword;
        /**
         * 分页号
         */
        public int pageNo;
        /**
         * 分页大小
         */
        public int pageSize = 20;
        /**
         * 开始日期
         */
        public String startTime;
        /**
         * 结束日期
         */
        public String endTime;

        /**
         * pageSize is not a constructor argument, so every request built here keeps the default of
         * 20 unless the public field is set afterwards.
         */
        public GlucoseRecordPageRequest(String keyword, int pageNo,
                                      String startTime, String endTime) {
            this.keyword = keyword;
            this.pageNo = pageNo;
            this.startTime = startTime;
            this.endTime = endTime;
        }

    }
}
