/*
 * Sends a blood-sugar report through a ResultQuery and tells the view when a result comes back.
 * The response string itself is not used.
 */
package app.report.task;

import app.net.callback.ApiCallback;
import app.data.query.ResultQuery;

/**
 * @class ReportPresenter
 * @description 报告实现类
 */
public class ReportPresenter extends ReportTask {

    public ResultQuery reporter;

    public ReportPresenter(ReportCallback view) {
        super(view);
    }

    @Override
    public void submitReport(int bloodSugar, String sugarResult, String reportNum, String doctor) {
        ResultQuery.ResultRequest reportRequest = new ResultQuery.ResultRequest(bloodSugar, sugarResult, reportNum, doctor);
        // reporter is set only in prepare, so prepare must run before submitReport.
        reporter.execute(reportRequest, new ApiCallback<String>(view) {
            @Override
            public void handleResult(String reportResponse) {
                view.onReportDone();
            }
        });
    }

    @Override
    public void prepare() {
        reporter = new ResultQuery();
        tasks.add(reporter);
    }
}
