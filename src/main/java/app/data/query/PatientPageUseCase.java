/*
 * Fetches a page of patients filtered by department, status and keyword and converts it into a
 * Page of VoPatient. The source page's counters and the converted list go into the Page, and a
 * null source page becomes an empty first page.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import com.cyvara.domain.vo.Page;
import com.cyvara.domain.vo.VoPatient;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.Patient;

import java.util.ArrayList;

public class PatientPageUseCase extends BaseUseCase<Page<VoPatient>, PatientPageUseCase.PatientPageParams> {

    /**
     * pageSize defaults to 20 and is not a constructor argument; the constructor takes deptId
     * first, while the data source call sends pageNo and pageSize first.
     */
    public static class PatientPageParams extends RequestParams{
        public int pageNo;
        public int pageSize = 20;
        public String keyword;
        public String deptId;
        public int status;

        public PatientPageParams(String deptId, int status, String keyword, int pageNo) {
            this.pageNo = pageNo;
            this.keyword = keyword;
            this.deptId = deptId;
            this.status = status;
        }
    }

    @Override
    public Observable<Page<VoPatient>> execute(PatientPageParams requestParam) {
        return dataSource.getPatientPage(
                requestParam.pageNo, requestParam.pageSize, requestParam.deptId, requestParam.keyword, requestParam.status)
                .map(new io.reactivex.functions.Function<PageResponse<Patient>, Page<VoPatient>>() {
                    @Override
                    public Page<VoPatient> apply(PageResponse<Patient> pageResponse) throws Exception {
                        if (pageResponse != null) {
                            return new Page<>(pageResponse.getPageNo(), pageResponse.getCount(), pageResponse.getTotalPage(), pageResponse.getTotalCount(), pageResponse.getPageSize(), VoPatient.transform(pageResponse.getLists()));
                        } else {
                            // A null response yields pageNo 1, count 0, totalPage 0, totalCount 0,
                            // pageSize 0 and an empty list, so this function does not return null.
                            return new Page<>(1, 0, 0, 0, 0, new ArrayList<VoPatient>());
                        }
                    }
                });
    }
}
