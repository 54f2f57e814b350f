/*
 * Fetches a patient's glucose records for a start date, an end date and a day count. It then
 * converts the returned list into trend view objects with VoGlucoseTrend.transform, so subscribers
 * get trend data rather than raw records.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.domain.vo.VoGlucoseTrend;
import com.cyvara.network.dto.GlucoseRecord;

import java.util.List;

public class GlucoseTrendLoader extends BaseUseCase<List<VoGlucoseTrend>, GlucoseTrendLoader.GlucoseTrendParams> {

    @Override
    public io.reactivex.Observable<List<VoGlucoseTrend>> load(GlucoseTrendParams params) {
        // All four values are forwarded as given; nothing here checks that startDate precedes
        // endDate or that days agrees with the range.
        return DataRepository.getGlucoseRecords(params.patientId, params.startDate, params.endDate, params.days)
                .map(new io.reactivex.functions.Function<List<GlucoseRecord>, List<VoGlucoseTrend>>() {
                    @Override
                    public List<VoGlucoseTrend> apply(List<GlucoseRecord> records) throws Exception {
                        // Runs once for each emitted list; if transform throws, RxJava's map
                        // passes the exception to subscribers as an error.
                        return VoGlucoseTrend.transform(records);
                    }
                });
    }

    public static class GlucoseTrendParams extends RequestParams {
        public String patientId, startDate, endDate; // 患者ID 开始日期 截止日期
        public int days;

        public GlucoseTrendParams(String patientId, String startDate, String endDate, int days) {
            this.patientId = patientId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.days = days;
        }
    }
}
