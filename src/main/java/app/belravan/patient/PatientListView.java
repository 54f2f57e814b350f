package app.belravan.patient;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.Page;
import com.cyvara.domain.vo.VoPatient;
import com.cyvara.domain.vo.VoPatientInfo;

/**
 * showBelravanTypes gets (0, 0) when the lookup fails. showPatients receives one page per call.
 */
public interface PatientListView extends BaseView {

    /**
     * 展示科室患者信息
     *
     * @param page 科室患者 分页对象
     */
    void showPatients(Page<VoPatient> page);

    /**
     * @param type     类型
     * @param showType 是否显示
     */
    void showBelravanTypes(int type, int showType);

    /**
     * 展示患者信息
     */
    void showPatientInfo(VoPatientInfo info);

    /**
     * A page did not load; follows the default failure handling.
     */
    void onPageError();
}
