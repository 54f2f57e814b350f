package a.b.a.d;

/**
 * Stand-in for the BLE library the app was built against (not served by any registry), under the
 * names the code uses: scan state of BleManager.
 */
public enum BleState {
    STATE_IDLE,
    STATE_SCANNING
}
