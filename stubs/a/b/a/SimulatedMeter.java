package a.b.a;

import a.b.a.d.BleDevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Bluetooth glucose meter (a device, not rebuilt): the one meter in range of
 * BleManager. It advertises its name, MAC and serial, takes the command frames the app writes
 * and answers in the meter's frame format: 0x7B, address 01 20 01 10, command, type, 2-byte
 * payload length, payload, CRC-16/MODBUS of the bytes between 0x7B and the CRC sent as four
 * nibbles (low byte first), 0x7D. A frame with another length or CRC gets no answer.
 * <p>
 * A run or a test drives it through the static methods: setMac, setName, setSn, setUnit,
 * setSnAdvertised and setReading set what it is and what it measures next; insertStrip,
 * applyBlood, showError, wakeUp, powerOff and powerOn are what a nurse does with it; failConnects
 * and failNotifies make the next links fail. reset() restores the defaults below.
 */
public class SimulatedMeter {
    public static final String SERVICE_UUID = "0003cdd0-0000-1000-8000-00805f9b0131";
    public static final String NOTIFY_UUID = "0003cdd1-0000-1000-8000-00805f9b0131";
    public static final String WRITE_UUID = "0003cdd2-0000-1000-8000-00805f9b0131";
    public static final String MMOL = "mmol/L";
    public static final String MG = "mg/dL";
    public static final String DEFAULT_MAC = "C0:FF:EE:00:12:34";
    public static final String DEFAULT_NAME = "BGM-1234";
    public static final String DEFAULT_SN = "2101A000123";

    private static final int MEAL_BEFORE = 0x11;

    private static String mac;
    private static String name;
    private static String sn;
    private static String unit;
    private static float reading;
    private static boolean snAdvertised;
    private static boolean poweredOn;
    private static int refusedConnects;
    private static int refusedNotifies;
    private static long clockOffset;
    /**
     * Results, oldest first.
     */
    private static final List<Result> memory = new ArrayList<>();
    /**
     * The latest result until the app acknowledges it.
     */
    private static Result unacknowledged;

    static {
        reset();
    }

    public static void reset() {
        mac = DEFAULT_MAC;
        name = DEFAULT_NAME;
        sn = DEFAULT_SN;
        unit = MMOL;
        reading = 5.6f;
        snAdvertised = true;
        poweredOn = true;
        refusedConnects = 0;
        refusedNotifies = 0;
        clockOffset = 0;
        memory.clear();
        unacknowledged = null;
    }

    /**
     * Upper-case form such as "C0:FF:EE:00:12:34".
     */
    public static void setMac(String address) {
        mac = address.toUpperCase(Locale.US);
    }

    public static String getMac() {
        return mac;
    }

    public static void setName(String deviceName) {
        name = deviceName;
    }

    /**
     * 11 characters 0-9/A-F: the advertisement carries the serial as hex digits.
     */
    public static void setSn(String serial) {
        sn = serial;
    }

    /**
     * MMOL or MG; readings already stored are reported in the new unit.
     */
    public static void setUnit(String glucoseUnit) {
        unit = glucoseUnit;
    }

    /**
     * The value of the next measurement, in the meter's unit.
     */
    public static void setReading(float value) {
        reading = value;
    }

    /**
     * false: an older meter whose advertisement carries no serial (01 bytes); it still answers
     * the serial command.
     */
    public static void setSnAdvertised(boolean advertised) {
        snAdvertised = advertised;
    }

    public static void failConnects(int count) {
        refusedConnects = count;
    }

    public static void failNotifies(int count) {
        refusedNotifies = count;
    }

    /**
     * Strip inserted (state 0x11), then waiting for blood (0x22).
     */
    public static void insertStrip() {
        send(0x12, 0x66, 0x11, 0, 0, 0, 0);
        send(0x12, 0x66, 0x22, 0, 0, 0, 0);
    }

    /**
     * Blood collected (0x33), then the result of setReading: the time frame and the value frame.
     * The result is stored, and sent again on a real-time query until the app acknowledges it.
     */
    public static void applyBlood() {
        send(0x12, 0x66, 0x33, 0, 0, 0, 0);
        unacknowledged = new Result(MG.equals(unit) ? reading / 18f : reading,
                System.currentTimeMillis() + clockOffset);
        memory.add(unacknowledged);
        sendResult(unacknowledged);
    }

    /**
     * Measurement error En (1 to 8, or 10), sent as the byte 0xn with n read as hex digits.
     */
    public static void showError(int errorNumber) {
        send(0x12, 0x66, 0x55, 0, 0, 0, Integer.parseInt(String.valueOf(errorNumber), 16));
    }

    public static void wakeUp() {
        send(0x35, 0x66, 0x11);
    }

    /**
     * Announces the power-off, drops the link and stops advertising.
     */
    public static void powerOff() {
        send(0xD2, 0x66);
        poweredOn = false;
        BleManager.getInstance().linkDown(false);
    }

    /**
     * Advertises again; a running scan finds the meter.
     */
    public static void powerOn() {
        poweredOn = true;
        BleManager.getInstance().found(device());
    }

    static boolean isAdvertising() {
        return poweredOn;
    }

    static boolean acceptConnection(String address) {
        if (!poweredOn || !mac.equals(address)) {
            return false;
        }
        if (refusedConnects > 0) {
            refusedConnects--;
            return false;
        }
        return true;
    }

    static boolean acceptNotify() {
        if (refusedNotifies > 0) {
            refusedNotifies--;
            return false;
        }
        return true;
    }

