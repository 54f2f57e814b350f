/*
 * Runs the paged drug query for the medication screen and hands either the page or the failure
 * back to the view.
 */
package app.outpatient.medication;

import app.net.callback.ApiCallback;
import app.data.query.DrugPageRequest;

import com.cyvara.network.dto.Drug;
import com.cyvara.network.dto.PageResponse;

public class MedicationPresenterImpl extends MedicationPresenter {

    /**
     * Assigned and registered in tasks only in prepare; requestDrugs dereferences it, so prepare
     * must run first.
     */
    public DrugPageRequest drugModel;

    public MedicationPresenterImpl(MedicationView view) {
        super(view);
    }

    @Override
    public void requestDrugs(String patientId, int page, String start, String end) {
        drugModel.execute(new DrugPageRequest.DrugPageParams(patientId, start, end, page),
                new ApiCallback<PageResponse<Drug>>(view) {
                    @Override
                    public void handleResult(PageResponse<Drug> result) {
                        view.showDrugs(result);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // The shared failure handling runs first, then the view rolls back its
                        // page counter.
                        super.onFailure(msg, code);
                        view.onPageError();
                    }
                });
    }

    @Override
    public void prepare() {
        drugModel = new DrugPageRequest();
        tasks.add(drugModel);
    }

}
