/*
 * Validates glucose records and submits them through CurrentUserGlucoseUseCase. Both public save
 * methods pass through submitGlucoseRecord and differ only in the record-type flag (0 or 1) and
 * the strip count they supply. A failed check shows a toast and sends nothing, and a successful
 * reply notifies both the view and the application that data changed.
 */
package app.glucose.add;

import android.text.TextUtils;

import app.data.query.CurrentUserGlucoseUseCase;
import app.net.callback.ApiCallback;

import com.cyvara.common.base.BaseApplication;

public class AddGlucosePresenterImpl extends AddGlucosePresenter{

    public CurrentUserGlucoseUseCase glucoseService;
    public AddGlucosePresenterImpl(AddGlucoseView addGlucoseView) {
        super(addGlucoseView);
    }

    @Override
    public void prepare() {
        // glucoseService is assigned only here, so submitGlucoseRecord needs prepare to have run
        // first; adding it to tasks places it in the base presenter's task list.
        tasks.add(glucoseService = new CurrentUserGlucoseUseCase());
    }

    public final void submitGlucoseRecord(String userCode, float tsb, String desc, String timeType, int type, int recordType,String createTime, int stripCount, String remark, String deptSId, String bedNum, String cardId, int cardType) {
        // Only type 1 carries a reading, and it must lie between 0.6 and 33.3 inclusive: 0 from an
        // empty field is refused, and so is 40.
        if (type == 1) {
            if (tsb < 0.6 || tsb > 33.3) {
                view.showToast("血糖有效值范围是0.6到33.3");
                return;
            }
        }
        if (TextUtils.isEmpty(createTime)) {
            view.showToast("请选择检测时间");
            return;
        }
        if (TextUtils.isEmpty(timeType)) {
            view.showToast("请选择检测时段");
            return;
        }
        // The third constructor argument is the constant 1, and recordType comes before type, both
        // ahead of createTime.
        glucoseService.execute(
                new CurrentUserGlucoseUseCase.CurrentUserGlucoseParams(
                        userCode,
                        tsb,
                        1,
                        desc,
                        timeType,
                        recordType,
                        type,
                        createTime,
                        stripCount,
                        remark,
                        deptSId,
                        bedNum,
                        cardId,
                        cardType),
                new ApiCallback<String>(view) {
                    @Override
                    public void handleResult(String data) {
                        view.onGlucoseSaved();
                        BaseApplication.notifyDataChanged();
                    }
                });
    }

    @Override
    public void saveGlucoseRecord(String userCode, float tsb, String desc, String timeType, int type, String createTime, int stripCount, String remark, String deptSId, String bedNum, String cardId, int cardType) {
        // A strip count of 0 is sent as 1, for example when the user typed 0.
        int temp = stripCount == 0 ? 1:stripCount;
        submitGlucoseRecord(userCode,
                tsb,
                desc,
                timeType,
                type,
                0,
                createTime,
                temp,
                remark,
                deptSId,
                bedNum,
                cardId,
                cardType);
    }

    @Override
    public void saveGlucoseRecordForType(String userCode, float tsb, String desc, String timeType, int type, String createTime, String remark, String deptSId, String bedNum, String cardId, int cardType) {
        // Records saved through this path carry recordType 1 and a strip count of 0.
        submitGlucoseRecord(userCode,
                tsb,
                desc,
                timeType,
                type,
                1,
                createTime,
                0,
                remark,
                deptSId,
                bedNum,
                cardId,
                cardType);
    }
}
