package app.belravan.patient.detail;

import app.base.BasePresenter;

/**
 * Three independent loads for the report screen. The report and records loads have their own
 * failure callback.
 */
public abstract class ReportPresenter extends BasePresenter<ReportView> {
    public ReportPresenter(ReportView view) {
        super(view);
    }

    /**
     * 住院 查询 血糖记录
     */
    public abstract void loadGlucoseRecords(String iptNo, int flag, String startTime, String endTime);

    /**
     * 加载血糖趋势图
     *
     * @param patientId 就诊ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public abstract void loadTrend(String patientId, String startTime, String endTime, String flag);
    /**
     * 加载血糖报告
     */
    public abstract void loadReport(String patientId, int models, String startTime, String endTime);

    /**
     * 加载第 pageNo 页血糖报告
     */
    public void fetchReports(String patientId, int pageNo, String startTime, String endTime) {
        loadReport(patientId, pageNo, startTime, endTime);
    }
}
