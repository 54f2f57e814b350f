/*
 * Callback a glucose device screen receives after a name is saved.
 */
package app.devicemanager.glucose;

import app.ui.base.BaseView;

public interface GlucoseDeviceView extends BaseView {

    void onSaveSuccess();

}
