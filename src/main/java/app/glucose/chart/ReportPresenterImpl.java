/*
 * Carries out the glucose report screens' requests through three request objects that prepare
 * creates and registers in tasks. Each load builds a params object from the patient id, the date
 * range and the page number or time slot, runs it, and passes the result to the matching view
 * method. Report and record failures first get the default ApiCallback handling and then call
 * onPageError, so the fragment can roll back its page number. Trend failures get only the default
 * handling.
 */
package app.glucose.chart;

import app.net.callback.ApiCallback;
import app.data.query.GlucoseRecordPageRequest;
import app.data.query.GlucoseReportRequest;
import app.data.query.GlucoseTrendUseCase;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.network.dto.PageResponse;

public class ReportPresenterImpl extends ReportPresenter {

    public GlucoseReportRequest reportModel;
    public GlucoseRecordPageRequest recordModel;
    public GlucoseTrendUseCase trendModel;

    public ReportPresenterImpl(ReportView view) {
        super(view);
    }

    /**
     * Must run before any load, since the three request fields are null until then; adding them to
     * tasks places them under the base presenter's handling.
     */
    @Override
    public void prepare() {
        reportModel = new GlucoseReportRequest();
        recordModel = new GlucoseRecordPageRequest();
        trendModel = new GlucoseTrendUseCase();
        tasks.add(reportModel);
        tasks.add(recordModel);
        tasks.add(trendModel);
    }

    @Override
    public void loadRecords(String patientId, int pageNo, String startTime, String endTime) {
        // The record request uses the report's params type, with the same patient, date range and
        // page.
        recordModel.execute(new GlucoseReportRequest.GlucoseReportParams(patientId, startTime,
                endTime, pageNo), new ApiCallback<PageResponse<VoGlucoseRecord>>(view) {
            @Override
            public void handleResult(PageResponse<VoGlucoseRecord> result) {
                view.showRecords(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                // The default handling runs first, and then the view restores its paging state.
                super.onFailure(msg, code);
                view.onPageError();
            }
        });
    }

    @Override
    public void loadTrend(String patientId, String startTime, String endTime, String timeSlot) {
        // The trend result goes straight to showTrend; there is no page state to roll back on
        // failure.
        trendModel.execute(new GlucoseTrendUseCase.GlucoseTrendParams(patientId, startTime, endTime, timeSlot),
                new ApiCallback<VoTrend>(view) {
                    @Override
                    public void handleResult(VoTrend result) {
                        view.showTrend(result);
                    }
                });
    }

    @Override
    public void loadReport(String patientId, int pageNo, String startTime, String endTime) {
        reportModel.execute(new GlucoseReportRequest.GlucoseReportParams(patientId, startTime, endTime, pageNo),
                new ApiCallback<VoReport>(view) {
            @Override
            public void handleResult(VoReport result) {
                view.showReport(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                super.onFailure(msg, code);
                view.onPageError();
            }
        });
    }
}
