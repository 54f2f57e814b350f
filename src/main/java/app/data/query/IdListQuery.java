/*
 * Sends a list of integer ids with a status value to the server and emits the raw string reply.
 */
package app.data.query;

import io.reactivex.Observable;

import java.util.List;

import app.common.BaseUseCase;

public class IdListQuery extends BaseUseCase<String, IdListQuery.IdListRequest> {


    public static class IdListRequest extends RequestParams {

        /**
         * The constructor leaves this at -1, so -1 is sent unless a caller assigns the field
         * before fetch.
         */
        public int status = -1;
        public List<Integer> ids;

        public IdListRequest(List<Integer> ids) {
            this.ids = ids;
        }
    }


    @Override
    public Observable<String> fetch(IdListRequest request) {
        return ApiService.getIdList(request.ids, request.status);
    }
}
