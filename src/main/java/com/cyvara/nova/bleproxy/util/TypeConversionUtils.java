package com.cyvara.nova.bleproxy.util;

import java.util.Locale;

/**
 * Byte and hex text conversions of the meter protocol. Hex text is uppercase, two digits a byte.
 */
public class TypeConversionUtils {

    /**
     * Hex text such as "4A" to its value (74).
     */
    public static int intToHex(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * The value as uppercase hex text of byteCount bytes, e.g. (45, 1) gives "2D".
     */
    public static String intToHexStringUpperCase(int value, int byteCount) {
        return String.format(Locale.US, "%0" + byteCount * 2 + "X", value);
    }

    /**
     * "7B01" gives {0x7B, 0x01}.
     */
    public static byte[] hexString2Bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * {0x7B, 0x01} gives "7B01".
     */
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
