/*
 * Builds a trend view for a patient and date range from dataSource.getTrendVarargs. Records are
 * transformed to VoGlucoseTrend, grouped by date and then by time slot inside each date. One
 * TrendGlucose is made per date, and these are sorted oldest first. The table info is copied
 * regardless of whether there are records.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.domain.vo.DayGlucoseTrend;
import com.cyvara.domain.vo.TrendGlucose;
import com.cyvara.domain.vo.VoGlucoseTrend;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.network.dto.Trend;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrendRequest extends BaseUseCase<VoTrend, TrendRequest.TrendParams> {

    @Override
    public Observable<VoTrend> buildObservable(TrendParams params) {
        return dataSource.getTrendVarargs(params.patientId, params.startDate, params.endDate, params.types).map(new Function<Trend, VoTrend>() {
            @Override
            public VoTrend apply(Trend trend) throws Exception {
                List<TrendGlucose> reports = new ArrayList<>();
                VoTrend trendResult = new VoTrend();
                trendResult.setTableInfo(trend.getTableInfo());
                // The empty list is set before the check, so a null or empty trend list still
                // yields a non-null, empty glucose list.
                trendResult.setGlucoes(reports);
                if (trend.getList() != null && !trend.getList().isEmpty()) {
                    List<VoGlucoseTrend> lists = VoGlucoseTrend.transform(trend.getList());
                    List<DayGlucoseTrend> dayRecords = new ArrayList<>();
                    Map<String, List<VoGlucoseTrend>> map = new HashMap<>();
                    for (VoGlucoseTrend record : lists) {
                        List<VoGlucoseTrend> orDefault = map.get(record.getDate());
                        if (orDefault == null) {
                            orDefault = new ArrayList<>();
                        }
                        // Putting the same list back for every record leaves exactly one list per
                        // distinct date, so the effect matches a put only on first sight.
                        map.put(record.getDate(), orDefault);
                        orDefault.add(record);
                    }
                    for (Map.Entry<String, List<VoGlucoseTrend>> stringListEntry : map.entrySet()) {
                        dayRecords.add(new DayGlucoseTrend(stringListEntry.getKey(), stringListEntry.getValue()));
                    }
                    // Within each date, records are split by getTimeSlot, keeping input order
                    // inside each slot list.
                    for (DayGlucoseTrend dayRecord : dayRecords) {
                        Map<String, List<VoGlucoseTrend>> typeMap = new HashMap<>();
                        for (VoGlucoseTrend record : dayRecord.getRecords()) {
                            List<VoGlucoseTrend> orDefault = typeMap.get(record.getTimeSlot());
                            if (orDefault == null) {
                                orDefault = new ArrayList<>();
                            }
                            typeMap.put(record.getTimeSlot(), orDefault);
                            orDefault.add(record);
                        }
                        // Fills a new map with the same key-to-list pairs; the lists are shared,
                        // not copied.
                        Map<String, List<VoGlucoseTrend>> stringListMap = new HashMap<>();
                        Set<String> names = typeMap.keySet();
                        for (String name : names) {
                            stringListMap.put(name, typeMap.get(name));
                        }
                        dayRecord.setTypeGlucoses(stringListMap);
                    }
                    for (DayGlucoseTrend dayRecord : dayRecords) {
                        Map<String, List<VoGlucoseTrend>> glucoses = dayRecord.getTypeGlucoses();
                        TrendGlucose trendGlucose = new TrendGlucose(dayRecord.getDate(), glucoses);
                        reports.add(trendGlucose);
                    }
                    // Ascending by measureTime(): values 1000 and 2000 come out as 1000 then 2000.
                    // This is the reverse of GlucoseReportRequest's newest-first order.
                    // Collections.sort is stable, so ties keep their HashMap order.
                    Collections.sort(reports, new Comparator<TrendGlucose>() {
                        @Override
                        public int compare(TrendGlucose o1, TrendGlucose o2) {
                            return Long.compare(o1.measureTime(), o2.measureTime());
                        }
                    });
                    // The same list instance was already set above, so this call changes nothing.
                    trendResult.setGlucoes(reports);
                }
                return trendResult;
            }
        });
    }

    public static class TrendParams extends RequestParams {

        public String patientId;
        public String startDate;
        public String endDate;
        public String[] types;

        /**
         * With no types passed, Java gives an empty array, not null. An explicit null argument
         * stores null.
         */
        public TrendParams(String patientId, String startDate, String endDate, String... types) {
            this.patientId = patientId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.types = types;
        }
    }

}
