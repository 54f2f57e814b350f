/*
 * Runs the Bluetooth link to one glucose meter and relays its events to bound clients over IPC. A
 * start command supplies the target mac, and scanning goes through BleProxy. When onScanning sees
 * that address, it stops the scan and connects. After that, each device reply triggers the next
 * command in turn: serial number, unit, set time, then real-time readings. Every event is
 * broadcast to the BleListener clients in callbacks. The connecting flag, the handler's delayed
 * rescans and the ACL receiver together drive reconnects, and onDestroy ends the whole process.
 */
package com.cyvara.common.service;

import app.ble.ipc.BleListener;
import app.ble.ipc.BleManagerStub;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cyvara.common.receiver.BluetoothBroadcastReceiver;
import com.cyvara.nova.bleproxy.BleProxy;
import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.GlucoseEntity;
import com.cyvara.nova.bleproxy.listener.SimpleBleListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleService extends Service {
    /**
     * Device targeted by the binder's command methods. It is set by openNotifySuccess,
     * onBleDeviceWakeUp and responseErrorData, and cleared on connect failure, BleProxy disconnect
     * and ACL disconnect.
     */
    public BaseBluetooth connectedDevice = null;
    /**
     * Set in onStartConnect and cleared on a failed connect, an ACL disconnect or in onDestroy. While set,
     * onStartCommand ignores a new mac and the delayed rescan in scanDevice does nothing.
     */
    public AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Bound client listeners; RemoteCallbackList drops a listener whose process dies, so crashed
     * clients need no manual cleanup.
     */
    public RemoteCallbackList<BleListener> callbacks = new RemoteCallbackList<>();
    /**
     * Target address; while it is empty or null, onBind returns null and scanDevice does nothing.
     */
    public String mac = "";
    public BluetoothBroadcastReceiver bluetoothReceiver = null;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * service, the main thread. It carries the delayed rescans and retries that onStartConnect and
     * onDestroy clear.
     */
    public Handler handler = new Handler() {
    };

    /**
     * Client-facing IPC interface. Apart from listener registration and connect, each method sends
     * a BleProxy command to the current connectedDevice, which is null until a device has been
     * stored.
     */
    public BleManagerStub binder = new BleManagerStub() {

        @Override
        public void registerListener(BleListener listener) throws RemoteException {
            callbacks.register(listener);
            int i = callbacks.getRegisteredCallbackCount();
        }

        @Override
        public void unregisterListener(BleListener listener) throws RemoteException {
            boolean b = callbacks.unregister(listener);
            String info = "unregisterBleListener: " + b;
            int i = callbacks.getRegisteredCallbackCount();
        }

        // Sends the set-time command to connectedDevice, and the reply lands in
        // responseSetTimeSuccess or responseSetTimeFail.
        @Override
        public void startScan() throws RemoteException {
            BleProxy.getInstance().sendSetTime(connectedDevice);

        }

        @Override
        public void stopScan() throws RemoteException {
            BleProxy.getInstance().sendRealTime(connectedDevice);
        }

        // Unlike onStartCommand, this ignores the connecting flag: it only replaces mac and scans,
        // and the match and connect happen later in onScanning. No 60 s follow-up rescan is
        // scheduled here.
        @Override
        public void connect(String address) throws RemoteException {
            String info = "connect: " + address;
            mac = address;
            BleProxy.getInstance().scan();
        }

        @Override
        public void disconnect() throws RemoteException {
            BleProxy.getInstance().sendUnit(connectedDevice);
        }

        @Override
        public void initialize() throws RemoteException {
            BleProxy.getInstance().sendSn(connectedDevice);
        }

        @Override
        public void setScanTimeout(int count) throws RemoteException {
            BleProxy.getInstance().sendTakeNHistory(connectedDevice, count);
        }

        @Override
        public void close() throws RemoteException {
            BleProxy.getInstance().sendHistory(connectedDevice);
        }
    };

    /**
     * Clients can only bind after a start command has set a non-empty mac, because the binder's
     * connect is reachable only after binding. Until then they get null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        return binder;
    }



    /**
     * Runs one scan now and schedules a single follow-up scan 60 s later, which is skipped if a
     * connection attempt has begun by then. Example: a scan at 0 s finds no match, so a second
     * scan runs at 60 s; if onScanning had matched at 20 s, onStartConnect would already have
     * removed the pending rescan. The follow-up doesn't repeat, so further rescans need another
     * scanDevice call.
     */
    public final void scanDevice() {
        if (!TextUtils.isEmpty(mac)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Needed because onBluetoothOn calls scanDevice without checking connecting,
                    // so a rescan can be posted after onStartConnect has already cleared the
                    // handler.
                    if (!connecting.get()) {
                        BleProxy.getInstance().scan();
                    }
                }
            }, 60 * 1000);
            BleProxy.getInstance().scan();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the receiver and the first scan, so results of the first scan reach this
        // listener.
        BleProxy.getInstance().setBleListener(new SimpleBleListener() {

            @Override
            public void responseHistoryGlucose(BaseBluetooth device, List<GlucoseEntity> glucoseData) {
                // Every listener method here uses the same loop. beginBroadcast takes a snapshot
                // of the registered listeners and returns its size, and each listener is called in
                // turn. A RemoteException from one listener is printed, and the rest still get the
                // event. finishBroadcast must close the snapshot before the next beginBroadcast.
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onGlucoseListReceived(glucoseData);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void responseRealTimeToast(BaseBluetooth device, int isEnd) {
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onStateChanged(isEnd);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void responseRealTimeGlucose(BaseBluetooth device, GlucoseEntity glucoseData) {
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onGlucoseReceived(glucoseData);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void responseErrorData(BaseBluetooth device, String error) {
                // Error replies also record the device as connectedDevice, so later binder
                // commands target it.
                connectedDevice = device;
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onMessage(error);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void responseSn(BaseBluetooth device, String sn) {
                // Step two of the chain after openNotifySuccess: the serial-number reply triggers
                // the unit command, and the sn string is passed to each listener's
                // onConnectFailed.
                BleProxy.getInstance().sendUnit(device);
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onConnectFailed(sn);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void responseUnit(BaseBluetooth device, String unit) {
                // Step three: the unit reply triggers set time, and the unit string goes to each
                // listener's onError.
                BleProxy.getInstance().sendSetTime(device);
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onError(unit);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void responseSetTimeSuccess(BaseBluetooth device) {
                // Last step: a successful set time starts real-time readings and reports
                // onConnectionChanged(true). A failed set time reports false and sends nothing
                // further.
                BleProxy.getInstance().sendRealTime(device);
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onConnectionChanged(true);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void responseSetTimeFail(BaseBluetooth device) {
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onConnectionChanged(false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            /**
             * 设备扫描成功
             *
             * @param device 蓝牙设备实体
             */
            @Override
            public void onScanning(BaseBluetooth device) {
                // Compares against the field mac, the start-command target. Every found device is
                // still broadcast, whether or not it matches.
                if (device.getDevice().getAddress().equals(mac)) {
                    BleProxy.getInstance().stopScan();
                    BleProxy.getInstance().connect(mac);
                }
                String info = "sn : " + device.getSn() + "  mac : " + device.getDevice().getAddress();
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onDeviceFound(device);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }


            /**
             * 连接的蓝牙断开连接之后触发此方法
             *
             * @param mac      蓝牙设备 物理地址
             * @param isActive
             */
            @Override
            public void onDisconnect(String mac, boolean isActive) {
                // Only the device is cleared here; connecting stays set until the ACL disconnect
                // broadcast or a connect failure clears it. The mac parameter shadows the field,
                // which is left unchanged.
                connectedDevice = null; // 断开连接后，将已连接设备恢复为nil
            }

            /**
             * 设备唤醒
             *
             * @param device 蓝牙设备实体
             */
            @Override
            public void onBleDeviceWakeUp(BaseBluetooth device) {
                // A wake-up restarts the same command chain as openNotifySuccess, beginning with
                // the serial-number request, and sends listeners onDisconnected.
                BleService.this.connectedDevice = device;
                BleProxy.getInstance().sendSn(connectedDevice);
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onDisconnected();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void onBleDeviceClose() {
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onComplete();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void openNotifySuccess(BaseBluetooth device) {
                // Start of the command chain once notifications are open: the device is stored,
                // the serial number is requested, and listeners get onScanStop.
                BleService.this.connectedDevice = device;
                BleProxy.getInstance().sendSn(connectedDevice);
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onScanStop();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void onConnectSuccess(BaseBluetooth bear) {


            }

            /**
             * 扫描停止
             *
             * @param deviceList 扫描到的设备列表
             */
            @Override
            public void onScanFinish(List<BaseBluetooth> deviceList) {
                super.onScanFinish(deviceList);
                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onScanFinished();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }

            /**
             * 正在连接设备
             */
            @Override
            public void onStartConnect() {
                super.onStartConnect();
                connecting.set(true);
                // Clearing the handler drops the pending 60 s rescan and any 1 s retry, so no scan
                // runs during the attempt.
                handler.removeCallbacksAndMessages(null);
            }


            /**
             * 连接失败，一秒后重新扫描
             *
             * @param mac
             */
            @Override
            public void onConnectFail(String mac) {
                // Retries through scanDevice after 1000 ms. connecting is cleared here, so new start
                // commands and the retry's 60 s rescan are handled again.
                connectedDevice = null;
                connecting.set(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanDevice();
                    }
                }, 1000);
            }


            @Override
            public void onScanStart() {
                super.onScanStart();

                int i = callbacks.beginBroadcast();
                for (int j = 0; j < i; j++) {
                    BleListener broadcastItem = callbacks.getBroadcastItem(j);
                    if (broadcastItem != null) {
                        try {
                            broadcastItem.onScanStart();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }


        });
        // Registered before scanning, so a state change or disconnect during the first scan is
        // already seen.
        registerBluetoothReceiver();
        // When Bluetooth is off, no scan starts here; enabling it causes the STATE_ON broadcast,
        // whose onBluetoothOn runs scanDevice.
        if (BleProxy.getInstance().isBleEnable()) {
            scanDevice();
        } else {
            BleProxy.getInstance().enableBluetooth();
        }
    }


    public final void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // ACL_CONNECTED is in the filter, but the receiver has no branch for it, so it causes no
        // callback.
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        bluetoothReceiver = new BluetoothBroadcastReceiver() {

            @Override
            public void onDeviceDisconnected() {
                // Clears both the device and connecting, then rescans directly through BleProxy
                // rather than scanDevice. As a result, no 60 s follow-up is posted, and the scan
                // runs even when mac is empty.
                connectedDevice = null;
                connecting.set(false);
                BleProxy.getInstance().disconnect();
                BleProxy.getInstance().scan();
            }

            @Override
            public void onBluetoothOff() {
                // Bluetooth is re-enabled whenever it goes off, and the later STATE_ON broadcast
                // rescans through onBluetoothOn.
                BleProxy.getInstance().enableBluetooth();
            }

            @Override
            public void onBluetoothOn() {
                scanDevice();
            }
        };
        registerReceiver(bluetoothReceiver, filter);

    }

    /**
     * The null check covers a receiver that was never created, since unregistering a receiver that
     * was never registered throws IllegalArgumentException.
     */
    public final void unregisterBluetoothReceiver() {
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
    }


    @Override
    public void onDestroy() {
        // The receiver goes first, so an ACL disconnect broadcast caused by the disconnect below
        // reaches no handler. Then the BleProxy link is closed, the flag is reset, and every
        // pending delayed scan is removed before the process is killed.
        unregisterBluetoothReceiver();
        BleProxy.getInstance().disconnect();
        BleProxy.getInstance().destroy();
        connecting.set(false);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // 强制关闭进程app进程.服务也在其中
        Process.killProcess(Process.myPid());
    }

    /**
     * Start commands are the usual way to set mac. Each one that arrives while no connection
     * attempt is running replaces mac and scans.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which a sticky restart can pass, leaves mac unchanged and starts no scan.
        if (!connecting.get() && intent != null) {
            // A start intent without a mac extra sets mac to null, which TextUtils.isEmpty treats
            // as empty, so scanDevice does nothing and onBind returns null.
            mac = intent.getStringExtra("mac");
            String info = "onStartCommand mac : " + mac;
            scanDevice();
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
