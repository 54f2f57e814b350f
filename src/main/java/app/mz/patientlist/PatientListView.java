/*
 * Display contract for the patient list: show a loaded page, or end loading after a failure.
 */
package app.mz.patientlist;

import app.ui.base.BaseView;

import com.cyvara.network.dto.MzPatient;
import com.cyvara.network.dto.PageResponse;

public interface PatientListView extends BaseView {

    void showPatients(PageResponse<MzPatient> patients);

    void finishLoading(int pageNo);

}
