/*
 * Base presenter for the glucose report screens: subclasses carry out the record, trend and report
 * loads it declares, and it passes time type requests on to the inherited loadTimeTypesCached.
 */
package app.glucose.chart;

import app.base.BasePresenter;

public abstract class ReportPresenter extends BasePresenter<ReportView> {

    public ReportPresenter(ReportView view) {
        super(view);
    }

    /**
     * 测量时段,结果见 view.showTimeTypes
     */
    public void requestTimeTypes(int hospitalId, int userId, boolean needSplit) {
        // The three arguments pass through unchanged to the inherited loader.
        loadTimeTypesCached(hospitalId, userId, needSplit);
    }

    /**
     * 历史记录
     */
    public abstract void loadRecords(String patientId, int pageNo,
                                     String startTime, String endTime);

    /**
     * 血糖曲线
     */
    public abstract void loadTrend(String patientId, String startTime, String endTime,
                                   String timeSlot);


    /**
     * 血糖报告
     */
    public abstract void loadReport(String patientId, int pageNo, String startTime, String endTime);
}
