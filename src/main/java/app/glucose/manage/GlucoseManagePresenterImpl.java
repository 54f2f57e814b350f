/*
 * Sends deletes and submits of glucose records through two separate tasks built in prepare, then
 * tells the view which request succeeded. On failure either path shows the returned message as a
 * toast, so onDeleted and onSubmitted are each called only after the matching request succeeds.
 */
package app.glucose.manage;

import app.data.query.DeviceRecordUseCase;
import app.data.query.DeviceStringTask;
import app.net.observer.ResultObserver;

public class GlucoseManagePresenterImpl extends GlucoseManagePresenter{
    /**
     * Used only by deleteRecord.
     */
    private DeviceRecordUseCase glucoseModel;
    /**
     * Used only by submitRecord; both fields stay null until prepare runs.
     */
    private DeviceStringTask recordModel;

    public GlucoseManagePresenterImpl(GlucoseManageView view) {
        super(view);
    }

    @Override
    public void prepare() {
        glucoseModel = new DeviceRecordUseCase();
        recordModel = new DeviceStringTask();
        tasks.add(glucoseModel);
        tasks.add(recordModel);
    }

    @Override
    public void submitRecord(int targetId, String targetTag, String deviceMac, String data, String unit, String name, String noteTime) {
        // All seven arguments go into the request unchanged and in the same order.
        recordModel.fetch(new DeviceStringTask.DeviceStringRequest(targetId,targetTag,deviceMac,data,unit,name,noteTime), new ResultObserver<String>() {
            @Override
            public void onResult(String result) {
                view.onSubmitted();
            }

            @Override
            public void onFailure(String message, int code) {
                view.showToast(message);
            }
        });
    }

    @Override
    public void deleteRecord(int recordId) {
        glucoseModel.execute(new DeviceRecordUseCase.DeviceRecordParams(recordId), new ResultObserver<String>() {
            @Override
            public void onResult(String result) {
                view.onDeleted();
            }

            @Override
            public void onFailure(String message, int code) {
                view.showToast(message);
            }
        });
    }
}
