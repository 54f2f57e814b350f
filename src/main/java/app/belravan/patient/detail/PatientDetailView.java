/*
 * Receives the patient info and the permission list that PatientDetailPresenterImpl loads, each in
 * its own call.
 */
package app.belravan.patient.detail;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.domain.vo.VoPatientInfo;

import java.util.List;

public interface PatientDetailView extends BaseView {
    /**
     *加载患者详情信息【住院】
     * @param info
     */
    void showPatientInfo(VoPatientInfo info);

    /**
     * 展示权限
     */
    void showPermissions(List<VoBelravanPatientDetailPermission> permissions);
}
