/*
 * Declares the two paged patient fetches, all patients or my patients, each taking a page number
 * and a search keyword.
 */
package app.dorsavo.patient;

import app.base.BasePresenter;

public abstract class PatientPresenter extends BasePresenter<PatientView> {

    public PatientPresenter(PatientView view) {
        super(view);
    }

    public abstract void fetchAllPatients(int pageNo, String keyword);
    public abstract void fetchMyPatients(int pageNo, String keyword);
}
