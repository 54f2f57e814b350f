/*
 * Loads measurement history as a raw string, filtered by name, type, a start and end bound, room
 * and ward.
 */
package app.data.query;

import io.reactivex.Observable;

import app.common.BaseUseCase;

/**
 * 测量历史
 */
public class MeasureQuery extends BaseUseCase<String, MeasureQuery.MeasureRequest> {

    public static class MeasureRequest extends RequestParams {

        public String name;
        public int type;
        public String start;
        public String end;
        public String room;
        public String ward;

        public MeasureRequest(String name, int type, String start, String end, String room, String ward) {
            this.name = name;
            this.type = type;
            this.start = start;
            this.end = end;
            this.room = room;
            this.ward = ward;
        }
    }


    @Override
    public Observable<String> fetch(MeasureRequest request) {
        // All six fields are forwarded in constructor order with no defaults or checks, so the
        // caller decides every filter value.
        return ApiService.getMeasures(request.name, request.type, request.start, request.end, request.room, request.ward);
    }
}
