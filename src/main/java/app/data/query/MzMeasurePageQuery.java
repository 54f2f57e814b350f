/*
 * Loads one page of measured people, filtered by a start and end bound and a keyword, and converts
 * the rows to VoMzMeasure. The server's paging counters are copied unchanged into a new
 * PageResponse, and only the list is converted.
 */
package app.data.query;

import com.cyvara.domain.vo.VoMzMeasure;
import com.cyvara.network.dto.MzMeasure;
import com.cyvara.network.dto.PageResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import app.common.BaseUseCase;

/**
 * 检测过的人员列表（分页）
 */
public class MzMeasurePageQuery extends BaseUseCase<PageResponse<VoMzMeasure>, MzMeasurePageQuery.MzMeasurePageRequest> {

    public static class MzMeasurePageRequest extends BaseUseCase.RequestParams {

        /**
         * The constructor does not set this, so pages are 20 rows unless the field is changed
         * before fetch.
         */
        public int pageSize = 20;
        public int pageNo;
        public String start;
        public String end;
        public String keyword;

        public MzMeasurePageRequest(int pageNo, String start, String end, String keyword) {
            this.pageNo = pageNo;
            this.start = start;
            this.end = end;
            this.keyword = keyword;
        }

    }

    @Override
    public Observable<PageResponse<VoMzMeasure>> fetch(MzMeasurePageRequest request) {
        // ApiService takes start, end and keyword before pageNo and pageSize. This differs from
        // the constructor's order of pageNo, start, end, keyword.
        return ApiService.getMzMeasurePage(request.start, request.end, request.keyword, request.pageNo, request.pageSize).map(new Function<PageResponse<MzMeasure>, PageResponse<VoMzMeasure>>() {
            @Override
            public PageResponse<VoMzMeasure> apply(PageResponse<MzMeasure> response) throws Exception {
                PageResponse<VoMzMeasure> dataResponse = new PageResponse<>();
                dataResponse.setTotalCount(response.getTotalCount());
                dataResponse.setPageSize(response.getPageSize());
                dataResponse.setPageNo(response.getPageNo());
                dataResponse.setTotalPage(response.getTotalPage());
                dataResponse.setCount(response.getCount());
                // A null or empty list is swapped for a new empty ArrayList, so subscribers never
                // see null. Non-empty lists go through VoMzMeasure.transform.
                dataResponse.setLists(response.getLists() == null || response.getLists().isEmpty() ? new ArrayList<>() : VoMzMeasure.transform(response.getLists()));
                return dataResponse;
            }
        });
    }
}