    /**
     * The meter as a scan sees it. The host learns the advertised name: under Robolectric its
     * BluetoothDevice shadow holds it.
     */
    static BleDevice device() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, device);
            shadow.getClass().getMethod("setName", String.class).invoke(shadow, name);
        } catch (ReflectiveOperationException e) {
            // another host keeps the name it has
        }
        return new BleDevice(device, -60, scanRecord(), SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Flags; manufacturer data ending in the MAC; service data 09 16 with the serial masked by
     * the app key and the MAC; the local name.
     */
    private static byte[] scanRecord() {
        byte[] macBytes = hexBytes(mac.replace(":", ""));
        byte[] serial = hexBytes("00" + sn.substring(0, 10) + "0" + sn.charAt(10));
        byte[] key = "APP_KEY".getBytes(StandardCharsets.US_ASCII);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x02, 0x01, 0x06, 0x0F, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0, 0, 0, 0, 0}, 0, 13);
        out.write(macBytes, 0, 6);
        out.write(0x09);
        out.write(0x16);
        for (int i = 0; i < 7; i++) {
            out.write(snAdvertised ? serial[i] ^ key[i] ^ macBytes[i == 6 ? 0 : i] : 0x01);
        }
        out.write(0);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    /**
     * A frame the app wrote; only one addressed from the app to the meter (01 10 01 20) is read.
     */
    static void receive(byte[] f) {
        if (f == null || f.length < 14 || f[0] != 0x7B || f[f.length - 1] != 0x7D
                || f[1] != 0x01 || f[2] != 0x10 || f[3] != 0x01 || f[4] != 0x20) {
            return;
        }
        int length = (f[7] & 0xFF) << 8 | (f[8] & 0xFF);
        if (f.length != length + 14) {
            return;
        }
        int end = 9 + length;
        int crc = f[end + 2] << 12 | f[end + 3] << 8 | f[end] << 4 | f[end + 1];
        if (crc != crc16(Arrays.copyOfRange(f, 1, end))) {
            return;
        }
        switch ((f[5] & 0xFF) << 8 | (f[6] & 0xFF)) {
            case 0x1255: // real-time data query
                if (unacknowledged != null) {
                    sendResult(unacknowledged);
                }
                break;
            case 0x1299: // result acknowledged
                unacknowledged = null;
                break;
            case 0xDD55: // all history
                sendHistory(0xDD, memory.size());
                break;
            case 0x1355: // last n results
                sendHistory(0x13, f[9] & 0xFF);
                break;
            case 0x7755: // serial: 3 zero bytes, then 13 characters padded on the left with '0'
                byte[] serial = String.format(Locale.US, "%13s", sn).replace(' ', '0')
                        .getBytes(StandardCharsets.US_ASCII);
                int[] payload = new int[16];
                for (int i = 0; i < 13; i++) {
                    payload[i + 3] = serial[i];
                }
                send(0x77, 0xAA, payload);
                break;
            case 0xAA55: // unit
                send(0xAA, 0xAA, MG.equals(unit) ? 0x11 : 0x22);
                break;
            case 0x4466: // set clock
                send(0x44, 0x99, setClock(f) ? 0x11 : 0x00);
                break;
            case 0x5666: // delete the real-time result
                unacknowledged = null;
                send(0x56, 0x99);
                break;
            case 0x5566: // delete history
                memory.clear();
                unacknowledged = null;
                send(0x55, 0x99);
                break;
            default:
                break;
        }
    }

    private static boolean setClock(byte[] f) {
        if (f.length != 20) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        c.set(2000 + f[9], f[10] - 1, f[11], f[12], f[13], f[14]);
        c.set(Calendar.MILLISECOND, 0);
        try {
            clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static void sendResult(Result result) {
        int[] t = time(result.time);
        send(0x44, 0xAA, t[0], t[1], t[2], t[3], t[4], t[5]);
        int raw = raw(result.mmol);
        send(0x12, 0x66, 0x44, raw / 100, raw % 100, MEAL_BEFORE, 0);
    }

    /**
     * The last count results (minute time, value, one spare byte, meal mark), then the end frame.
     */
    private static void sendHistory(int command, int count) {
        for (int i = Math.max(0, memory.size() - count); i < memory.size(); i++) {
            int[] t = time(memory.get(i).time);
            int raw = raw(memory.get(i).mmol);
            send(command, 0xAA, t[0], t[1], t[2], t[3], t[4], raw / 100, raw % 100, 0, MEAL_BEFORE);
        }
        send(0xD1, 0x66);
    }

    /**
     * Tenths of mmol/L or whole mg/dL, sent as raw / 100 and raw % 100.
     */
    private static int raw(float mmol) {
        return MG.equals(unit) ? Math.round(mmol * 18f) : Math.round(mmol * 10f);
    }

    private static int[] time(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND)};
    }

    private static void send(int command, int type, int... payload) {
        byte[] f = new byte[payload.length + 14];
        byte[] head = {0x7B, 0x01, 0x20, 0x01, 0x10, (byte) command, (byte) type,
                (byte) (payload.length >> 8), (byte) payload.length};
        System.arraycopy(head, 0, f, 0, 9);
        for (int i = 0; i < payload.length; i++) {
            f[9 + i] = (byte) payload[i];
        }
        int end = 9 + payload.length;
        int crc = crc16(Arrays.copyOfRange(f, 1, end));
        f[end] = (byte) (crc >> 4 & 0xF);
        f[end + 1] = (byte) (crc & 0xF);
        f[end + 2] = (byte) (crc >> 12 & 0xF);
        f[end + 3] = (byte) (crc >> 8 & 0xF);
        f[end + 4] = 0x7D;
        BleManager.getInstance().notify(f);
    }

    /**
     * CRC-16/MODBUS.
     */
    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    private static byte[] hexBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static class Result {
        final float mmol;
        final long time;

        Result(float mmol, long time) {
            this.mmol = mmol;
            this.time = time;
        }
    }
}
