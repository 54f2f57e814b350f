/*
 * Presenter contract for entering one glucose reading by hand, bound to the AddGlucoseView given
 * at construction.
 */
package app.glucose.add2;

import app.base.BasePresenter;

public abstract class AddGlucosePresenter extends BasePresenter<AddGlucoseView> {

    public AddGlucosePresenter(AddGlucoseView view) {
        super(view);
    }

    /**
     * 提交血糖. 手工录入
     */
    public abstract void submit(int targetId, String targetTag, float value, String snapshot, String timeSlot, int unitMode, String noteTime, String pics);
}
