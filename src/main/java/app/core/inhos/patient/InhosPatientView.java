/*
 * Renames PatientListView's callbacks for the inpatient screen. The three default methods forward
 * showPatients, showBelravanTypes and showPatientInfo to onPageLoaded, onModeChanged and
 * showPatientDetail, so an implementing screen writes only the new names.
 */
package app.core.inhos.patient;

import app.belravan.patient.PatientListView;

import com.cyvara.domain.vo.Page;
import com.cyvara.domain.vo.VoPatient;
import com.cyvara.domain.vo.VoPatientInfo;

/**
 * 住院患者列表视图，即 {@link PatientListView} 的各回调在住院患者页上的名称
 */
public interface InhosPatientView extends PatientListView {

    /**
     * 一页患者
     */
    void onPageLoaded(Page<VoPatient> page);

    /**
     * 患者类型（0 住院）与显示模式
     */
    void onModeChanged(int belraVanType, int mode);

    /**
     * 扫码找到的患者
     */
    void showPatientDetail(VoPatientInfo info);

    @Override
    default void showPatients(Page<VoPatient> page) {
        onPageLoaded(page);
    }

    @Override
    default void showBelravanTypes(int type, int showType) {
        // type becomes belraVanType and showType becomes mode, in the same order.
        onModeChanged(type, showType);
    }

    @Override
    default void showPatientInfo(VoPatientInfo info) {
        showPatientDetail(info);
    }
}
