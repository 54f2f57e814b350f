/*
 * Implements the device presenter by sending each request through one of two query objects and
 * reporting success to the view through onDeviceDone. Both queries are created and registered in
 * tasks by prepare(). The inherited updateInterimRecord and deleteInterimRecord also end up in
 * these queries, because they forward to syncDevice and fetchDevice.
 */
package app.belravan.devicebind;

import app.net.callback.ApiCallback;
import app.data.query.LongIdQuery;
import app.data.query.TimedRecordQuery;

public class DeviceBindPresenterImpl extends DeviceBindPresenter {
    /**
     * Null until prepare() runs, so both device methods depend on prepare() running first.
     */
    public LongIdQuery deviceBindRepo;
    public TimedRecordQuery deviceSyncRepo;

    public DeviceBindPresenterImpl(DeviceBindView view) {
        super(view);
    }

    @Override
    public void fetchDevice(long deviceId) {
        // The String result is ignored. A fetch or a sync that succeeds produces the same
        // onDeviceDone call, so the view cannot tell them apart.
        deviceBindRepo.execute(new LongIdQuery.LongIdRequest(deviceId), new ApiCallback<String>(view) {
            @Override
            public void handleResult(String s) {
                view.onDeviceDone();
            }
        });
    }

    @Override
    public void syncDevice(long deviceId, String patientId, String userName, String patientRecModel) {
        deviceSyncRepo.execute(new TimedRecordQuery.TimedRecordRequest(deviceId, patientId, userName, patientRecModel), new ApiCallback<String>(view) {
            @Override
            public void handleResult(String s) {
                view.onDeviceDone();
            }
        });
    }

    @Override
    public void prepare() {
        deviceBindRepo = new LongIdQuery();
        deviceSyncRepo = new TimedRecordQuery();

        tasks.add(deviceBindRepo);
        tasks.add(deviceSyncRepo);
    }
}
