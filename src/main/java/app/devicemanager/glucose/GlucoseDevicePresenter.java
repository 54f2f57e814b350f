/*
 * Presenter contract for the glucose device screen: subclasses save the device's name.
 */
package app.devicemanager.glucose;

import app.base.BasePresenter;

public abstract class GlucoseDevicePresenter extends BasePresenter<GlucoseDeviceView> {

    public GlucoseDevicePresenter(GlucoseDeviceView view) {
        super(view);
    }

    public abstract void saveName(String deviceName);

}
