/*
 * Callbacks a device-connect screen receives when saving a device succeeds or fails.
 */
package app.devicemanager.connect;

import app.ui.base.BaseView;

public interface DeviceConnectView extends BaseView {

    void onConnectSuccess2();

    void onConnectFailed();

}
