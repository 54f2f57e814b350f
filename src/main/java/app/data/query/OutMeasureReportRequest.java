/*
 * Fetches a page of outpatient measurements through dataSource.getOutMeasurePage and returns a
 * VoOutMeasureCommon holding two views. One is the flat page of VoOutMeasure items. The other is a
 * report page with one OutFullMeasureGlucose per patient name, each holding that person's
 * measurements split by time slot. Both views carry the same paging fields from the server page.
 * The call passes a page size but no page number.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.domain.vo.OutFullMeasureGlucose;
import com.cyvara.domain.vo.OutPersonGlucose;
import com.cyvara.domain.vo.VoOutMeasure;
import com.cyvara.domain.vo.VoOutMeasureCommon;
import com.cyvara.network.dto.OutMeasure;
import com.cyvara.network.dto.PageResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OutMeasureReportRequest extends BaseUseCase<VoOutMeasureCommon, OutMeasureReportRequest.OutMeasureParams> {

    @Override
    public Observable<VoOutMeasureCommon> buildObservable(OutMeasureParams params) {
        return dataSource.getOutMeasurePage(params.patientId, params.startDate, params.endDate, params.name, params.deptId, params.type, params.pageSize).map(new Function<PageResponse<OutMeasure>, PageResponse<VoOutMeasure>>() {
            @Override
            public PageResponse<VoOutMeasure> apply(PageResponse<OutMeasure> recordPageResponse) throws Exception {
                // Only the list is transformed; the paging fields are copied so both later views
                // can share them.
                PageResponse<VoOutMeasure> response = new PageResponse<>();
                response.setTotalCount(recordPageResponse.getTotalCount());
                response.setTotalPage(recordPageResponse.getTotalPage());
                response.setPageSize(recordPageResponse.getPageSize());
                response.setPageNo(recordPageResponse.getPageNo());
                response.setCount(recordPageResponse.getCount());
                response.setLists(VoOutMeasure.transform(recordPageResponse.getLists()));
                return response;
            }
        }).map(new Function<PageResponse<VoOutMeasure>, VoOutMeasureCommon>() {
            @Override
            public VoOutMeasureCommon apply(PageResponse<VoOutMeasure> recordPageResponse) throws Exception {
                VoOutMeasureCommon vo = new VoOutMeasureCommon();
                // The flat page is kept alongside the grouped report, so callers get both from one
                // request.
                vo.setList(recordPageResponse);
                PageResponse<OutFullMeasureGlucose> page = new PageResponse<>();
                page.setCount(recordPageResponse.getCount());
                page.setPageNo(recordPageResponse.getPageNo());
                page.setPageSize(recordPageResponse.getPageSize());
                page.setTotalPage(recordPageResponse.getTotalPage());
                page.setTotalCount(recordPageResponse.getTotalCount());
                vo.setReport(page);
                List<OutFullMeasureGlucose> result = new ArrayList<>();
                // The result list is attached to the page before it is filled, so the adds below
                // show up in the report without setting it again. Empty input therefore yields an
                // empty report list, never null.
                page.setLists(result);
                if (recordPageResponse.getLists() == null || recordPageResponse.getLists().isEmpty()) {
                    return vo;
                } else {
                    List<VoOutMeasure> measures = recordPageResponse.getLists();
                    List<OutPersonGlucose> personGlucoses = new ArrayList<>();
                    // Records are grouped by getName, not by user id, so two patients with the
                    // same name are merged into one entry.
                    HashMap<String, List<VoOutMeasure>> map = new HashMap<>();
                    for (VoOutMeasure measure : measures) {
                        List<VoOutMeasure> personMeasures = map.get(measure.getName());
                        if (personMeasures == null) {
                            personMeasures = new ArrayList<>();
                            map.put(measure.getName(), personMeasures);
                        }
                        personMeasures.add(measure);
                    }
                    for (Map.Entry<String, List<VoOutMeasure>> stringListEntry : map.entrySet()) {
                        // get(0) is safe because each list was created together with its first
                        // record. The entry's patient id is taken from the first record's
                        // getUserId.
                        personGlucoses.add(new OutPersonGlucose(stringListEntry.getKey(), stringListEntry.getValue().get(0).getUserId(), stringListEntry.getValue()));
                    }
                    for (OutPersonGlucose personGlucose : personGlucoses) {
                        // Within each person, records are split by getTimeSlot, keeping input
                        // order inside each slot.
                        Map<String, List<VoOutMeasure>> typeMap = new HashMap<>();
                        for (VoOutMeasure glucose : personGlucose.glucoses) {
                            List<VoOutMeasure> records = typeMap.get(glucose.getTimeSlot());
                            if (records == null) {
                                records = new ArrayList<>();
                                typeMap.put(glucose.getTimeSlot(), records);
                            }
                            records.add(glucose);
                        }
                        // Fills a new map with the same key-to-list pairs; the lists are shared,
                        // not copied.
                        Map<String, List<VoOutMeasure>> stringListMap = new HashMap<>();
                        Set<String> names = typeMap.keySet();
                        for (String name : names) {
                            stringListMap.put(name, typeMap.get(name));
                        }
                        personGlucose.typeGlucoses = stringListMap;
                    }
                    // Unlike the glucose and trend reports, no sort follows, so the order of
                    // persons is the HashMap's iteration order and can vary between runs.
                    for (OutPersonGlucose personGlucose : personGlucoses) {
                        OutFullMeasureGlucose fullMeasureGlucose = new OutFullMeasureGlucose(personGlucose.name,
                                personGlucose.patientId, personGlucose.typeGlucoses);
                        result.add(fullMeasureGlucose);
                    }
                    return vo;
                }
            }
        });
    }

    /**
     * Has no page number field, so each request relies on getOutMeasurePage's own paging for which
     * page is returned.
     */
    public static class OutMeasureParams extends RequestParams {

        public String patientId;
        public String startDate;
        public String endDate;
        public String name;
        public String deptId;
        public int type;
        public int pageSize = 20;

        /**
         * pageSize stays 20 unless set after construction.
         */
        public OutMeasureParams(String patientId, String startDate, String endDate, String name, String deptId, int type) {
            this.patientId = patientId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.name = name;
            this.deptId = deptId;
            this.type = type;
        }
    }

}
