/*
 * Callback the glucose presenter uses after a successful save.
 */
package app.mz.patientdetail.glucose;

import app.ui.base.BaseView;

public interface AddGlucoseView extends BaseView {

    /**
     * 保存完成后调用
     */
    void onSaved();

}
