/*
 * Fetches pages of patients through one OutPatientPageRequest and passes each result or failure
 * back to the PatientView. fetchAllPatients requests type 2 and fetchMyPatients type 1, both with
 * the caller's page number and keyword.
 */
package app.dorsavo.patient;

import app.net.callback.ApiCallback;
import app.data.query.OutPatientPageRequest;

import com.cyvara.network.dto.OutPatient;
import com.cyvara.network.dto.PageResponse;

public class PatientListPresenter extends PatientPresenter {
    public OutPatientPageRequest repository;

    public PatientListPresenter(PatientView view) {
        super(view);
    }

    @Override
    public void prepare() {
        // The request is created here and added to the inherited tasks list; the fetch methods use
        // it, so prepare must run first.
        repository = new OutPatientPageRequest();
        tasks.add(repository);
    }

    // always requests type 2; the type argument is not used
    public void requestAllPatients(int type, final int pageNo, String key) {
        // pageNo is final so the failure callback can report which page failed.
        repository.execute(new OutPatientPageRequest.OutPatientPageParams(2, pageNo, key), new ApiCallback<PageResponse<OutPatient>>(view) {
            @Override
            public void handleResult(PageResponse<OutPatient> response) {
                ((PatientView) view).showPatients(response);
            }

            @Override
            public void onFailure(String err, int code) {
                // The base failure handling runs before the view is told the page failed.
                super.onFailure(err, code);
                ((PatientView) view).onLoadFailed(pageNo);
            }
        });
    }

    @Override
    public void fetchAllPatients(int pageNo, String keyword) {
        requestAllPatients(2, pageNo, keyword);
    }

    public void requestPatientsOfType(int type, final int pageNo, String key) {
        repository.execute(new OutPatientPageRequest.OutPatientPageParams(type, pageNo, key), new ApiCallback<PageResponse<OutPatient>>(view) {
            @Override
            public void handleResult(PageResponse<OutPatient> response) {
                ((PatientView) view).showPatients(response);
            }

            // Unlike requestAllPatients, this does not call the base onFailure; only the view is
            // notified.
            @Override
            public void onFailure(String err, int code) {
                ((PatientView) view).onLoadFailed(pageNo);
            }
        });
    }

    @Override
    public void fetchMyPatients(int pageNo, String keyword) {
        requestPatientsOfType(1, pageNo, keyword);
    }
}
