/*
 * Fetches a patient's trend data for a date range and a set of time slots and reshapes its records
 * into per-day entries, each mapping a time slot to its records. The table info is copied to the
 * VoTrend first and an empty list is set, so a trend with no records still yields a VoTrend with
 * table info and an empty list. Records are converted, bucketed by date, then by time slot within
 * each date, wrapped as TrendGlucose and sorted by measureTime().
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import com.cyvara.domain.vo.DayGlucoseTrend;
import com.cyvara.domain.vo.TrendGlucose;
import com.cyvara.domain.vo.VoGlucoseTrend;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.network.dto.Trend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlucoseTrendUseCase extends BaseUseCase<VoTrend,GlucoseTrendUseCase.GlucoseTrendParams> {
    @Override
    public Observable<VoTrend> execute(GlucoseTrendParams requestParam) {
        // timeSlots is the varargs array as given; calling the constructor with no slots gives an
        // empty array rather than null.
        return dataSource.getTrend(
                requestParam.patientId, requestParam.startDate, requestParam.endDate, requestParam.timeSlots)
                .map(new io.reactivex.functions.Function<Trend, VoTrend>() {
                    @Override
                    public VoTrend apply(Trend trend) throws Exception {
                        List<TrendGlucose> glucoses = new ArrayList<>();
                        VoTrend vo = new VoTrend();
                        vo.setTableInfo(trend.getTableInfo());
                        // The list is set before it is filled, so the no-records path still
                        // returns a non-null, empty list.
                        vo.setGlucoes(glucoses);
                        if (trend.getList() != null && !trend.getList().isEmpty()) {
                            List<VoGlucoseTrend> trends = VoGlucoseTrend.transform(trend.getList());
                            List<DayGlucoseTrend> dates = new ArrayList<>();
                            //按天分组
                            Map<String, List<VoGlucoseTrend>> dayGroup = new HashMap<>();
                            for (VoGlucoseTrend voGlucoseReport : trends) {
                                // The day key is the getDate() string as returned; records with
                                // the same string share one day.
                                List<VoGlucoseTrend> group = dayGroup.get(voGlucoseReport.getDate());
                                if (group == null) {
                                    group = new ArrayList<>();
                                }
                                // put runs for every record and stores the same list again for an
                                // existing key; a new list is created only for the first record of
                                // a date.
                                dayGroup.put(voGlucoseReport.getDate(), group);
                                group.add(voGlucoseReport);
                            }
                            for (Map.Entry<String, List<VoGlucoseTrend>> entry : dayGroup.entrySet()) {
                                // DayGlucoseTrend receives only the date key and its records; no
                                // millisecond stamp is passed here.
                                dates.add(new DayGlucoseTrend(entry.getKey(), entry.getValue()));
                            }
                            //按时段分组
                            for (DayGlucoseTrend date : dates) {
                                Map<String, List<VoGlucoseTrend>> typeGroup = new HashMap<>();
                                // The same bucketing by getTimeSlot() runs inside each day, and
                                // page order is kept within each slot.
                                for (VoGlucoseTrend voGlucoseReport : date.getRecords()) {
                                    List<VoGlucoseTrend> group = typeGroup.get(voGlucoseReport.getTimeSlot());
                                    if (group == null) {
                                        group = new ArrayList<>();
                                    }
                                    typeGroup.put(voGlucoseReport.getTimeSlot(), group);
                                    group.add(voGlucoseReport);
                                }
                                Map<String, List<VoGlucoseTrend>> typeGlucoses = new HashMap<>();
                                for (String key : typeGroup.keySet()) {
                                    typeGlucoses.put(key, typeGroup.get(key));
                                }
                                date.setTypeGlucoses(typeGlucoses);
                            }
                            //生成简化数据结构
                            for (DayGlucoseTrend date : dates) {
                                Map<String, List<VoGlucoseTrend>> map = date.getTypeGlucoses();
                                // TrendGlucose is built from the date key and its slot map; the
                                // sort key comes from its measureTime() method.
                                glucoses.add(new TrendGlucose(date.getDate(), map));
                            }
                            // e.g. measureTime values 300, 100, 200 sort to 100, 200, 300;
                            // Long.compare avoids overflow from subtraction.
                            Collections.sort(glucoses, new Comparator<TrendGlucose>() {
                                @Override
                                public int compare(TrendGlucose o1, TrendGlucose o2) {
                                    // Sorting is ascending, unlike the report use case.
                                    return Long.compare(o1.measureTime(), o2.measureTime());
                                }
                            });
                            vo.setGlucoes(glucoses);
                        }
                        return vo;
                    }
                });
    }

    /**
     * The varargs array is stored by reference.
     */
    public static class GlucoseTrendParams extends RequestParams{
        public String patientId;
        public String startDate;
        public String endDate;
        public String[] timeSlots;


        public GlucoseTrendParams(String patientId, String startDate, String endDate, String... timeSlots) {
            this.patientId = patientId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.timeSlots = timeSlots;
        }
    }
}
