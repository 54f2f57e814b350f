package a.b.a.c;

import a.b.a.e.BleException;

/**
 * Stand-in for the BLE library the app was built against (not served by any registry), under the
 * names the code uses: write callback. BleManager calls it on the main looper.
 */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
