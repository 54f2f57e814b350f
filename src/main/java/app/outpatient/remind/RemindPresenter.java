package app.outpatient.remind;

import app.base.BasePresenter;

import java.util.List;

/**
 * Contract for saving a patient's reminder periods, reporting back through RemindView.
 */
public abstract class RemindPresenter extends BasePresenter<RemindView> {

    public RemindPresenter(RemindView view) {
        super(view);
    }

    /**
     * 保存用户提醒
     * @param outUserId  用户id
     * @param times  提醒时段
     * @param startTime  开始时间
     * @param endTime  结束时间
     */
    public abstract void saveRemind(String outUserId, List<String> times, String startTime, String endTime);
}
