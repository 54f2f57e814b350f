/*
 * Runs the paged revisit-record query for a patient and passes either the page or the failure back
 * to the view.
 */
package app.outpatient.revisit;

import app.net.callback.ApiCallback;
import app.data.query.RevisitRecordPageQuery;

import com.cyvara.domain.vo.VoRevisitRecord;
import com.cyvara.network.dto.PageResponse;

public class RevisitPresenterImpl extends RevisitPresenter {

    /**
     * Assigned only in prepare, which also registers it in tasks; requestRevisits dereferences it,
     * so prepare must run first.
     */
    public RevisitRecordPageQuery revisitModel;

    public RevisitPresenterImpl(RevisitView view) {
        super(view);
    }

    @Override
    public void requestRevisits(String patientId, int page) {
        revisitModel.execute(new RevisitRecordPageQuery.RevisitRecordPageRequest(patientId, page),
                new ApiCallback<PageResponse<VoRevisitRecord>>(view) {
                    @Override
                    public void handleResult(PageResponse<VoRevisitRecord> result) {
                        view.showRevisits(result);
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
        revisitModel = new RevisitRecordPageQuery();
        tasks.add(revisitModel);
    }

}
