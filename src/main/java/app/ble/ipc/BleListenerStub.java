package app.ble.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.GlucoseEntity;

import java.util.List;

/**
 * Local binder of BleListener, as an AIDL Stub. The scan callbacks and the history list have
 * empty bodies, so a client overrides only what it shows.
 */
public abstract class BleListenerStub extends Binder implements BleListener {
    public static final String DESCRIPTOR = "app.ble.ipc.BleListener";

    public BleListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onScanStart() throws RemoteException {
    }

    @Override
    public void onDeviceFound(BaseBluetooth device) throws RemoteException {
    }

    @Override
    public void onScanFinished() throws RemoteException {
    }

    @Override
    public void onGlucoseListReceived(List<GlucoseEntity> glucoseList) throws RemoteException {
    }
}
