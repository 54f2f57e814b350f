package a.b.a.c;

import a.b.a.d.BleDevice;
import a.b.a.e.BleException;

import android.bluetooth.BluetoothGatt;

/**
 * Stand-in for the BLE library the app was built against (not served by any registry), under the
 * names the code uses: connection callback. BleManager calls it on the main looper.
 */
public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /**
     * isActiveDisConnected: the app closed the link itself (true) or the device dropped it.
     */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device,
                                        BluetoothGatt gatt, int status);
}
