/*
 * Sends a revisit entry through a GlucoseUploadLoader created and registered in prepare, then
 * notifies the RevisitView once a result arrives.
 */
package app.dorsavo.tabs.revisit;

import app.net.callback.ApiCallback;
import app.data.query.GlucoseUploadLoader;

public class AddRevisitPresenter extends RevisitPresenter {
    public GlucoseUploadLoader revisitModel;

    public AddRevisitPresenter(RevisitView view) {
        super(view);
    }

    @Override
    public void prepare() {
        revisitModel = new GlucoseUploadLoader();
        tasks.add(revisitModel);
    }

    @Override
    public void addRevisit(int revisitType, String content, String outUserId) {
        // Parameter order is remapped: outUserId goes first and revisitType last in the params,
        // unlike this method's signature.
        revisitModel.execute(
                new GlucoseUploadLoader.GlucoseUploadParams(outUserId, content, revisitType),
                new ApiCallback<String>(view) {
                    @Override
                    public void handleResult(String data) {
                        view.onRevisitAdded();
                    }
                }
        );
    }
}
