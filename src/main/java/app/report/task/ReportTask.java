/*
 * Base presenter for reports that leaves building and sending the report to submitReport in
 * subclasses.
 */
package app.report.task;

import app.base.BasePresenter;

/**
 * @class ReportTask
 * @description Report抽象类
 */
public abstract class ReportTask extends BasePresenter<ReportCallback> {
    public abstract void submitReport(int bloodSugar, String sugarResult, String reportNum, String doctor);

    public ReportTask(ReportCallback view) {
        super(view);
    }
}
