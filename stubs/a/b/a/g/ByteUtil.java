package a.b.a.g;

/**
 * Stand-in for the BLE library the app was built against (not served by any registry), under the
 * names the code uses: byte helpers.
 */
public class ByteUtil {

    /**
     * Two lowercase hex digits a byte, e.g. {0x7B, 0x01} gives "7b01".
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
        }
        return sb.toString();
    }
}
