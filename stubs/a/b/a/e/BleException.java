package a.b.a.e;

/**
 * Stand-in for the BLE library the app was built against (not served by any registry), under the
 * names the code uses: a failed scan, connect, notify or write, with a code.
 */
public class BleException extends Exception {
    public static final int ERROR_CODE_CONNECT = 101;
    public static final int ERROR_CODE_NOT_CONNECTED = 102;
    public static final int ERROR_CODE_GATT = 103;

    private final int code;

    public BleException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
