/*
 * Abstract presenter for the paged glucose list; a subclass implements loadRecords for a patient
 * id and page number.
 */
package app.glucose.list;

import app.base.BasePresenter;

public abstract class GlucoseListPresenter extends BasePresenter<GlucoseListView> {

    public GlucoseListPresenter(GlucoseListView view) {
        super(view);
    }

    /**
     * 查询血糖记录列表
     *
     * @param patientId 患者用户id
     * @param pageNum   页数
     */
    public abstract void loadRecords(String patientId, int pageNum);
}
