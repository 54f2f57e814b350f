/*
 * Declares the patient-list load: list type, page number starting at 1, and search words.
 */
package app.mz.patientlist;

import app.base.BasePresenter;

public abstract class PatientListPresenter extends BasePresenter<PatientListView> {

    public PatientListPresenter(PatientListView view) {
        super(view);
    }

    public abstract void loadPatients(int type, int pageNo, String keyWords);


}
