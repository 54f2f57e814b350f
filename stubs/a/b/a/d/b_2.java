package a.b.a.d;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the BLE library the app was built against (not served by any registry), under the
 * names the code uses: b_2 is the code's other spelling of BleDevice (BaseBluetooth builds it
 * and hands it to BleProxy as a BleDevice).
 */
public class b_2 extends BleDevice {

    public b_2(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        super(device, rssi, scanRecord, timestampNanos);
    }
}
