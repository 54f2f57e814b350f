/*
 * View contract that adds a callback for a successful patient info save.
 */
package app.mz.patientinfo;

import app.ui.base.BaseView;

public interface PatientInfoView extends BaseView {
    void onSaveSuccess();
}
