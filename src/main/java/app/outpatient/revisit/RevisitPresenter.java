/*
 * Declares the one paged revisit-record request that the revisit screen's presenter must make.
 */
package app.outpatient.revisit;

import app.base.BasePresenter;

public abstract class RevisitPresenter extends BasePresenter<RevisitView> {

    public RevisitPresenter(RevisitView view) {
        super(view);
    }

    public abstract void requestRevisits(String patientId, int page);

}
