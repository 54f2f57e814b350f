/*
 * Callbacks the patient detail presenter uses to push loaded permissions and patient info to the
 * screen and to confirm follow-up registration or discharge.
 */
package app.dorsavo.tabs;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.network.dto.OutPatientInfo;

import java.util.List;

/**
 * 患者详情界面
 */

public interface PatientDetailView extends BaseView {
    /**
     * 显示院内患者详情页权限
     *
     * @param permissions 权限列表
     */
    void showPermissions(List<VoBelravanPatientDetailPermission> permissions);

    /**
     * 显示院外患者信息
     *
     * @param patientInfo 院外患者信息
     */
    void showOutPatientInfo(OutPatientInfo patientInfo);

    void onPatientRegistered();

    void onPatientDischarged();
}
