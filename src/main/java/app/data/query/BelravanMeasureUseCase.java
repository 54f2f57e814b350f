/*
 * Fetches one page of Belravan measurements for a department and date range and turns it into a
 * VoBelravanMeasureCommon that holds two views of the same page. The first map copies the
 * dataSource page into a PageResponse of VoBelravanMeasure, carrying the paging counters over. The
 * second map stores that page as the list view. It then builds a report page with the same
 * counters, whose entries group the records by patient name and, within each patient, by time
 * slot. Both maps run for each emission, so each page the source emits yields one common object.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import com.cyvara.domain.vo.FullMeasureGlucose;
import com.cyvara.domain.vo.PersonGlucose;
import com.cyvara.domain.vo.VoBelravanMeasure;
import com.cyvara.domain.vo.VoBelravanMeasureCommon;
import com.cyvara.network.dto.BelravanMeasure;
import com.cyvara.network.dto.PageResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BelravanMeasureUseCase extends BaseUseCase <VoBelravanMeasureCommon,BelravanMeasureUseCase.BelravanMeasureParams>{

    /**
     * Query parameters for one page request; pageSize defaults to 20 and the constructor does not
     * set it, so a caller changes it by assigning the field after construction.
     */
    public static class BelravanMeasureParams extends RequestParams {
        public String deptId;
        public String startDate;
        public String endDate;
        public String keyword;
        public int pageNo;
        public int pageSize = 20;
        public int sortType;

        public BelravanMeasureParams(String deptId, String startDate, String endDate, int pageNo, String keyword, int sortType) {
            this.deptId = deptId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.pageNo = pageNo;
            this.keyword = keyword;
            this.sortType = sortType;
        }
    }

    @Override
    public Observable<VoBelravanMeasureCommon> execute(BelravanMeasureParams requestParam) {
        // The arguments are passed in a different order than the constructor takes them: sortType
        // comes before keyword and pageNo, and pageSize is appended last.
        return dataSource.getBelravanMeasurePage(
                requestParam.deptId, requestParam.startDate, requestParam.endDate,
                requestParam. sortType,  requestParam.keyword, requestParam.pageNo, requestParam.pageSize)
                .map(new io.reactivex.functions.Function<PageResponse<BelravanMeasure>, PageResponse<VoBelravanMeasure>>() {
                    @Override
                    public PageResponse<VoBelravanMeasure> apply(PageResponse<BelravanMeasure> pageResponse) throws Exception {
                        PageResponse<VoBelravanMeasure> response = new PageResponse<>();
                        response.setTotalCount(pageResponse.getTotalCount());
                        response.setTotalPage(pageResponse.getTotalPage());
                        response.setPageSize(pageResponse.getPageSize());
                        response.setPageNo(pageResponse.getPageNo());
                        response.setCount(pageResponse.getCount());
                        // Only the list is converted; the count fields are copied as they are and
                        // are not recomputed from the converted list.
                        response.setLists(VoBelravanMeasure.transform(pageResponse.getLists()));
                        return response;
                    }
                })
                .map(new io.reactivex.functions.Function<PageResponse<VoBelravanMeasure>, VoBelravanMeasureCommon>() {
                    @Override
                    public VoBelravanMeasureCommon apply(PageResponse<VoBelravanMeasure> pageResponse) throws Exception {
                        VoBelravanMeasureCommon common = new VoBelravanMeasureCommon();
                        // The report page copies the same five counters, so the list view and the
                        // report view carry identical paging values.
                        common.setList(pageResponse);
                        PageResponse<FullMeasureGlucose> reportPageResponse = new PageResponse<>();
                        reportPageResponse.setCount(pageResponse.getCount());
                        reportPageResponse.setPageNo(pageResponse.getPageNo());
                        reportPageResponse.setPageSize(pageResponse.getPageSize());
                        reportPageResponse.setTotalPage(pageResponse.getTotalPage());
                        reportPageResponse.setTotalCount(pageResponse.getTotalCount());
                        common.setReport(reportPageResponse);
                        List<FullMeasureGlucose> glucoses = new ArrayList<>();
                        // The report list is attached before it is filled, so a null or empty page
                        // still yields a report page with an empty, non-null list.
                        reportPageResponse.setLists(glucoses);
                        if (pageResponse.getLists() != null && !pageResponse.getLists().isEmpty()) {
                            List<VoBelravanMeasure> reports = pageResponse.getLists();
                            List<PersonGlucose> patients = new ArrayList<>();
                            //按患者分组
                            Map<String, List<VoBelravanMeasure>> patientGroup = new HashMap<>();
                            for (VoBelravanMeasure voGlucoseReport : reports) {
                                // Records are grouped by the getName() value; a null name is a
                                // valid HashMap key and forms a group of its own.
                                List<VoBelravanMeasure> group = patientGroup.get(voGlucoseReport.getName());
                                if (group == null) {
                                    group = new ArrayList<>();
                                    patientGroup.put(voGlucoseReport.getName(), group);
                                }
                                group.add(voGlucoseReport);
                            }
                            // HashMap iteration order is unspecified and no sort follows, so
                            // patient order in the report need not match page order.
                            for (Map.Entry<String, List<VoBelravanMeasure>> entry : patientGroup.entrySet()) {
                                List<VoBelravanMeasure> values = entry.getValue();
                                // The userId and bed number come from the first record of each
                                // group; e.g. three records sharing one name give one
                                // PersonGlucose whose id and bed number are those of the earliest
                                // of the three in page order.
                                patients.add(new PersonGlucose(entry.getKey(), values.get(0).getUserId(), entry.getValue(),values.get(0).getBedNum()));
                            }
                            //按时段分组
                            for (PersonGlucose person : patients) {
                                // Within one patient, records are bucketed by getTimeSlot(), and
                                // page order is kept inside each bucket.
                                Map<String, List<VoBelravanMeasure>> typeGroup = new HashMap<>();
                                for (VoBelravanMeasure voGlucoseReport : person.glucoses) {
                                    List<VoBelravanMeasure> group = typeGroup.get(voGlucoseReport.getTimeSlot());
                                    if (group == null) {
                                        group = new ArrayList<>();
                                        typeGroup.put(voGlucoseReport.getTimeSlot(), group);
                                    }
                                    group.add(voGlucoseReport);
                                }
                                // typeGlucoses is a key-by-key copy of typeGroup that holds the
                                // same list objects, not copies of them.
                                Map<String, List<VoBelravanMeasure>> typeGlucoses = new HashMap<>();
                                for (String key : typeGroup.keySet()) {
                                    typeGlucoses.put(key, typeGroup.get(key));
                                }
                                person.typeGlucoses = typeGlucoses;
                            }
                            //生成简化数据结构
                            for (PersonGlucose person : patients) {
                                // One FullMeasureGlucose is built per patient from the name, id,
                                // time-slot map and bed number gathered above.
                                glucoses.add(new FullMeasureGlucose(person.name, person.patientId, person.typeGlucoses,person.bedNum));
                            }
                        }
                        return common;
                    }
                });
    }
}
