package app.ble.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Local binder of BleManager, as an AIDL Stub: BleService runs in the app's process, so a client
 * gets the service's own object back from asInterface.
 */
public abstract class BleManagerStub extends Binder implements BleManager {
    public static final String DESCRIPTOR = "app.ble.ipc.BleManager";

    public BleManagerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The local BleManager behind the binder, or null for a null binder or one of another
     * interface.
     */
    public static BleManager asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof BleManager) {
            return (BleManager) iin;
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
