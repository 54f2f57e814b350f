/*
 * Callback that the basic-info presenter calls once a save succeeds.
 */
package app.outpatient.info;

import app.ui.base.BaseView;

public interface BasicInfoView extends BaseView {

    void onUpdateSuccess();

}
