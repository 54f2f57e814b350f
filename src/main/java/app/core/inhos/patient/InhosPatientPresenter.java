/*
 * Inpatient list presenter that reuses PatientListPresenterImpl's loading and adds only a
 * wristband scan entry point.
 */
package app.core.inhos.patient;

import app.belravan.patient.PatientListPresenterImpl;

/**
 * 住院患者列表，加载由 {@link PatientListPresenterImpl} 完成
 */
public class InhosPatientPresenter extends PatientListPresenterImpl {

    public InhosPatientPresenter(InhosPatientView view) {
        super(view);
    }

    /**
     * 扫腕带：按科室、患者类型与扫码内容查找患者
     */
    public void searchByScan(String deptId, int flag, String content) {
        // Arguments go through in the same order.
        loadPatientInfo(deptId, flag, content);
    }
}
