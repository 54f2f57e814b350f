/*
 * Validates and submits a glucose reading through one AddGlucoseQuery, which prepare creates and
 * registers in the inherited tasks list. Both public entry points go through saveGlucose and
 * differ only in the serial and device-measure flag. addGlucose sends an empty serial with flag 0;
 * addGlucoseWithTimeType sends its serial with flag 1.
 */
package physical.detail.glucose;

import android.text.TextUtils;

import app.net.callback.ApiCallback;
import app.core.data.usecase.AddGlucoseQuery;

public class AddGlucosePresenterImpl extends AddGlucosePresenter {
    public AddGlucoseQuery glucoseModel;

    public AddGlucosePresenterImpl(AddGlucoseView view) {
        super(view);
    }

    @Override
    public void prepare() {
        glucoseModel = new AddGlucoseQuery();
        tasks.add(glucoseModel);
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns before any request:
     * glucose range, then measure time, then time type.
     */
    public final void saveGlucose(String patientId, float glucoseValue, String sn, String timeTypeName, int measureType, int deviceMeasure, String measureTime, String memo, String inputUserId) {
        // The range applies only to measure type 1 and is inclusive: 33.3 passes and 33.4 fails.
        // Other types skip it, so their 0 value is sent.
        if (measureType == 1 && (glucoseValue < 0.6 || glucoseValue > 33.3)) {
            view.showToast("血糖有效值范围是0.6到33.3");
            return;
        }
        if (TextUtils.isEmpty(measureTime)) {
            view.showToast("请选择检测时间");
            return;
        }
        if (TextUtils.isEmpty(timeTypeName)) {
            view.showToast("请选择检测时段");
            return;
        }
        // The request argument order differs from this method's parameters. The input user id
        // comes third, a fixed 1 precedes the serial, and deviceMeasure precedes measureType. Only
        // success is handled here.
        glucoseModel.execute(new AddGlucoseQuery.AddGlucoseRequest(patientId, glucoseValue, inputUserId, 1, sn, timeTypeName, deviceMeasure, measureType, measureTime, memo), new ApiCallback<String>(view) {
            @Override
            public void handleResult(String result) {
                AddGlucosePresenterImpl.this.view.onGlucoseAdded();
            }
        });
    }

    @Override
    public void addGlucose(String patientId, String regUserId, float glucoseValue, String timeTypeName, int measureType, String measureTime, String memo) {
        saveGlucose(patientId, glucoseValue, "", timeTypeName, measureType, 0, measureTime, memo, regUserId);
    }

    @Override
    public void addGlucoseWithTimeType(String patientId, String inputUserId, float glucoseValue, String sn, String timeTypeName, int measureType, String measureTime, String memo) {

        saveGlucose(patientId, glucoseValue, sn, timeTypeName, measureType, 1, measureTime, memo, inputUserId);
    }
}
