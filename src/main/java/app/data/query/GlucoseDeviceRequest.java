/*
 * Loads the locally stored glucose device, then either emits it as is or replaces it with the
 * device that dataSource.findLocalDevice returns for its MAC and serial number.
 */
package app.data.query;

import app.common.BaseUseCase;
import app.data.repository.AppHolder;
import app.data.repository.NetworkUtils;

import com.cyvara.db.po.PoGlucoseDevice;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class GlucoseDeviceRequest extends BaseUseCase<PoGlucoseDevice, GlucoseDeviceRequest.GlucoseDeviceParams> {

    @Override
    public Observable<PoGlucoseDevice> buildObservable(GlucoseDeviceParams params) {
        // RxJava 2 never emits null, so po is non-null inside apply.
        return dataSource.getLocalGlucoseDevice().flatMap(new Function<PoGlucoseDevice, Observable<PoGlucoseDevice>>() {
            @Override
            public Observable<PoGlucoseDevice> apply(PoGlucoseDevice po) throws Exception {
                // Keep the local device when it is disabled or when there is no network
                if (po.getDevStatus() != null && po.getDevStatus() == 0 ||
                        (AppHolder.application != null && !NetworkUtils.isNetworkAvailable(AppHolder.application))) {
                    return Observable.just(po);
                }
                // Reached only when the status is null or non-zero and the network check does not
                // short-circuit. For example, status 1 with a network or a null application leads
                // to a lookup by mac and sn.
                return dataSource.findLocalDevice(po.getMac(), po.getSn());
            }
        });
    }

    public static class GlucoseDeviceParams extends RequestParams {
    }

}
