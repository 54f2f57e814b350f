/*
 * Saves, deletes and uploads glucose records through three use cases and reports the results to
 * the bound GlucoseRecordView. Both save entry points go through validateAndSaveMeasure, which
 * checks the value and two required text fields before sending anything. A failed check shows a
 * toast and makes no request. prepare creates all three use cases and registers them in the
 * inherited tasks collection, and it must run before any operation. Successful saves and deletes
 * also call BaseApplication.notifyDataChanged after the view is updated.
 */
package app.measure.input;

import android.text.TextUtils;

import app.data.query.CurrentUserRecordUseCase;
import app.data.query.DictNameRequest;
import app.data.query.GlucoseRecordUploader;
import app.net.callback.ApiCallback;
import app.net.observer.ResultObserver;

import com.cyvara.common.base.BaseApplication;

public class GlucoseRecordPresenterImpl extends GlucoseRecordPresenter {
    public DictNameRequest deleteInteractor;
    public CurrentUserRecordUseCase recordInteractor;
    public GlucoseRecordUploader uploadInteractor;

    public GlucoseRecordPresenterImpl(GlucoseRecordView View) {
        super(View);
    }

    @Override
    public void saveGlucoseRecord(int userId, String username, float glucoseValue, String glucoseTime, String analysisTime, int type, String remark, String remark2, String code, String glucoseSN, String recordId, int date) {
        // Passes 1 into validateAndSaveMeasure's date slot, where the device variant passes 0;
        // every other argument is forwarded in order.
        validateAndSaveMeasure(userId, username, glucoseValue, glucoseTime, analysisTime, type, 1, remark, remark2, code, glucoseSN, recordId, date);
    }

    @Override
    public void submitGlucoseResult(final int glucoseId, final String glucoseTime, int serialNumber, String hosNo, String patientId) {
        GlucoseRecordUploader glucoseRecordUploader = this.uploadInteractor;
        GlucoseRecordUploader.GlucoseRecordParams params = new GlucoseRecordUploader.GlucoseRecordParams(glucoseId, glucoseTime, serialNumber, hosNo, patientId);
        // This is a plain ResultObserver built without the view. A failure is reported only by
        // showing its error message as a toast. A success hands the view the original glucoseTime,
        // not the server message.
        glucoseRecordUploader.execute(params, new ResultObserver<String>() {
            @Override
            public void onResult(String message) {
                ((GlucoseRecordView) GlucoseRecordPresenterImpl.this.view).onUploadSuccess(glucoseTime);
            }

            @Override
            public void onFailure(String errorMessage, int code) {
                ((GlucoseRecordView) GlucoseRecordPresenterImpl.this.view).showToast(errorMessage);
            }
        });
    }

    @Override
    public void saveDeviceGlucoseRecord(int userId, String username, float glucoseValue, String glucoseTime, String analysisTime, int type, String remark, String remark2, String code, String glucoseSN, String recordId, int date) {
        validateAndSaveMeasure(userId, username, glucoseValue, glucoseTime, analysisTime, type, 0, remark, remark2, code, glucoseSN, recordId, date);
    }

    @Override
    public void deleteGlucoseRecord(int id) {
        this.deleteInteractor.execute(new DictNameRequest.DictNameParams(id), new ApiCallback<String>(this.view) {
            @Override
            public void handleResult(String result) {
                ((GlucoseRecordView) GlucoseRecordPresenterImpl.this.view).onDeleteSuccess();
                // Tells the application that stored data changed, after the view has been updated.
                BaseApplication.notifyDataChanged();
            }
        });
    }

    @Override
    public void prepare() {
        this.recordInteractor = new CurrentUserRecordUseCase();
        this.deleteInteractor = new DictNameRequest();
        this.uploadInteractor = new GlucoseRecordUploader();
        this.tasks.add(this.recordInteractor);
        this.tasks.add(this.deleteInteractor);
        this.tasks.add(this.uploadInteractor);
    }

    /**
     * The checks run in order and stop at the first failure: the range check (type 1 only), then
     * remark, then analysisTime. For example, type 1 with 40.0 shows the range toast. Type 2 with
     * 40.0 passes the range check and, with remark and analysisTime set, is sent.
     */
    public final void validateAndSaveMeasure(int userId, String username, float glucoseValue, String glucoseTime, String analysisTime, int type, int date, String remark, String remark2, String code, String glucoseSN, String recordId, int serialNumber) {
        // only type 1 values are checked against the valid glucose range
        if (type == 1 && (glucoseValue < 0.6d || glucoseValue > 33.3d)) {
            this.view.showToast("血糖有效值范围是0.6到33.3");
        } else if (TextUtils.isEmpty(remark)) {
            this.view.showToast("请选择检测时间");
        } else if (TextUtils.isEmpty(analysisTime)) {
            this.view.showToast("请选择检测时段");
        } else {
            // The params get the caller's date value and a constant 1 in separate slots. Only
            // success is overridden here; failures get ApiCallback's inherited handling.
            this.recordInteractor.execute(new CurrentUserRecordUseCase.CurrentUserRecordParams(userId, username, glucoseValue, 1, glucoseTime, analysisTime, date, type, remark, remark2, code, glucoseSN, recordId, serialNumber), new ApiCallback<String>(this.view) {
                @Override
                public void handleResult(String result) {
                    ((GlucoseRecordView) GlucoseRecordPresenterImpl.this.view).onGlucoseSaved();
                    BaseApplication.notifyDataChanged();
                }
            });
        }
    }
}
