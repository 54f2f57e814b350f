/*
 * Fetches one record by its long id and emits the server's raw string reply.
 */
package app.data.query;

import io.reactivex.Observable;

import app.common.BaseUseCase;

public class LongIdQuery extends BaseUseCase<String, LongIdQuery.LongIdRequest> {

    public static class LongIdRequest extends RequestParams {

        /**
         * The id is kept as a long all the way, so values beyond int range reach getRecordById
         * intact.
         */
        public long id;

        public LongIdRequest(long id) {
            this.id = id;
        }
    }


    @Override
    public Observable<String> fetch(LongIdRequest request) {
        return ApiService.getRecordById(request.id);
    }
}
