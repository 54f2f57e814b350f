/*
 * Presenter contract for glucose records: delete one record by id, or submit a collected reading
 * with its device address, unit, name and time.
 */
package app.glucose.manage;

import app.base.BasePresenter;

public abstract class GlucoseManagePresenter extends BasePresenter<GlucoseManageView> {
    public GlucoseManagePresenter(GlucoseManageView view) {
        super(view);
    }

    public abstract void deleteRecord(int recordId);

    /**
     * 提交采集的血糖记录
     */
    public abstract void submitRecord(int targetId, String targetTag, String deviceMac, String data, String unit, String name,
                                      String noteTime);
}
