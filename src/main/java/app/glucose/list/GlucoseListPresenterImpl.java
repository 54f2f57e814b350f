/*
 * Loads one page of a patient's glucose records. prepare() creates the page query and registers it
 * in the inherited tasks; loadRecords needs it and builds each request from the patient id and
 * page number. Success hands the page to showRecords, while failure runs the default ApiCallback
 * handling and then onPageError.
 */
package app.glucose.list;

import app.data.query.GlucoseRecordPageQuery;
import app.net.callback.ApiCallback;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.network.dto.PageResponse;

public class GlucoseListPresenterImpl extends GlucoseListPresenter {
    public GlucoseRecordPageQuery model;

    public GlucoseListPresenterImpl(GlucoseListView view) {
        super(view);
    }

    @Override
    public void prepare() {
        model = new GlucoseRecordPageQuery();
        tasks.add(model);
    }

    @Override
    public void loadRecords(String patientId, int pageNum) {
        GlucoseRecordPageQuery.GlucoseRecordPageRequest request =
                new GlucoseRecordPageQuery.GlucoseRecordPageRequest(patientId, pageNum);
        // The view is cast to GlucoseListView in both callbacks to reach the list-specific
        // methods.
        model.execute(request, new ApiCallback<PageResponse<VoGlucoseRecord>>(view) {
            @Override
            public void handleResult(PageResponse<VoGlucoseRecord> pageResponse) {
                ((GlucoseListView) view).showRecords(pageResponse);
            }

            @Override
            public void onFailure(String msg, int code) {
                super.onFailure(msg, code);
                ((GlucoseListView) view).onPageError();
            }
        });
    }
}
