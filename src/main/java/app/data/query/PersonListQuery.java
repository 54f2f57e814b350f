/*
 * Fetches a page of people as a list of Person, filtered by keyword, and emits the server list
 * without conversion.
 */
package app.data.query;

import com.cyvara.network.dto.Person;

import io.reactivex.Observable;

import java.util.List;

import app.common.BaseUseCase;

public class PersonListQuery extends BaseUseCase<List<Person>, PersonListQuery.PersonListRequest> {



    public static class PersonListRequest extends RequestParams {

        public int pageNo;
        public int pageSize;
        public String keyword;

        public PersonListRequest(int pageNo,int pageSize,String keyword) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.keyword = keyword;
        }
    }


    @Override
    public Observable<List<Person>> fetch(PersonListRequest request) {
        // Unlike the PageResponse queries, only the list comes back, so callers get no paging
        // totals. Both pageNo and pageSize come from the caller.
        return ApiService.getPersonList(request.pageNo,request.pageSize,request.keyword);
    }
}
