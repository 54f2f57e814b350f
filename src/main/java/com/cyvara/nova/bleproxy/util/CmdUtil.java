/*
 * Builds the byte frames sent to the meter. Most commands are fixed arrays, while takeNHistory and
 * setTime insert a variable payload and add a CRC from Crc16Utils. The class holds no state and is
 * reached through a lazily created singleton. Every method returns a newly allocated array, so
 * callers may modify what they get.
 */
package com.cyvara.nova.bleproxy.util;

public class CmdUtil {

    /**
     * The JVM initializes this nested class, and so creates the single instance, only on first
     * access; class-initialization locking makes that thread-safe.
     */
    public static class CmdUtilHolder {
        public static final CmdUtil sCmdUtil = new CmdUtil();
    }

    private CmdUtil(){}

    public static CmdUtil getInstance(){
        return CmdUtilHolder.sCmdUtil;
    }

    /**
     * send cmd
     * Real-time data query
     *
     * @return hexadecimal value
     */
    public byte[] realTime() {
        return new byte[]{(byte) 0x7B, (byte) 0x01, (byte) 0x10,
                (byte) 0x01, (byte) 0x20, (byte) 0x12, (byte) 0x55, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x05, (byte) 0x07, (byte) 0x08, (byte) 0x7D};
    }

    /**
     * send cmd
     * Response to glucose measurement
     *
     * @return hexadecimal value
     */
    public byte[] replyMeasure() {
        return new byte[]{(byte) 0x7B, (byte) 0x01, (byte) 0x10,
                (byte) 0x01, (byte) 0x20, (byte) 0x12, (byte) 0x99, (byte) 0x00, (byte) 0x00,
                (byte) 0x0C, (byte) 0x05, (byte) 0x04, (byte) 0x07, (byte) 0x7D};
    }

    /**
     * History data query getHistory
     *
     * @return hexadecimal value
     */
    public byte[] history() {
        return new byte[]{(byte) 0x7B, (byte) 0x01, (byte) 0x10,
                (byte) 0x01, (byte) 0x20, (byte) 0xDD, (byte) 0x55, (byte) 0x00, (byte) 0x00,
                (byte) 0x03, (byte) 0x0A, (byte) 0x06, (byte) 0x0C, (byte) 0x7D};
    }

    /**
     * @param n number of records
     * @return take n history
     */
    public byte[] takeNHistory(int n) {
        // Converting n to hex and parsing it back yields n for any non-negative n, and the added
        // leading 0 does not change the value: n = 10 gives "a", then "0a", then 10. A negative n
        // gives eight hex digits that overflow Integer.valueOf and throw NumberFormatException.
        String toHexString = Integer.toHexString(n);
        int d;
        if (toHexString.length() <= 1) {
            d = Integer.valueOf("0" + toHexString, 16);
        } else {
            d = Integer.valueOf(toHexString, 16);
        }
        // The cast keeps only the low eight bits, so n = 300 (0x12C) is sent as 0x2C.
        byte DD = (byte) d;

        // The CRC input is the returned frame minus its leading 0x7B, the checksum and the
        // trailing 0x7D, so the two byte lists must change together.
        int i = Crc16Utils.calcCrc16(new byte[]{0x01,
                (byte) 0x10,
                (byte) 0x01,
                (byte) 0x20,
                (byte) 0x13,
                (byte) 0x55,
                (byte) 0x00,
                (byte) 0x01,
                DD
        });
        String format = String.format("%04X", i);
        // Each hex digit of the CRC becomes its own byte holding 0 to 15, so a CRC of 0x1A2B gives
        // {0x01, 0x0A, 0x02, 0x0B}.
        byte[] bytes = new byte[format.length()];
        for (int j = 0; j < format.length(); j++) {
            // one nibble per hex digit of the CRC
            int h = Integer.valueOf("0" + format.charAt(j), 16);
            bytes[j] = (byte) h;
        }

        // The low CRC byte's digits go before the high byte's, so the 0x1A2B example ends the
        // frame with 0x02, 0x0B, 0x01, 0x0A, 0x7D.
        return new byte[]{
                (byte) 0x7B,
                (byte) 0x01,
                (byte) 0x10,
                (byte) 0x01,
                (byte) 0x20,
                (byte) 0x13,
                (byte) 0x55,
                (byte) 0x00,
                (byte) 0x01,
                DD,
                bytes[2],
                bytes[3],
                bytes[0],
                bytes[1],
                (byte) 0x7D};
    }

