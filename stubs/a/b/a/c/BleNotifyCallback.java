package a.b.a.c;

import a.b.a.e.BleException;

/**
 * Stand-in for the BLE library the app was built against (not served by any registry), under the
 * names the code uses: notification callback. BleManager calls it on the main looper.
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /**
     * One notification, at most 20 bytes, so a longer frame arrives in pieces.
     */
    public abstract void onCharacteristicChanged(byte[] data);
}
