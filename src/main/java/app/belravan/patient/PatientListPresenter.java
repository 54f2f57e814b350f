/*
 * Base presenter for the patient list; it adds no actions of its own.
 */
package app.belravan.patient;

import app.base.BasePresenter;

public abstract class PatientListPresenter extends BasePresenter<PatientListView> {
    public PatientListPresenter(PatientListView view) {
        super(view);
    }

}
