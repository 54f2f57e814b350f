/*
 * Loads one page of a patient's glucose records and turns it into a page of view objects. The
 * total count, page size, page number, total pages and count are copied unchanged, and only the
 * list is converted through VoGlucoseRecord.transform.
 */
package app.data.query;

import app.common.BaseUseCase;
import app.net.NullUtils;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.PageResponse;

import java.util.ArrayList;

public class GlucoseRecordPageLoader extends BaseUseCase<PageResponse<VoGlucoseRecord>, GlucoseRecordPageLoader.GlucoseRecordPageParams> {

    @Override
    public io.reactivex.Observable<PageResponse<VoGlucoseRecord>> load(GlucoseRecordPageParams params) {
        // pageSize goes out as 20 unless the caller changes the field after construction.
        return DataRepository.getGlucoseRecordPage(params.patientId, params.pageNo, params.pageSize)
                .map(new io.reactivex.functions.Function<PageResponse<GlucoseRecord>, PageResponse<VoGlucoseRecord>>() {
                    @Override
                    public PageResponse<VoGlucoseRecord> apply(PageResponse<GlucoseRecord> response) throws Exception {
                        PageResponse<VoGlucoseRecord> vo = new PageResponse<>();
                        vo.setTotalCount(response.getTotalCount());
                        vo.setPageSize(response.getPageSize());
                        vo.setPageNo(response.getPageNo());
                        vo.setTotalPage(response.getTotalPage());
                        vo.setCount(response.getCount());
                        // A null or empty list becomes a new empty list. Subscribers never receive
                        // a null list, and transform is skipped when there is nothing to convert.
                        vo.setLists(NullUtils.isEmpty(response.getLists()) ? new ArrayList<>() : VoGlucoseRecord.transform(response.getLists()));
                        return vo;
                    }
                });
    }

    public static class GlucoseRecordPageParams extends RequestParams {
        public String patientId; // 患者的Id
        /**
         * Only pageSize has an initializer; pageNo always comes from the constructor.
         */
        public int pageSize = 20, pageNo;// 分页

        public GlucoseRecordPageParams(String patientId, int pageNo) {
            this.patientId = patientId;
            this.pageNo = pageNo;
        }
    }
}
