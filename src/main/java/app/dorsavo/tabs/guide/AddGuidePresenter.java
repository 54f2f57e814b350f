/*
 * Sends a guidance note through a GlucoseUploadLoader created and registered in prepare, and
 * reports success to the GuideView.
 */
package app.dorsavo.tabs.guide;

import app.net.callback.ApiCallback;
import app.data.query.GlucoseUploadLoader;

public class AddGuidePresenter extends GuidePresenter {
    public GlucoseUploadLoader guideModel;

    public AddGuidePresenter(GuideView view) {
        super(view);
    }

    @Override
    public void prepare() {
        guideModel = new GlucoseUploadLoader();
        tasks.add(guideModel);
    }

    @Override
    public void addGuide(String outUserId, String guide) {
        // The third params argument is fixed at 3, whereas AddRevisitPresenter passes the user's
        // chosen revisit type in that slot.
        guideModel.execute(
                new GlucoseUploadLoader.GlucoseUploadParams(outUserId, guide, 3),
                new ApiCallback<String>(view) {
                    @Override
                    public void handleResult(String data) {
                        view.onGuideAdded();
                    }
                }
        );
    }
}
