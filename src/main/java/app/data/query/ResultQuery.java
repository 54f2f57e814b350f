/*
 * Fetches a result list as a raw string for an id, a name and a start and end bound.
 */
package app.data.query;

import io.reactivex.Observable;

import app.common.BaseUseCase;

public class ResultQuery extends BaseUseCase<String, ResultQuery.ResultRequest> {

    public static class ResultRequest extends RequestParams {

        public int id;
        public String name;
        public String start;
        public String end;

        public ResultRequest(int id, String name, String start, String end) {
            this.id = id;
            this.name = name;
            this.start = start;
            this.end = end;
        }
    }


    @Override
    public Observable<String> fetch(ResultRequest request) {
        // The final argument is fixed at 1, so callers can't vary it through ResultRequest.
        return ApiService.getResultList(request.id, request.name, request.start, request.end, 1);
    }
}
