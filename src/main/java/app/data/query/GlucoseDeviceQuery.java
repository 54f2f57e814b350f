/*
 * Looks up a glucose meter by device id and name and emits whatever ApiService returns as a
 * PoGlucoseDevice.
 */
package app.data.query;

import com.cyvara.db.po.PoGlucoseDevice;

import io.reactivex.Observable;

import app.common.BaseUseCase;

/**
 * 查询血糖仪ID
 */
public class GlucoseDeviceQuery extends BaseUseCase<PoGlucoseDevice, GlucoseDeviceQuery.GlucoseDeviceRequest> {

    public static class GlucoseDeviceRequest extends RequestParams {

        public String deviceId;
        public String name;

        public GlucoseDeviceRequest(String deviceId, String name) {
            this.deviceId = deviceId;
            this.name = name;
        }
    }


    @Override
    public Observable<PoGlucoseDevice> fetch(GlucoseDeviceRequest request) {
        // Both fields pass through unchanged, with no local database read or conversion here.
        return ApiService.getGlucoseDevice(request.deviceId, request.name);
    }
}
