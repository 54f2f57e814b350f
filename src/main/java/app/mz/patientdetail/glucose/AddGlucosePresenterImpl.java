/*
 * Validates a glucose reading and submits it through AddGlucoseUseCase. Both addGlucose overloads
 * funnel into saveGlucose and differ only in the serial number and the isSelf flag. prepare must
 * create the use case first.
 */
package app.mz.patientdetail.glucose;

import app.net.callback.ApiCallback;
import app.core.data.query.AddGlucoseUseCase;

import android.text.TextUtils;

public class AddGlucosePresenterImpl extends AddGlucosePresenter {

    public AddGlucoseUseCase glucoseModel;

    public AddGlucosePresenterImpl(AddGlucoseView view) {
        super(view);
    }

    @Override
    public void prepare() {
        glucoseModel = new AddGlucoseUseCase();
        tasks.add(glucoseModel);
    }

    @Override
    public void addGlucose(String patientId, String userId, float glucose, String timeType,
            int measureType, String measureTime, String comment) {
        // Manual entry sends an empty serial and isSelf 0.
        saveGlucose(patientId, glucose, "", timeType, measureType, 0, measureTime, comment,
                userId);
    }

    @Override
    public void addGlucose(String patientId, String userId, float glucose, String sn,
            String timeType, int measureType, String measureTime, String comment) {
        // When a serial is given, isSelf is 1.
        saveGlucose(patientId, glucose, sn, timeType, measureType, 1, measureTime,
                comment, userId);
    }

    /**
     * 保存血糖数据，手动录入时先检验血糖值的有效性
     *
     * @param patientId   病患编号
     * @param glucose     血糖值
     * @param sn          设备序列号
     * @param timeType    时段
     * @param measureType 检测类型
     * @param measureTime 检测时间
     * @param comment     备注
     * @param userId      当前用户编号
     */
    public final void saveGlucose(String patientId, float glucose, String sn,
            String timeType, int measureType, int isSelf, String measureTime,
            String comment, String userId) {
        // Only measure type 1 carries a value to check. The float is widened to double, so a typed
        // 33.3 passes because it is just under 33.3 as a double. A typed 0.6 also passes, while
        // the 0 from an empty field is refused.
        if (measureType == 1
                && (glucose < 0.6 || glucose > 33.3)) {
            view.showToast("血糖有效值范围是0.6到33.3");
            return;
        }
        // The checks stop at the first failure with one toast, in this order: value, then time,
        // then time type.
        if (TextUtils.isEmpty(measureTime)) {
            view.showToast("请选择检测时间");
            return;
        }
        if (TextUtils.isEmpty(timeType)) {
            view.showToast("请选择检测时段");
            return;
        }
        // On success the view's onSaved runs; the response string is not read.
        glucoseModel.execute(
                new AddGlucoseUseCase.AddGlucoseRequest(patientId, glucose, userId, 1,
                        sn, timeType, isSelf, measureType, measureTime, comment),
                new ApiCallback<String>(view) {
                    @Override
                    public void handleResult(String rsp) {
                        ((AddGlucoseView) view).onSaved();
                    }
                });
    }


}
