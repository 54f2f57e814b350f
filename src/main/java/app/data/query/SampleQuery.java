/*
 * Fetches sample records as a raw string, filtered by name, code, batch, count, a start and end
 * bound and a note.
 */
package app.data.query;

import io.reactivex.Observable;

import app.common.BaseUseCase;

/**
 * 混样记录
 */
public class SampleQuery extends BaseUseCase<String, SampleQuery.SampleRequest> {

    public static class SampleRequest extends RequestParams {

        public String name;
        public String code;
        public String batch;
        public int count;
        public String start;
        public String end;
        public String note;

        public SampleRequest(String name, String code, String batch, int count, String start, String end, String note) {
            this.name = name;
            this.code = code;
            this.batch = batch;
            this.count = count;
            this.start = start;
            this.end = end;
            this.note = note;
        }
    }


    @Override
    public Observable<String> fetch(SampleRequest request) {
        // ApiService takes these in a different order from the constructor: name, batch, count,
        // start, note, code, end. Any change to either side must keep the two orders matched.
        return ApiService.getSamples(request.name, request.batch, request.count, request.start, request.note, request.code, request.end);
    }
}
