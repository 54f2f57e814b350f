/*
 * Forwards a paged, filtered glucose batch request to dataSource.submitBelravanBatch and emits its
 * String result without mapping it. The params hold the patient, device and token identifiers, a
 * date window, paging values and three filter lists for types, time slots and tags.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import java.util.List;

/**
 * Sends the params through submitBelravanBatch and returns its String result.
 */
public class GlucoseListUseCase extends BaseUseCase<String,GlucoseListUseCase.GlucoseListParams> {

    /**
     * pageSize has no default here, so the caller supplies it through the constructor; a zero or
     * negative value is forwarded as is.
     */
    public static class GlucoseListParams extends RequestParams{
        public String patientId;
        public String deviceId;
        public String token;
        public String startDate;
        public String endDate;
        public int pageSize;
        public int pageNo;
        public List<Integer> types;
        public List<String> timeSlots;
        public List<String> tags;

        public GlucoseListParams(String patientId, String deviceId, String token, int pageSize, String startDate, String endDate, int pageNo, List<Integer> types, List<String> timeSlots, List<String> tags) {
            this.patientId = patientId;
            this.deviceId = deviceId;
            this.token = token;
            this.pageSize = pageSize;
            this.startDate = startDate;
            this.endDate = endDate;
            this.pageNo = pageNo;
            this.types = types;
            this.timeSlots = timeSlots;
            this.tags = tags;
        }
    }

    public GlucoseListUseCase() {
    }

    @Override
    public Observable<String> execute(GlucoseListParams requestParam) {
        // Arguments are passed in constructor order, with pageSize ahead of the dates and the
        // three filter lists last; null lists are passed through unchanged.
        return dataSource.submitBelravanBatch(requestParam.patientId,
                requestParam.deviceId, requestParam.token, requestParam.pageSize,
                requestParam.startDate, requestParam.endDate, requestParam.pageNo,
                requestParam.types, requestParam.timeSlots,
                requestParam.tags);
    }
}
