/*
 * Fetches glucose record pages through a GlucoseRecordPageLoader and forwards each result or
 * failure to the view. prepare creates the loader and registers it in tasks, and loadPage needs
 * that done first, since the field is only set there.
 */
package physical.glucoserecord;

import app.net.callback.ApiCallback;
import app.data.query.GlucoseRecordPageLoader;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.network.dto.PageResponse;

public class GlucoseRecordPresenterImpl extends GlucoseRecordPresenter {

    private GlucoseRecordPageLoader recordModel;

    public GlucoseRecordPresenterImpl(GlucoseRecordView view) {
        super(view);
    }

    @Override
    public void loadPage(String patientId, int index) {

        recordModel.execute(new GlucoseRecordPageLoader.GlucoseRecordPageParams(patientId, index),
                new ApiCallback<PageResponse<VoGlucoseRecord>>(view) {
                    @Override
                    public void handleResult(PageResponse<VoGlucoseRecord> voGlucoseRecordPageResponse) {
                        view.onPageLoaded(voGlucoseRecordPageResponse);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // The default failure handling runs first, then onPageError lets the
                        // fragment roll back its page index and close the load-more footer.
                        super.onFailure(msg, code);
                        view.onPageError();
                    }
                });
    }

    @Override
    public void prepare() {
        recordModel = new GlucoseRecordPageLoader();
        tasks.add(recordModel);
    }
}
