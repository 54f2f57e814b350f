/*
 * Loads one page of patients through PatientPageQuery and reports it to PatientListView. prepare
 * creates the query and must run before loadPatients.
 */
package app.mz.patientlist;

import app.net.callback.ApiCallback;
import app.data.query.PatientPageQuery;

import com.cyvara.network.dto.MzPatient;
import com.cyvara.network.dto.PageResponse;

public class PatientListPresenterImpl extends PatientListPresenter {

    public PatientPageQuery patientModel;

    public PatientListPresenterImpl(PatientListView view) {
        super(view);
    }

    @Override
    public void prepare() {
        patientModel = new PatientPageQuery();
        tasks.add(patientModel);
    }

    @Override
    public void loadPatients(int type, int pageNo, String keyWords) {

        patientModel.fetch(new PatientPageQuery.PatientPageRequest(type, pageNo, keyWords),
                new ApiCallback<PageResponse<MzPatient>>(view) {

                    @Override
                    public void handleResult(PageResponse<MzPatient> page) {
                        ((PatientListView) view).showPatients(page);
                    }

                    // After the inherited failure handling, the requested page number goes back to
                    // the view so it can undo its page advance.
                    @Override
                    public void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        ((PatientListView) view).finishLoading(pageNo);
                    }
                });
    }
}
