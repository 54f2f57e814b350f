/*
 * Fetches one page of a patient's glucose records within a date range and turns it into a VoReport
 * grouped by day and time slot. The first map copies the page counters and converts the records
 * with VoGlucoseReport.transform. The second map copies the counters onto the report and buckets
 * records by their measure time string, then by time slot within each day. It wraps each day as a
 * FullGlucose and sorts the days newest first by each day's millisecond stamp. Reports are set
 * only when the page has records.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import com.cyvara.domain.vo.DayGlucose;
import com.cyvara.domain.vo.FullGlucose;
import com.cyvara.domain.vo.VoGlucoseReport;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.PageResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlucoseReportUseCase extends BaseUseCase<VoReport,GlucoseReportUseCase.GlucoseReportParams> {

    public GlucoseReportUseCase() {
    }

    /**
     * pageSize defaults to 20 and the constructor does not set it.
     */
    public static class GlucoseReportParams extends RequestParams{
        public String patientId;
        public int pageNo;
        public String startDate;
        public String endDate;
        public int pageSize = 20;

        public GlucoseReportParams(String patientId, int pageNo, String startDate, String endDate) {
            this.patientId = patientId;
            this.pageNo = pageNo;
            this.startDate = startDate;
            this.endDate = endDate;
        }
    }

    @Override
    public Observable<VoReport> execute(GlucoseReportParams requestParam) {
        // The data source takes pageNo and pageSize before the two dates, unlike the constructor
        // order.
        return dataSource.getGlucosePageFiltered(
                requestParam.patientId, requestParam.pageNo, requestParam.pageSize, requestParam.startDate, requestParam.endDate)
                .map(new io.reactivex.functions.Function<PageResponse<GlucoseRecord>, PageResponse<VoGlucoseReport>>() {
                    @Override
                    public PageResponse<VoGlucoseReport> apply(PageResponse<GlucoseRecord> pageResponse) throws Exception {
                        PageResponse<VoGlucoseReport> response = new PageResponse<>();
                        response.setCount(pageResponse.getCount());
                        response.setPageNo(pageResponse.getPageNo());
                        response.setPageSize(pageResponse.getPageSize());
                        response.setLists(VoGlucoseReport.transform(pageResponse.getLists()));
                        response.setTotalPage(pageResponse.getTotalPage());
                        response.setTotalCount(pageResponse.getTotalCount());
                        return response;
                    }
                })
                .map(new io.reactivex.functions.Function<PageResponse<VoGlucoseReport>, VoReport>() {
                    @Override
                    public VoReport apply(PageResponse<VoGlucoseReport> glucoseReportPageResponse) throws Exception {
                        VoReport report = new VoReport();
                        report.setCount(glucoseReportPageResponse.getCount());
                        report.setPageNo(glucoseReportPageResponse.getPageNo());
                        report.setPageSize(glucoseReportPageResponse.getPageSize());
                        report.setTotalPage(glucoseReportPageResponse.getTotalPage());
                        report.setTotalCount(glucoseReportPageResponse.getTotalCount());
                        // The counters are always copied, but reports are set only inside the
                        // non-empty branch, so a null or empty page leaves the reports at whatever
                        // a new VoReport holds.
                        List<FullGlucose> glucoses = new ArrayList<>();
                        if (glucoseReportPageResponse.getLists() != null && !glucoseReportPageResponse.getLists().isEmpty()) {
                            List<VoGlucoseReport> reports = glucoseReportPageResponse.getLists();
                            List<DayGlucose> dates = new ArrayList<>();
                            //按天分组
                            Map<String, List<VoGlucoseReport>> dayGroup = new HashMap<>();
                            for (VoGlucoseReport voGlucoseReport : reports) {
                                // The day key is the getMeasureTime() string exactly as returned;
                                // records with the same string form one day.
                                List<VoGlucoseReport> group = dayGroup.get(voGlucoseReport.getMeasureTime());
                                if (group == null) {
                                    group = new ArrayList<>();
                                    dayGroup.put(voGlucoseReport.getMeasureTime(), group);
                                }
                                group.add(voGlucoseReport);
                            }
                            for (Map.Entry<String, List<VoGlucoseReport>> entry : dayGroup.entrySet()) {
                                // Each day's stamp comes from its first record in page order; a
                                // group is created only as a record is added to it, so every group
                                // has at least one record.
                                long timeMillis = 0;
                                if (entry.getValue().size() >= 1) {
                                    timeMillis = entry.getValue().get(0).getMeasureTimeMillis();
                                }
                                dates.add(new DayGlucose(entry.getKey(), entry.getValue(), timeMillis));
                            }
                            //按时段分组
                            for (DayGlucose date : dates) {
                                Map<String, List<VoGlucoseReport>> typeGroup = new HashMap<>();
                                // Within a day, records are split by getTimeSlot(), and page order
                                // is kept inside each slot.
                                for (VoGlucoseReport voGlucoseReport : date.getRecords()) {
                                    List<VoGlucoseReport> group = typeGroup.get(voGlucoseReport.getTimeSlot());
                                    if (group == null) {
                                        group = new ArrayList<>();
                                        typeGroup.put(voGlucoseReport.getTimeSlot(), group);
                                    }
                                    group.add(voGlucoseReport);
                                }
                                // A key-by-key copy that holds the same list objects as typeGroup.
                                Map<String, List<VoGlucoseReport>> typeGlucoses = new HashMap<>();
                                for (String key : typeGroup.keySet()) {
                                    typeGlucoses.put(key, typeGroup.get(key));
                                }
                                date.setTypeGlucoses(typeGlucoses);
                            }
                            //生成简化数据结构
                            for (DayGlucose date : dates) {
                                Map<String, List<VoGlucoseReport>> map = date.getTypeGlucoses();
                                // FullGlucose keeps the day key, its time-slot map and the stamp
                                // that the sort below uses.
                                glucoses.add(new FullGlucose(date.getDate(), map, date.getDateTimeMillis()));
                            }
                            //排序
                            Collections.sort(glucoses, new Comparator<FullGlucose>() {
                                @Override
                                public int compare(FullGlucose o1, FullGlucose o2) {
                                    return Long.compare(o2.dateTimeMillis, o1.dateTimeMillis);
                                }
                            });
                            report.setReports(glucoses);
                        }
                        return report;
                    }
                });
    }
}
