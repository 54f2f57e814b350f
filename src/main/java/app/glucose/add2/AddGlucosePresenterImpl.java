/*
 * Checks a hand-entered glucose reading and sends it through the single SubmitMeasureRequest built
 * in prepare. If a check fails the view shows a toast and nothing is sent, and the view is closed
 * once the request delivers a result.
 */
package app.glucose.add2;

import app.data.query.SubmitMeasureRequest;
import app.net.callback.ApiCallback;

import android.text.TextUtils;

public class AddGlucosePresenterImpl extends AddGlucosePresenter{
    /**
     * Set in prepare and used by submitGlucose without a null check, so prepare must run before
     * any submit.
     */
    private SubmitMeasureRequest submitRequest;

    public AddGlucosePresenterImpl(AddGlucoseView view) {
        super(view);
    }

    @Override
    public void prepare() {
        submitRequest = new SubmitMeasureRequest();
        tasks.add(submitRequest);
    }

    @Override
    public void submit(int targetId, String targetTag, float value, String snapshot, String timeSlot, int unitMode, String noteTime, String pics) {
        // Manual entry always passes 0 for autoCollect.
        submitGlucose(targetId, targetTag, value, snapshot, timeSlot, unitMode, 0, noteTime, pics);
    }

    private void submitGlucose(int targetId, final String targetTag, float value, final String snapshot, final String timeSlot, int unitMode,int autoCollect, final String noteTime, final String pics) {
        // The range is checked only when unitMode is 1: a value of 0.5 or 40 is rejected there,
        // while any value passes in other modes.
        if (unitMode == 1 && (value < 0.6 || value > 33.3)) {
            view.showToast("血糖有效值范围是0.6到33.3");
            return;
        }
        if (TextUtils.isEmpty(noteTime)) {
            view.showToast("请选择检测时间");
            return;
        }
        if (TextUtils.isEmpty(timeSlot)) {
            view.showToast("请选择检测时段");
            return;
        }

        submitRequest.execute(new SubmitMeasureRequest.SubmitMeasureParams(targetId, targetTag, value, 1, snapshot, timeSlot, autoCollect, unitMode, noteTime, pics), new ApiCallback<String>(view) {
            @Override
            public void handleResult(String result) {
                view.close();
            }
        });
    }
}
