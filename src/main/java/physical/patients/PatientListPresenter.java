/*
 * Loads patient pages through one page query, which prepare creates and adds to the inherited
 * tasks list, so prepare must run before loadPage. Each success goes to showPage and each failure
 * to showPageError.
 */
package physical.patients;

import app.net.callback.ApiCallback;
import app.data.query.PhysicalPatientPageQuery;

import com.cyvara.domain.vo.VoPhysicalPatient;
import com.cyvara.network.dto.PageResponse;

public class PatientListPresenter extends PagedPresenter {

    public PhysicalPatientPageQuery pageModel;


    public PatientListPresenter(PagedView view) {
        super(view);
    }

    @Override
    public void prepare() {
        pageModel = new PhysicalPatientPageQuery();
        tasks.add(pageModel);
    }

    @Override
    public void loadPage(int pageNo, String condition) {
        // The page number and condition go into the request unchanged. pageNo is also captured by
        // the callback so a failure can report which page it was.
        pageModel.execute(new PhysicalPatientPageQuery.PhysicalPatientPageRequest(pageNo, condition), new ApiCallback<PageResponse<VoPhysicalPatient>>(view) {
            @Override
            public void handleResult(PageResponse<VoPhysicalPatient> result) {
                PatientListPresenter.this.view.showPage(result);
            }

            @Override
            public void onFailure(String errMsg, int code) {
                // The inherited failure handling runs first. Only then does the view get the
                // requested page number.
                super.onFailure(errMsg, code);
                PatientListPresenter.this.view.showPageError(pageNo);
            }
        });


    }
}
