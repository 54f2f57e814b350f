/*
 * Loads one page of revisit records by keyword and converts them to VoRevisitRecord. A new
 * PageResponse gets the server's page number, page size, count, total count and total page as
 * reported, and the list is converted separately.
 */
package app.data.query;

import com.cyvara.domain.vo.VoRevisitRecord;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.RevisitRecord;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import app.common.BaseUseCase;
import app.net.NullUtils;

/**
 * 回访记录
 */
public class RevisitRecordPageQuery extends BaseUseCase<PageResponse<VoRevisitRecord>, RevisitRecordPageQuery.RevisitRecordPageRequest> {

    public static class RevisitRecordPageRequest extends BaseUseCase.RequestParams {

        /**
         * The constructor always overwrites this default with its pageNo argument.
         */
        public int pageNo = 1;
        /**
         * Never set by the constructor, so requests ask for 20 rows.
         */
        public int pageSize = 20;
        public String keyword;

        public RevisitRecordPageRequest(String keyword, int pageNo) {
            this.keyword = keyword;
            this.pageNo = pageNo;
        }
    }

    @Override
    public Observable<PageResponse<VoRevisitRecord>> fetch(RevisitRecordPageRequest request) {
        return ApiService.getRevisitRecordPage(request.keyword, request.pageNo, request.pageSize).map(new Function<PageResponse<RevisitRecord>, PageResponse<VoRevisitRecord>>() {
            @Override
            public PageResponse<VoRevisitRecord> apply(PageResponse<RevisitRecord> response) throws Exception {
                PageResponse<VoRevisitRecord> dataResponse = new PageResponse<>();
                dataResponse.setPageNo(response.getPageNo());
                dataResponse.setPageSize(response.getPageSize());
                dataResponse.setCount(response.getCount());
                dataResponse.setTotalCount(response.getTotalCount());
                dataResponse.setTotalPage(response.getTotalPage());
                // A list that NullUtils.isEmpty reports empty is replaced with a new ArrayList, so
                // the page always carries a list. Other lists go through
                // VoRevisitRecord.transform.
                dataResponse.setLists(NullUtils.isEmpty(response.getLists()) ? new ArrayList<>() : VoRevisitRecord.transform(response.getLists()));
                return dataResponse;
            }
        });
    }
}
