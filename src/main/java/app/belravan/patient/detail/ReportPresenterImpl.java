/*
 * Loads the three parts of a patient's glucose report screen: the report itself, the paged glucose
 * records and the trend chart. Each part uses its own request object, which prepare() creates and
 * registers in tasks. Each load is independent and sends its result straight to the matching
 * ReportView method. Report and record failures both end in onReportError, so the view cannot tell
 * which of the two failed.
 */
package app.belravan.patient.detail;

import app.net.callback.ApiCallback;
import app.data.query.GlucoseRecordPageTask;
import app.data.query.GlucoseReportUseCase;
import app.data.query.TrendRequest;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.network.dto.PageResponse;

public class ReportPresenterImpl extends ReportPresenter {
    /**
     * All three fields are null until prepare() assigns them.
     */
    public GlucoseRecordPageTask glucoseRepo;
    public GlucoseReportUseCase reportRepo;
    public TrendRequest trendRepo;


    public ReportPresenterImpl(ReportView view) {
        super(view);
    }

    @Override
    public void loadReport(String patientId, int models, String startTime, String endTime) {
        // models is passed through unchanged as the second params value. fetchReports in the
        // parent passes a page number into this slot.
        reportRepo.execute(new GlucoseReportUseCase.GlucoseReportParams(patientId, models, startTime, endTime), new ApiCallback<VoReport>(view) {
            @Override
            public void handleResult(VoReport vo) {
                view.showReport(vo);
            }

            @Override
            public void onFailure(String msg, int code) {
                // The default failure handling runs first, then the view's error hook.
                super.onFailure(msg, code);
                view.onReportError();
            }
        });
    }

    @Override
    public void prepare() {
        glucoseRepo = new GlucoseRecordPageTask();
        reportRepo = new GlucoseReportUseCase();
        trendRepo = new TrendRequest();

        tasks.add(glucoseRepo);
        tasks.add(reportRepo);
        tasks.add(trendRepo);
    }

    @Override
    public void loadGlucoseRecords(String iptNo, int flag, String startTime, String endTime) {
        // The whole PageResponse goes to the view, not just its list of records.
        glucoseRepo.execute(new GlucoseRecordPageTask.GlucoseRecordPageRequest(iptNo, flag, startTime, endTime), new ApiCallback<PageResponse<VoGlucoseRecord>>(view) {
            @Override
            public void handleResult(PageResponse<VoGlucoseRecord> response) {
                view.showGlucoseRecords(response);
            }

            @Override
            public void onFailure(String msg, int code) {
                super.onFailure(msg, code);
                // Reuses the report error hook, the same as a failed loadReport.
                view.onReportError();
            }
        });
    }

    /**
     * 血糖趋势图
     *
     * @param patientId 就诊ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    @Override
    public void loadTrend(String patientId, String startTime, String endTime, String at) {
        // at is passed on as the fourth TrendParams value.
        trendRepo.execute(new TrendRequest.TrendParams(patientId, startTime, endTime, at), new ApiCallback<VoTrend>(view) {
            @Override
            public void handleResult(VoTrend vo) {
                view.showTrend(vo);
            }
        });
    }
}
