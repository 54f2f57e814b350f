/*
 * Sends a pair of string values with a note to the server and emits the raw string reply.
 */
package app.data.query;

import io.reactivex.Observable;

import app.common.BaseUseCase;

/**
 * 配对值
 */
public class PairedValueQuery extends BaseUseCase<String, PairedValueQuery.PairedValueRequest> {

    public static class PairedValueRequest extends RequestParams {

        public String first;
        public String second;
        public String note;

        public PairedValueRequest(String first, String second, String note) {
            this.first = first;
            this.second = second;
            this.note = note;
        }
    }


    @Override
    public Observable<String> fetch(PairedValueRequest request) {
        // The three fields are forwarded unchanged in constructor order: first, second, then note.
        return ApiService.getPairedValues(request.first, request.second, request.note);
    }
}
