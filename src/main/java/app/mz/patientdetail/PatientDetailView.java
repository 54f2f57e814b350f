/*
 * Display contract for the patient detail screen: the presenter shows fetched patient info and the
 * filtered permission list.
 */
package app.mz.patientdetail;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.network.dto.MzPatientInfo;

import java.util.List;

public interface PatientDetailView extends BaseView {

    void showPatientInfo(MzPatientInfo patientInfo);

    void showPermissions(List<VoBelravanPatientDetailPermission> permissions);


}
