/*
 * Callbacks for delivering a page of patients or reporting that a given page failed to load.
 */
package app.dorsavo.patient;

import app.ui.base.BaseView;

import com.cyvara.network.dto.OutPatient;
import com.cyvara.network.dto.PageResponse;

public interface PatientView extends BaseView {

    void onLoadFailed(int code);
    void showPatients(PageResponse<OutPatient> rows);
}
