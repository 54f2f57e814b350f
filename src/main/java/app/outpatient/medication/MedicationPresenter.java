/*
 * Declares the single paged drug request that the medication screen's presenter must make.
 */
package app.outpatient.medication;

import app.base.BasePresenter;

public abstract class MedicationPresenter extends BasePresenter<MedicationView> {

    public MedicationPresenter(MedicationView view) {
        super(view);
    }

    public abstract void requestDrugs(String patientId, int page, String start, String end);

}
