package a.b.a;

import a.b.a.c.BleGattCallback;
import a.b.a.c.BleNotifyCallback;
import a.b.a.c.BleScanCallback;
import a.b.a.c.BleWriteCallback;
import a.b.a.d.BleDevice;
import a.b.a.d.BleState;
import a.b.a.e.BleException;
import a.b.a.f.BleConfig;
import a.b.a.g.ByteUtil;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the BLE library the app was built against (not served by any registry), under the
 * names the code uses: the manager of one link. Bluetooth on and off go through the host's
 * BluetoothAdapter (Robolectric's here), and this stand-in sends the ACTION_STATE_CHANGED and
 * ACTION_ACL_DISCONNECTED broadcasts that the system would. The one device in range is the
 * SimulatedMeter of this package. Every callback is delivered on the main looper.
 */
public class BleManager {
    private static final String TAG = "BleManager";
    /**
     * Bytes a notification carries (ATT MTU 23 less its 3-byte header).
     */
    private static final int NOTIFY_SIZE = 20;
    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scanTimeout = this::stopScan;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private Application context;
    private BleConfig config = new BleConfig.Builder().build();
    private boolean log;
    private BleState state = BleState.STATE_IDLE;
    private BleScanCallback scanCallback;
    private BleDevice linked;
    private BluetoothGatt gatt;
    private BleGattCallback gattCallback;
    private BleNotifyCallback notifyCallback;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
    }

    public void setConfig(BleConfig config) {
        this.config = config;
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    public boolean isBleEnable() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    public void enableBle() {
        if (!isBleEnable() && BluetoothAdapter.getDefaultAdapter().enable()) {
            sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        }
    }

    /**
     * Switching Bluetooth off ends a scan and drops the link.
     */
    public void disableBle() {
        if (isBleEnable()) {
            stopScan();
            linkDown(false);
            BluetoothAdapter.getDefaultAdapter().disable();
            sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        }
    }

    public BleState getState() {
        return state;
    }

    /**
     * Reports each device found once, and finishes after the configured timeout or at stopScan.
     * A scan while one runs, or with Bluetooth off, does not start.
     */
    public void scan(BleScanCallback callback) {
        if (!isBleEnable() || state != BleState.STATE_IDLE) {
            handler.post(() -> callback.onScanStarted(false));
            return;
        }
        scanCallback = callback;
        state = BleState.STATE_SCANNING;
        scanResults.clear();
        handler.post(() -> callback.onScanStarted(true));
        if (SimulatedMeter.isAdvertising()) {
            found(SimulatedMeter.device());
        }
        if (config.getTimeout() > 0) {
            handler.postDelayed(scanTimeout, config.getTimeout());
        }
    }

    void found(BleDevice device) {
        if (state == BleState.STATE_SCANNING) {
            scanResults.add(device);
            BleScanCallback callback = scanCallback;
            handler.post(() -> callback.onScanning(device));
        }
    }

    public void stopScan() {
        if (state == BleState.STATE_SCANNING) {
            state = BleState.STATE_IDLE;
            handler.removeCallbacks(scanTimeout);
            List<BleDevice> results = new ArrayList<>(scanResults);
            BleScanCallback callback = scanCallback;
            handler.post(() -> callback.onScanFinished(results));
        }
    }

    public void connect(String mac, BleGattCallback callback) {
        BleDevice device = scanned(mac);
        gattCallback = callback;
        handler.post(callback::onStartConnect);
        if (!isBleEnable() || !SimulatedMeter.acceptConnection(mac)) {
            handler.post(() -> callback.onConnectFail(device,
                    new BleException(BleException.ERROR_CODE_CONNECT, "Connect failed: " + mac)));
            return;
        }
        linked = device;
        gatt = device.getBluetoothDevice().connectGatt(context, false, new BluetoothGattCallback() {
        });
        BluetoothGatt linkedGatt = gatt;
        handler.post(() -> callback.onConnectSuccess(device, linkedGatt, BluetoothGatt.GATT_SUCCESS));
    }

    /**
     * The device as the last scan found it, or by its address alone.
     */
    private BleDevice scanned(String mac) {
        for (BleDevice device : scanResults) {
            if (device.getBluetoothDevice().getAddress().equals(mac)) {
                return device;
            }
        }
        return new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), 0, null, 0);
    }

    public void disconnect() {
        linkDown(true);
    }

    /**
     * Ends the link; active is false when the device or the adapter dropped it.
     */
    void linkDown(boolean active) {
        if (linked == null) {
            return;
        }
        BleDevice device = linked;
        BluetoothGatt closed = gatt;
        BleGattCallback callback = gattCallback;
        linked = null;
        gatt = null;
        notifyCallback = null;
        closed.close();
        handler.post(() -> callback.onDisConnected(active, device, closed, 0));
        sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device.getBluetoothDevice()));
    }

    public void enableNotify(BleDevice device, String serviceUuid, String notifyUuid,
                             BleNotifyCallback callback) {
        if (!isLinked(device) || !SimulatedMeter.SERVICE_UUID.equalsIgnoreCase(serviceUuid)
                || !SimulatedMeter.NOTIFY_UUID.equalsIgnoreCase(notifyUuid)
                || !SimulatedMeter.acceptNotify()) {
            handler.post(() -> callback.onNotifyFailure(
                    new BleException(BleException.ERROR_CODE_GATT, "Enable notify failed")));
            return;
        }
        notifyCallback = callback;
        handler.post(callback::onNotifySuccess);
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data,
                      BleWriteCallback callback) {
        if (!isLinked(device) || !SimulatedMeter.SERVICE_UUID.equalsIgnoreCase(serviceUuid)
                || !SimulatedMeter.WRITE_UUID.equalsIgnoreCase(writeUuid)) {
            handler.post(() -> callback.onWriteFailure(
                    new BleException(BleException.ERROR_CODE_NOT_CONNECTED, "Write failed")));
            return;
        }
        if (log) {
            Log.d(TAG, "write " + ByteUtil.toHexString(data));
        }
        handler.post(() -> callback.onWriteSuccess(1, 1, data));
        SimulatedMeter.receive(data);
    }

    /**
     * A frame from the linked device, in notifications of at most NOTIFY_SIZE bytes.
     */
    void notify(byte[] frame) {
        BleNotifyCallback callback = notifyCallback;
        if (callback == null) {
            return;
        }
        if (log) {
            Log.d(TAG, "notify " + ByteUtil.toHexString(frame));
        }
        for (int i = 0; i < frame.length; i += NOTIFY_SIZE) {
            byte[] part = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + NOTIFY_SIZE));
            handler.post(() -> callback.onCharacteristicChanged(part));
        }
    }

    private boolean isLinked(BleDevice device) {
        return linked != null && device != null
                && linked.getBluetoothDevice().getAddress().equals(device.getBluetoothDevice().getAddress());
    }

    /**
     * Drops the link, ends the scan without a result and forgets every callback.
     */
    public void release() {
        linkDown(true);
        handler.removeCallbacks(scanTimeout);
        state = BleState.STATE_IDLE;
        scanCallback = null;
        gattCallback = null;
        notifyCallback = null;
    }

    private void sendBroadcast(Intent intent) {
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }
}
