/*
 * Validates and submits a new glucose record for the add screen. prepare() creates the query
 * object and registers it in the inherited tasks. addGlucoseRecord then forwards to
 * submitGlucoseRecord with a glucoseType of 0. The submit step checks the value range (unit code 1
 * only), then measuteTime, then positionId, and at the first failure it shows a toast and stops.
 * Otherwise it runs the query and calls onAddSuccess on the view.
 */
package app.glucose.add3;

import app.data.query.CurrentUserQuery;
import app.net.callback.ApiCallback;

import android.text.TextUtils;

public class GlucoseAddPresenterImpl extends GlucoseAddPresenter {
    /**
     * Assigned only in prepare(), so submitGlucoseRecord requires prepare() to have run first.
     */
    public CurrentUserQuery model;

    public GlucoseAddPresenterImpl(GlucoseAddView view) {
        super(view);
    }

    @Override
    public void prepare() {
        model = new CurrentUserQuery();
        tasks.add(model);
    }

    @Override
    public void addGlucoseRecord(int userId,
                                 String userName,
                                 float value,
                                 String remark,
                                 String positionId,
                                 int gluUnit,
                                 String measuteTime,
                                 String note) {
        // The public entry always sends glucoseType 0; other types are reachable only by calling
        // submitGlucoseRecord directly.
        submitGlucoseRecord(userId, userName, value, remark, positionId, 0,
                gluUnit, measuteTime, note);
    }

    public final void submitGlucoseRecord(int userId,
                                          String userName,
                                          float value,
                                          String remark,
                                          String positionId,
                                          int glucoseType,
                                          int gluUnit,
                                          String measuteTime,
                                          String note) {
        //校验血糖有效值范围
        if (gluUnit == 1) {
            // The range check applies only when gluUnit is 1. For example, 35.0 with unit 1 shows
            // the toast and returns, while 35.0 with any other unit code goes on to the next
            // checks. Both bounds pass: 0.6 and 33.3 are accepted.
            if (value < 0.6 || value > 33.3) {
                view.showToast("血糖有效值范围是0.6到33.3");
                return;
            }
        }

        // This runs after the range check, so an out-of-range value reports the range toast even
        // when the time is also empty.
        if (TextUtils.isEmpty(measuteTime)) {
            view.showToast("请选择检测时间");
            return;
        }

        if (TextUtils.isEmpty(positionId)) {
            view.showToast("请选择检测时段");
            return;
        }

        // The request carries a fixed 1 right after the value and the caller's glucoseType later
        // on; the argument order must match the CurrentUserRequest constructor.
        CurrentUserQuery.CurrentUserRequest request = new CurrentUserQuery.CurrentUserRequest(userId,
                userName, value, 1, remark, positionId, glucoseType,
                gluUnit, measuteTime, note);
        // Only the success path is overridden here, so failures take ApiCallback's default
        // handling for the view.
        model.execute(request, new ApiCallback<String>(view) {
            @Override
            public void handleResult(String s) {
                view.onAddSuccess();
            }
        });
    }
}
