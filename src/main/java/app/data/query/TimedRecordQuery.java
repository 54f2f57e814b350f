/*
 * Fetches records as a raw string for a long timestamp, a name and a start and end bound.
 */
package app.data.query;

import io.reactivex.Observable;

import app.common.BaseUseCase;

public class TimedRecordQuery extends BaseUseCase<String, TimedRecordQuery.TimedRecordRequest> {

    public static class TimedRecordRequest extends RequestParams {

        public long timestamp;
        public String name;
        public String start;
        public String end;

        public TimedRecordRequest(long timestamp, String name, String start, String end) {
            this.timestamp = timestamp;
            this.name = name;
            this.start = start;
            this.end = end;
        }
    }


    @Override
    public Observable<String> fetch(TimedRecordRequest request) {
        // All four fields go in constructor order, and the timestamp stays a long, so no narrowing
        // happens before the call.
        return ApiService.getTimedRecords(request.timestamp,request.name,request.start,request.end);
    }
}
