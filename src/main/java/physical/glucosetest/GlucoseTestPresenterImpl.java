/*
 * Validates a glucose reading and, if it passes, submits it through a CurrentUserRecordQuery,
 * calling onSaveSuccess when the request succeeds. saveGlucoseTest delegates to validateAndSave
 * with sourceType 0. prepare creates the query and registers it in tasks, and it must run before
 * any save.
 */
package physical.glucosetest;

import android.text.TextUtils;

import app.net.callback.ApiCallback;
import app.data.query.CurrentUserRecordQuery;

public class GlucoseTestPresenterImpl extends GlucoseTestPresenter {

    private CurrentUserRecordQuery glucoseModel;

    public GlucoseTestPresenterImpl(GlucoseTestView view) {
        super(view);
    }

    public final void validateAndSave(int caseId,
                                      String name,
                                      float value,
                                      String mealStatus,
                                      String mealTime,
                                      int unusual,
                                      int sourceType,
                                      String measureTime,
                                      String remark) {

        // The range check applies only when unusual is 1; for example, 0.5 is rejected with
        // unusual 1 but sent unchanged with unusual 2. The float is widened to double before
        // comparing, and both bounds themselves pass.
        if (unusual == 1) {
            double glucose = value;
            if (glucose < 0.6 || glucose > 33.3) {
                view.showToast("血糖有效值范围是0.6到33.3");
                return;
            }
        }

        // Measurement time is checked before meal time, so a form missing both shows only the
        // measurement-time message.
        if (TextUtils.isEmpty(measureTime)) {
            view.showToast("请选择检测时间");
            return;
        }

        if (TextUtils.isEmpty(mealTime)) {
            view.showToast("请选择检测时段");
            return;
        }

        // Failures use ApiCallback's default handling, and the success string is ignored.
        glucoseModel.execute(
                new CurrentUserRecordQuery.CurrentUserRecordRequest(caseId, name, value, 1, mealStatus, mealTime, sourceType, unusual, measureTime, remark),
                new ApiCallback<String>(view) {
                    @Override
                    public void handleResult(String s) {
                        view.onSaveSuccess();
                    }
                });

    }

    @Override
    public void saveGlucoseTest(int caseId,
                                String name,
                                float value,
                                String mealStatus,
                                String mealTime,
                                int unusual,
                                String measureTime,
                                String remark) {

        validateAndSave(caseId, name, value, mealStatus, mealTime, unusual, 0, measureTime, remark);
    }

    @Override
    public void prepare() {
        glucoseModel = new CurrentUserRecordQuery();
        tasks.add(glucoseModel);
    }
}
