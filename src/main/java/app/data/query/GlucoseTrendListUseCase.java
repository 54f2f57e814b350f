/*
 * Fetches a patient's glucose records for a date range and day count from
 * dataSource.getGlucoseList and converts the whole list with VoGlucoseTrend.transform, emitting
 * one converted list per source emission. No grouping or sorting happens here.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import com.cyvara.domain.vo.VoGlucoseTrend;
import com.cyvara.network.dto.GlucoseRecord;

import java.util.List;

public class GlucoseTrendListUseCase extends BaseUseCase<List<VoGlucoseTrend>, GlucoseTrendListUseCase.GlucoseTrendListParams> {
    @Override
    public Observable<List<VoGlucoseTrend>> execute(GlucoseTrendListParams requestParam) {
        return dataSource.getGlucoseList(
                requestParam.patientId, requestParam.startDate, requestParam.endDate, requestParam.days)
                .map(new io.reactivex.functions.Function<List<GlucoseRecord>, List<VoGlucoseTrend>>() {
                    @Override
                    public List<VoGlucoseTrend> apply(List<GlucoseRecord> glucoseRecords) throws Exception {
                        return VoGlucoseTrend.transform(glucoseRecords);
                    }
                });
    }


    /**
     * days is passed next to startDate and endDate as a separate argument; neither value is
     * derived from the other in this class.
     */
    public static class GlucoseTrendListParams extends RequestParams{
        public String patientId;
        public String startDate;
        public String endDate;
        public int days;


        public GlucoseTrendListParams(String patientId, String startDate, String endDate, int days) {
            this.patientId = patientId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.days = days;
        }
    }
}
