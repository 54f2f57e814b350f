/*
 * View contract for the basic-info form, adding a save-success callback.
 */
package physical.basicinfo;

import app.ui.base.BaseView;

public interface BasicInfoView extends BaseView {
    void onSaveSuccess();
}
