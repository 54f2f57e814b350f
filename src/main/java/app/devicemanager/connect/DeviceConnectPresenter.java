/*
 * Presenter contract for the device-connect screen: subclasses save a device by MAC and name.
 */
package app.devicemanager.connect;

import app.base.BasePresenter;

public abstract class DeviceConnectPresenter extends BasePresenter<DeviceConnectView>  {

    public DeviceConnectPresenter(DeviceConnectView view) {
        super(view);
    }

    public abstract void saveDevice(String mac,String name);

}
