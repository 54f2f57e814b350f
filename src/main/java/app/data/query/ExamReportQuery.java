/*
 * Requests a page of exam reports as a raw string, filtered by keyword, department, date range,
 * patients, tags and sources. The request is not transformed: fetch only spreads its nine fields
 * into the ApiService call.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import java.util.List;

/**
 * 检验报告
 */
public class ExamReportQuery extends BaseUseCase<String, ExamReportQuery.ExamReportRequest> {

    public static class ExamReportRequest extends BaseUseCase.RequestParams {

        public String keyword;
        public String department;
        public int pageNo;
        public String startDate;
        public String endDate;
        public int pageSize;
        /**
         * The constructor stores these lists by reference. Any change the caller makes to them
         * before fetch runs is therefore seen by the call.
         */
        public List<Integer> patientIds;
        public List<String> tags;
        public List<String> sources;

        public ExamReportRequest(String keyword, String department, int pageNo, String startDate, String endDate, int pageSize, List<Integer> patientIds, List<String> tags, List<String> sources) {
            this.keyword = keyword;
            this.department = department;
            this.pageNo = pageNo;
            this.startDate = startDate;
            this.endDate = endDate;
            this.pageSize = pageSize;
            this.patientIds = patientIds;
            this.tags = tags;
            this.sources = sources;
        }
    }

    @Override
    public Observable<String> fetch(ExamReportRequest request) {
        // Argument order follows the constructor's parameter order exactly, including pageNo
        // before the dates and pageSize after them.
        return ApiService.getExamReport(request.keyword, request.department, request.pageNo, request.startDate, request.endDate, request.pageSize, request.patientIds, request.tags, request.sources);
    }
}
