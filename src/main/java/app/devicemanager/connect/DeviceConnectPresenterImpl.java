/*
 * Saves a device through a GlucoseDeviceQuery and reports success or failure to the
 * DeviceConnectView.
 */
package app.devicemanager.connect;

import app.net.callback.ApiCallback;
import app.data.query.GlucoseDeviceQuery;

import com.cyvara.db.po.PoGlucoseDevice;

public class DeviceConnectPresenterImpl extends DeviceConnectPresenter {

    public GlucoseDeviceQuery deviceModel;

    public DeviceConnectPresenterImpl(DeviceConnectView view) {
        super(view);
    }

    @Override
    public void prepare() {
        // prepare creates the query and registers it in tasks; saveDevice uses deviceModel, so
        // prepare must run first.
        deviceModel = new GlucoseDeviceQuery();
        tasks.add(deviceModel);
    }

    @Override
    public void saveDevice(String mac,String name) {
        deviceModel.fetch(new GlucoseDeviceQuery.GlucoseDeviceRequest(mac,name), new ApiCallback<PoGlucoseDevice>(view) {

            @Override
            public void handleResult(PoGlucoseDevice result) {
                ((DeviceConnectView) view).onConnectSuccess2();
            }

            @Override
            public void onFailure(String msg, int code) {
                // The base failure handling runs first, then the view is told the connection
                // failed.
                super.onFailure(msg, code);
                ((DeviceConnectView) view).onConnectFailed();
            }
        });

    }
}
