/*
 * Contract the add presenter calls once a glucose record is saved.
 */
package app.glucose.add3;

import app.ui.base.BaseView;

public interface GlucoseAddView extends BaseView {

    /**
     * 添加血糖记录成功
     */
    void onAddSuccess();
}
