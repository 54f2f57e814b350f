package a.b.a.c;

import a.b.a.d.BleDevice;

import java.util.List;

/**
 * Stand-in for the BLE library the app was built against (not served by any registry), under the
 * names the code uses: scan callback. BleManager calls it on the main looper.
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /**
     * Once for each device found by this scan.
     */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
