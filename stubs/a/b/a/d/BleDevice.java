package a.b.a.d;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the BLE library the app was built against (not served by any registry), under the
 * names the code uses: one scanned or connected device. The one-letter accessors are the
 * names the code calls.
 */
public class BleDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestampNanos;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestampNanos = timestampNanos;
    }

    public String getName() {
        return device.getName();
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    /**
     * The device.
     */
    public BluetoothDevice a() {
        return device;
    }

    /**
     * The MAC address.
     */
    public String c() {
        return device.getAddress();
    }

    /**
     * The RSSI.
     */
    public int e() {
        return rssi;
    }

    /**
     * The advertisement as scanned, null for a device connected by address only.
     */
    public byte[] f() {
        return scanRecord;
    }

    /**
     * The scan time in nanoseconds.
     */
    public long g() {
        return timestampNanos;
    }
}
