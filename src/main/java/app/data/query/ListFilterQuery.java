/*
 * Fetches a filtered list as a raw string, passing a keyword, string ids and a start and end bound
 * straight to ApiService.
 */
package app.data.query;

import io.reactivex.Observable;

import java.util.List;

import app.common.BaseUseCase;

public class ListFilterQuery extends BaseUseCase<String, ListFilterQuery.ListFilterRequest> {

    public static class ListFilterRequest extends RequestParams {

        public String keyword;
        public List<String> ids;
        public String start;
        public String end;

        public ListFilterRequest(String keyword, List<String> ids, String start, String end) {
            this.keyword = keyword;
            this.ids = ids;
            this.start = start;
            this.end = end;
        }
    }


    @Override
    public Observable<String> fetch(ListFilterRequest request) {
        // Fields go in constructor order, and nothing is checked, so null values reach the
        // ApiService call as they are.
        return  ApiService.getFilteredList(request.keyword,request.ids,request.start,request.end);
    }
}
