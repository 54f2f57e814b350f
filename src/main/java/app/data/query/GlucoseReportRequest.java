/*
 * Turns one page of a patient's glucose records into a report grouped first by measure time and
 * then by time slot. Records are fetched with dataSource.getGlucosePageByDate. A first map
 * converts them into VoGlucoseReport items while keeping the paging fields. A second map builds a
 * VoReport: it buckets records into DayGlucose groups, splits each group into a time-slot map,
 * wraps each group as a FullGlucose and sorts the result newest first. GlucoseReportParams is also
 * used by GlucoseRecordPageRequest.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.domain.vo.DayGlucose;
import com.cyvara.domain.vo.FullGlucose;
import com.cyvara.domain.vo.VoGlucoseReport;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.PageResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GlucoseReportRequest extends BaseUseCase<VoReport, GlucoseReportRequest.GlucoseReportParams> {

    @Override
    public Observable<VoReport> buildObservable(GlucoseReportParams params) {
        // The paging fields pass through both maps unchanged, so the VoReport carries the server's
        // count and totals even though its list is regrouped.
        return dataSource.getGlucosePageByDate(params.patientId, params.startDate, params.endDate, params.pageNo, params.pageSize).map(new Function<PageResponse<GlucoseRecord>, PageResponse<VoGlucoseReport>>() {
            @Override
            public PageResponse<VoGlucoseReport> apply(PageResponse<GlucoseRecord> recordPageResponse) throws Exception {
                PageResponse<VoGlucoseReport> response = new PageResponse<>();
                response.setCount(recordPageResponse.getCount());
                response.setPageNo(recordPageResponse.getPageNo());
                response.setPageSize(recordPageResponse.getPageSize());
                response.setLists(VoGlucoseReport.transform(recordPageResponse.getLists()));
                response.setTotalPage(recordPageResponse.getTotalPage());
                response.setTotalCount(recordPageResponse.getTotalCount());
                return response;
            }
        }).map(new Function<PageResponse<VoGlucoseReport>, VoReport>() {
            @Override
            public VoReport apply(PageResponse<VoGlucoseReport> recordPageResponse) throws Exception {
                // Paging fields are copied before the empty check, so an empty page still reports
                // its counts.
                VoReport report = new VoReport();
                report.setCount(recordPageResponse.getCount());
                report.setPageNo(recordPageResponse.getPageNo());
                report.setPageSize(recordPageResponse.getPageSize());
                report.setTotalPage(recordPageResponse.getTotalPage());
                report.setTotalCount(recordPageResponse.getTotalCount());
                List<FullGlucose> reports = new ArrayList<>();
                // When the list is null or empty, setReports is never called, and the VoReport
                // keeps whatever reports value it had when constructed.
                if (recordPageResponse.getLists() != null && !recordPageResponse.getLists().isEmpty()) {
                    List<VoGlucoseReport> glucoseReports = recordPageResponse.getLists();
                    List<DayGlucose> dayGlucoses = new ArrayList<>();
                    // Records are keyed by the exact getMeasureTime string. Two records fall in
                    // one group only when those strings are equal, and a null value is allowed as
                    // a HashMap key, so such records form one group of their own.
                    HashMap<String, List<VoGlucoseReport>> dayMap = new HashMap<>();
                    for (VoGlucoseReport glucoseReport : glucoseReports) {
                        List<VoGlucoseReport> goals = dayMap.get(glucoseReport.getMeasureTime());
                        if (goals == null) {
                            goals = new ArrayList<>();
                            dayMap.put(glucoseReport.getMeasureTime(), goals);
                        }
                        goals.add(glucoseReport);
                    }
                    for (Map.Entry<String, List<VoGlucoseReport>> stringListEntry : dayMap.entrySet()) {
                        // The group's sort key is the measureTimeMillis of its first record in
                        // input order. For example, records [A at 5000 ms, B at 3000 ms] with the
                        // same measure time give that group the key 5000.
                        dayGlucoses.add(new DayGlucose(stringListEntry.getKey(), stringListEntry.getValue(),
                                stringListEntry.getValue().size() >= 1 ? stringListEntry.getValue().get(0).getMeasureTimeMillis() : 0));
                    }
                    for (DayGlucose dayGlucose : dayGlucoses) {
                        // Within one group, records are split by getTimeSlot, keeping their input
                        // order inside each slot list.
                        Map<String, List<VoGlucoseReport>> typeMap = new HashMap<>();
                        for (VoGlucoseReport record : dayGlucose.getRecords()) {
                            List<VoGlucoseReport> records = typeMap.get(record.getTimeSlot());
                            if (records == null) {
                                records = new ArrayList<>();
                                typeMap.put(record.getTimeSlot(), records);
                            }
                            records.add(record);
                        }
                        // Fills a new map with the same key-to-list pairs; the lists themselves
                        // are shared, not copied.
                        Map<String, List<VoGlucoseReport>> stringListMap = new HashMap<>();
                        Set<String> names = typeMap.keySet();
                        for (String name : names) {
                            stringListMap.put(name, typeMap.get(name));
                        }
                        dayGlucose.setTypeGlucoses(stringListMap);
                    }
                    for (DayGlucose dayGlucose : dayGlucoses) {
                        Map<String, List<VoGlucoseReport>> typeGlucoses = dayGlucose.getTypeGlucoses();
                        FullGlucose glucose = new FullGlucose(dayGlucose.getDate(), typeGlucoses, dayGlucose.getDateTimeMillis());
                        reports.add(glucose);
                    }
                    // HashMap iteration gives no defined order, so this sort is what orders the
                    // output: descending by dateTimeMillis. For example, groups at 2000 and 1000
                    // come out as 2000 then 1000. Collections.sort is stable, so equal keys keep
                    // their HashMap order.
                    Collections.sort(reports, new Comparator<FullGlucose>() {
                        @Override
                        public int compare(FullGlucose o1, FullGlucose o2) {
                            return Long.compare(o2.dateTimeMillis, o1.dateTimeMillis);
                        }
                    });
                    report.setReports(reports);
                }
                return report;
            }
        });
    }

    /**
     * Parameters shared by this request and GlucoseRecordPageRequest.
     */
    public static class GlucoseReportParams extends RequestParams {

        public String patientId;
        public String startDate;
        public String endDate;
        public int pageNo = 1;
        /**
         * Not set by the constructor, so it stays 20 unless assigned on the instance.
         */
        public int pageSize = 20;

        public GlucoseReportParams(String patientId, String startDate, String endDate, int pageNo) {
            this.patientId = patientId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.pageNo = pageNo;
        }

    }

}
