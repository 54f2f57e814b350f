/*
 * Saves a glucose device's name through a GlucoseDeviceQuery. After the base afterLoad step, it
 * calls loadGlucoseDevice.
 */
package app.devicemanager.glucose;

import app.net.callback.ApiCallback;
import app.data.query.GlucoseDeviceQuery;

import com.cyvara.db.po.PoGlucoseDevice;

public class GlucoseDeviceNamePresenter extends GlucoseDevicePresenter {

    public GlucoseDeviceQuery deviceModel;

    public GlucoseDeviceNamePresenter(GlucoseDeviceView view) {
        super(view);
    }

    @Override
    public void prepare() {
        deviceModel = new GlucoseDeviceQuery();
        tasks.add(deviceModel);
    }

    @Override
    public void saveName(String deviceName) {
        // An empty MAC is sent along with the name. Only success is handled here, so failures get
        // just the ApiCallback's default handling.
        deviceModel.fetch(new GlucoseDeviceQuery.GlucoseDeviceRequest("",deviceName), new ApiCallback<PoGlucoseDevice>(view) {

            @Override
            public void handleResult(PoGlucoseDevice result) {
                ((GlucoseDeviceView)view).onSaveSuccess();
            }
        });
    }

    @Override
    public void afterLoad() {
        super.afterLoad();
        loadGlucoseDevice();
    }

}