    /**
     * Query machine SN getSn
     *
     * @return hex value
     */
    public byte[] sn() {
        return new byte[]{(byte) 0x7B, (byte) 0x01, (byte) 0x10,
                (byte) 0x01, (byte) 0x20, (byte) 0x77, (byte) 0x55, (byte) 0x00, (byte) 0x00,
                (byte) 0x01, (byte) 0x0B, (byte) 0x0B, (byte) 0x04, (byte) 0x7D};
    }

    /**
     *  Check unit getUnit
     *
     * @return hex value
     */
    public byte[] unit() {
        return new byte[]{(byte) 0x7B, (byte) 0x01, (byte) 0x10,
                (byte) 0x01, (byte) 0x20, (byte) 0xAA, (byte) 0x55, (byte) 0x00, (byte) 0x00,
                (byte) 0x02, (byte) 0x01, (byte) 0x0d, (byte) 0x08, (byte) 0x7D};
    }

    /**
     * Set time setTime
     *
     * @return command bytes, or null on failure
     */
    public byte[] setTime() {
        // Any exception, including an index error if the conversion yields fewer than six bytes,
        // is caught and null is returned, so callers must check for null before sending.
        try {
            String localTime = DateTimeUtils.getStringByFormat(System.currentTimeMillis(),
                    "yyyyMMddHHmmss");
            // remove the first two digits
            localTime = localTime.substring(2);
            // Once the century is dropped, the format's digits leave twelve, so the loop runs six
            // times, once per two-digit field: year, month, day, hour, minute, second.
            int integer = localTime.length() / 2;
            String newTime = "";
            for (int i = 0; i < integer; i++) {
                // Each pair is parsed as decimal, so "45" becomes 45, before TypeConversionUtils
                // turns it into hex text.
                int u = Integer.parseInt(localTime.substring(i * 2, i * 2 + 2));
                String s = TypeConversionUtils.intToHexStringUpperCase(u, 1);
                newTime += s;
            }
            byte[] bytes1 = TypeConversionUtils.hexString2Bytes(newTime);
            // Same checksum scheme as takeNHistory: the CRC covers the header bytes and the six
            // time bytes, and its digits go into the frame low byte first.
            int calc16Crc = Crc16Utils.calcCrc16(new byte[]{
                    0x01,
                    (byte) 0x10,
                    (byte) 0x01,
                    (byte) 0x20,
                    (byte) 0x44,
                    (byte) 0x66,
                    (byte) 0x00,
                    (byte) 0x06,
                    bytes1[0],
                    bytes1[1],
                    bytes1[2],
                    bytes1[3],
                    bytes1[4],
                    bytes1[5]
            });
            String hexResult = String.format("%04X", calc16Crc);
            byte[] bytes = new byte[hexResult.length()];
            for (int j = 0; j < hexResult.length(); j++) {
                // one nibble per hex digit of the CRC
                int h = Integer.valueOf("0" + hexResult.charAt(j), 16);
                bytes[j] = (byte) h;
            }
            return new byte[]{
                    (byte) 0x7B,
                    (byte) 0x01,
                    (byte) 0x10,
                    (byte) 0x01,
                    (byte) 0x20,
                    (byte) 0x44,
                    (byte) 0x66,
                    (byte) 0x00,
                    (byte) 0x06,
                    bytes1[0],
                    bytes1[1],
                    bytes1[2],
                    bytes1[3],
                    bytes1[4],
                    bytes1[5],
                    bytes[2],
                    bytes[3],
                    bytes[0],
                    bytes[1],
                    (byte) 0x7D};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * delete real time data
     *
     * @return hex value
     */
    public byte[] deleteRealTime() {
        return new byte[]{(byte) 0x7B, (byte) 0x01, (byte) 0x10,
                (byte) 0x01, (byte) 0x20, (byte) 0x56, (byte) 0x66, (byte) 0x00,
                (byte) 0x01, (byte) 0x11, (byte) 0x08, (byte) 0x06, (byte) 0x0d, (byte) 0x04, (byte) 0x7D};
    }

    /**
     * delete history data
     *
     * @return hex value
     */
    public byte[] deleteHistory() {
        return new byte[]{(byte) 0x7B, (byte) 0x01, (byte) 0x10,
                (byte) 0x01, (byte) 0x20, (byte) 0x55, (byte) 0x66, (byte) 0x00,
                (byte) 0x01, (byte) 0x11, (byte) 0x0C, (byte) 0x02, (byte) 0x0D, (byte) 0x04, (byte) 0x7D};
    }
}
