/*
 * Fetches a page of people matching a keyword and emits the PageResponse as the repository returns
 * it, without conversion.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.PersonManagerPerson;

public class PersonManagerPageLoader extends BaseUseCase<PageResponse<PersonManagerPerson>, PersonManagerPageLoader.PersonManagerPageParams> {

    @Override
    public io.reactivex.Observable<PageResponse<PersonManagerPerson>> load(PersonManagerPageParams params) {
        // pageSize goes out as 20 unless the field is changed after construction; pageNo comes
        // from the constructor.
        return DataRepository.getPersonManagerPage(params.keyword, params.pageNo, params.pageSize);
    }

    public static class PersonManagerPageParams extends RequestParams {
        public String keyword; // 搜索字段
        public int pageNo, pageSize = 20;// 分页

        public PersonManagerPageParams(String keyword, int pageNo) {
            this.keyword = keyword;
            this.pageNo = pageNo;
        }
    }
}
