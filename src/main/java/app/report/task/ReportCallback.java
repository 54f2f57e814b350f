package app.report.task;

import app.ui.base.BaseView;

/**
 * @class ReportCallback
 * @description 检测报告
 */
public interface ReportCallback extends BaseView {
    /**
     * Called from ReportPresenter's handleResult, so only when the request yields a result.
     */
    void onReportDone();
}
