/*
 * Abstract contract for the measurement screen: subclasses load the records for a date, report
 * type, patient, department and keyword, and load the belravan type.
 */
package app.report.measure;

import app.base.BasePresenter;

/**
 * 简介：测量记录-数据
 */
public abstract class MeasurePresenterBase extends BasePresenter<MeasureView> {

    public MeasurePresenterBase(MeasureView view) {
        super(view);
    }

    public abstract void loadMeasures(String selDate, int reportType, String patientsUuid, String deptCode, String keyword);
    public abstract void loadBelravanTypes();

}
