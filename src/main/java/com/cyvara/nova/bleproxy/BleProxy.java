/*
 * Wraps a BLE manager library as one process-wide proxy that scans, connects to a device by MAC,
 * turns on notifications and writes command frames, forwarding each result to one OnBleListener.
 * Calls run in order: init, then scan or connect, then the GATT callback posts notify(), and only
 * a successful notify marks the link usable for sendCmd. Scan, connect, notify and write callbacks
 * are static, built lazily once and shared, and destroy() clears them together with the counters,
 * the handler queue and the parse buffer. Incoming notification bytes become a hex string that is
 * either matched against two fixed delete replies or handed to ParseHelper.
 */
package com.cyvara.nova.bleproxy;

import a.b.a.BleManager;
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
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;

import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.listener.OnBleListener;
import com.cyvara.nova.bleproxy.util.CmdUtil;

import java.util.List;

public class BleProxy {
    public static final String TAG = "BleProxy";

    /**
     * The service and its two characteristics: notify() subscribes to UUID_NOTIFY and sendCmd()
     * writes to UUID_READ_WRITE, both under UUID_SERVICE.
     */
    public static final String UUID_SERVICE = "0003cdd0-0000-1000-8000-00805f9b0131";
    public static final String UUID_READ_WRITE = "0003cdd2-0000-1000-8000-00805f9b0131";
    public static final String UUID_NOTIFY = "0003cdd1-0000-1000-8000-00805f9b0131";

    /**
     * Each callback is created on first use and then reused by every later call, so values it
     * captured stay in force until destroy() sets it back to null.
     */
    public static BleNotifyCallback sBleNotifyCallback;
    public static BleScanCallback sBleScanCallback;
    public static BleWriteCallback sBleWriteCallback;
    public static BleGattCallback sBleGattCallback;

    public OnBleListener mOnBleListener = null;

    /**
     * Set only by onNotifySuccess and cleared on disconnect, notify failure or destroy, so a plain
     * GATT connect leaves it null.
     */
    public BleDevice mDevice = null;

    /**
     * A static Handler built with no Looper argument binds to the Looper of the thread that first
     * loads this class; it runs the delayed notify, retry and write tasks.
     */
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    //Notify连失败次数
    public static int reOpenNotify = 0;
    /**
     * Becomes true only once notifications are on, not when the GATT link comes up; sendCmd checks
     * it.
     */
    public static boolean isConnected = false;
    //重连次数
    public static int reConnectCount = 0;


    /**
     * The single instance is created when BleProxyHolder is first touched, which happens on the
     * first getInstance() call.
     */
    private BleProxy() {
    }

    public static class BleProxyHolder {
        public static final BleProxy sBleProxy = new BleProxy();
    }

    public static BleProxy getInstance() {
        return BleProxyHolder.sBleProxy;
    }

    public OnBleListener getOnBleListener() {
        return mOnBleListener;
    }

    public void setBleListener(OnBleListener onBleListener) {
        this.mOnBleListener = onBleListener;
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        BleManager.getInstance().init(application);
        BleConfig.Builder builder = new BleConfig.Builder();
        builder.setTimeout(-1L);
        BleManager.getInstance().setConfig(builder.build());
    }

    /**
     * 打开日志信息
     */
    public void enableLog(boolean enable) {
        BleManager.getInstance().enableLog(enable);
    }

    /**
     * 开启蓝牙
     */
    public void enableBluetooth() {
        BleManager.getInstance().enableBle();
    }

    /**
     * 关闭蓝牙
     */
    public void disableBluetooth() {
        BleManager.getInstance().disableBle();
    }

    /**
     * 蓝牙是否可用
     */
    public boolean isBleEnable() {
        return BleManager.getInstance().isBleEnable();
    }

    /**
     * 扫描
     */
    public void scan() {
        scan(-1);
    }

    /**
     * 扫描（times 未使用）
     */
    public void scan(int times) {
        // Any state other than idle is treated as a scan in progress and stopped before a new scan
        // starts.
        if (BleManager.getInstance().getState() != BleState.STATE_IDLE) {
            stopScan();
        }
        BleManager.getInstance().scan(newBleScanCallbackListener());
    }

    /**
     * 扫描回调
     */
    private BleScanCallback newBleScanCallbackListener() {
        if (sBleScanCallback == null) {
            sBleScanCallback = new BleScanCallback() {
                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    // With no listener set, scan events are dropped.
                    if (mOnBleListener == null) return;
                    mOnBleListener.onScanFinish(BaseBluetooth.convertBleDevices(scanResultList));
                }

                @Override
                public void onScanStarted(boolean success) {
                    if (mOnBleListener == null) return;
                    if (success) {
                        mOnBleListener.onScanStart();
                    } else {
                        String message = "onScanStarted: " + success;
                    }
                }

                @Override
                public void onScanning(BleDevice result) {
                    if (mOnBleListener == null) return;
                    int bondState = result.getBluetoothDevice().getBondState();//10: none 11: bonding 12: bonded
                    mOnBleListener.onScanning(BaseBluetooth.convertBleDevice(result));
                }
            };
        }
        return sBleScanCallback;
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        BleManager.getInstance().stopScan();
    }

    /**
     * 连接保持长连接
     */
    public void connect(String mac) {
        connect(mac, true);
    }

    /**
     * 连接
     */
    public void connect(String mac, boolean isNeedNotify) {
        // Clears the state left by any earlier session before connecting: counters, the parse
        // buffer, the old link and queued delayed tasks such as a pending notify retry.
        if (BleManager.getInstance().getState() != BleState.STATE_IDLE) {
            stopScan();
        }
        reConnectCount = 0;
        reOpenNotify = 0;
        ParseHelper.clear();
        BleManager.getInstance().disconnect();
        mHandler.removeCallbacksAndMessages(null);//传 null 移除所有回调和消息
        BleManager.getInstance().connect(mac, newGattCallbackListener(isNeedNotify));
    }

    /**
     * 连接回调
     */
    private BleGattCallback newGattCallbackListener(boolean isNeedNotify) {
        // Because the callback is cached, the isNeedNotify captured here belongs to the first
        // connect after a destroy(); later connect calls reuse it.
        if (sBleGattCallback == null) {
            sBleGattCallback = new BleGattCallback() {
                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    if (mOnBleListener == null) return;
                    String message = "onConnectFail: " + exception.getMessage() + exception.getCode();
                    mOnBleListener.onConnectFail(bleDevice.getName());
                    // destroy() releases the manager and nulls the cached callbacks, so the next
                    // connect builds fresh ones.
                    BleProxy.getInstance().destroy();
                }

                @Override
                public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    if (mOnBleListener == null) return;
                    mOnBleListener.onConnectSuccess(BaseBluetooth.convertBleDevice(bleDevice));
                    if (isNeedNotify) {
                        // Notifications are enabled 500 ms after the connect succeeds, not right
                        // away.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BleProxy.getInstance().notify(bleDevice);
                            }
                        }, 500L);
                    }
                }

                @Override
                public void onStartConnect() {
                    if (mOnBleListener == null) return;
                    mOnBleListener.onStartConnect();
                }

                @Override
                public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                    // When no listener is set this returns early, so isConnected and mDevice keep
                    // their old values.
                    if (mOnBleListener == null) return;
                    isConnected = false;
                    mDevice = null;
                    mOnBleListener.onDisconnect(device.getName(), isActiveDisConnected);
                }
            };
        }
        return sBleGattCallback;
    }

    /**
     * 开启通知，结果通过 onNotifySuccess / onNotifyFailure 回调
     */
    public void notify(BleDevice bleDevice) {
        // The outcome arrives on the cached notify callback, which may set mDevice and
        // isConnected.
        BleManager.getInstance().enableNotify(
                bleDevice,
                UUID_SERVICE,
                UUID_NOTIFY,
                newBleNotifyCallbackListener(bleDevice));
    }

    private BleNotifyCallback newBleNotifyCallbackListener(BleDevice bleDevice) {
        // The bleDevice captured here comes from the first notify() after a destroy(); retries and
        // parsing reuse it.
        if (sBleNotifyCallback == null) {
            sBleNotifyCallback = new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    if (mOnBleListener == null) return;
                    isConnected = true;
                    mDevice = bleDevice;
                    mOnBleListener.openNotifySuccess(BaseBluetooth.convertBleDevice(bleDevice));
                }

                @Override
                public void onNotifyFailure(BleException exception) {
                    if (mOnBleListener == null) return;
                    isConnected = false;
                    mDevice = null;
                    mOnBleListener.openNotifyFail();
                    // Retries 300 ms apart: a failure at count 0 schedules a retry that raises it
                    // to 1, then 2, then 3, so a fourth straight failure at count 3 gives up, for
                    // four attempts in all.
                    if (reOpenNotify < 3) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String message = "onNotifyFailure: " + exception.getMessage() + exception.getCode();
                                reOpenNotify++;
                                BleProxy.getInstance().notify(bleDevice);
                            }
                        }, 300L);
                    } else {
                        String name = bleDevice.getName();
                        // On giving up, it reports a connect failure, drops the link and tears
                        // down all state so a later connect starts from zero.
                        reOpenNotify = reConnectCount = 0;
                        ParseHelper.clear();
                        mOnBleListener.onConnectFail(name);
                        BleManager.getInstance().disconnect();
                        BleProxy.getInstance().destroy();
                    }
                }

                @Override
                public void onCharacteristicChanged(byte[] bytes) {
                    String data = "onCharacteristicChanged: " + ByteUtil.toHexString(bytes).toUpperCase();
                    if (mOnBleListener == null) return;
                    // Each byte becomes two uppercase hex digits, so the bytes 0x7B and 0x01 give
                    // "7B01", and a negative byte such as -1 gives "FF".
                    StringBuilder sb = new StringBuilder(bytes.length);
                    for (int i = 0, j = bytes.length; i < j; i++) {
                        sb.append(String.format("%02X", bytes[i]));
                    }
                    String result = sb.toString();
                    // Only an exact match of the whole frame counts, and each match returns early
                    // so it never reaches ParseHelper.
                    if (result.equals("7B01200110569900000A010B007D")) {//删除实时数据回调 是中心端返回格式 不用解析
                        mOnBleListener.onDeleteRealTimeSuccess();
                        return;
                    }
                    if (result.equals("7B01200110559900000A010F047D")) {//删除历史数据回调 是中心端返回格式 不用解析
                        mOnBleListener.onDeleteHistorySuccess();
                        return;
                    }
                    // Every other frame goes to ParseHelper, which also gets the listener to
                    // report parsed results.
                    ParseHelper.parseData(result, bleDevice, mOnBleListener);
                }
            };
        }
        return sBleNotifyCallback;
    }

    /**
     * 发送命令
     */
    public void sendCmd(BleDevice bleDevice, final byte[] bytes) {
        //isConnect 与 mDevice 一致
        if (mDevice == null || !isConnected) {
            // Commands sent before notifications are on are dropped without any callback.
            return;
        }

        // The write goes out 50 ms later on the handler; the connection check above is not
        // repeated when it runs, and it uses the bleDevice passed in, not mDevice.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().write(
                        bleDevice,
                        UUID_SERVICE,
                        UUID_READ_WRITE,
                        bytes,
                        newBleWriteCallbackListener());
            }
        }, 50L);
    }

    /**
     * One shared write callback serves every command, so writeCmdSuccess and writeCmdFail do not
     * say which command they belong to.
     */
    private BleWriteCallback newBleWriteCallbackListener() {
        if (sBleWriteCallback == null) {
            sBleWriteCallback = new BleWriteCallback() {

                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    if (mOnBleListener == null) return;
                    mOnBleListener.writeCmdSuccess();
                }

                @Override
                public void onWriteFailure(BleException exception) {
                    if (mOnBleListener == null) return;
                    String message = "onWriteFailure: " + exception.getMessage();
                    mOnBleListener.writeCmdFail();
                }
            };
        }
        return sBleWriteCallback;
    }

    /**
     * 销毁蓝牙资源
     */
    public void destroy() {
        // Resets everything connect() resets, then also releases the manager and drops the cached
        // callbacks, so values they captured are not reused.
        reConnectCount = 0;
        reOpenNotify = 0;
        ParseHelper.clear();
        BleManager.getInstance().disconnect();
        BleManager.getInstance().release();
        mHandler.removeCallbacksAndMessages(null);
        sBleGattCallback = null;
        sBleNotifyCallback = null;
        sBleScanCallback = null;
        sBleWriteCallback = null;
        // The static flag is written through the instance; it is the same field that sendCmd
        // reads.
        this.isConnected = false;
        mDevice = null;
    }

    //断开
    public void disconnect() {
        // Only drops the link; isConnected and mDevice are cleared later by onDisConnected, and
        // only when a listener is set.
        BleManager.getInstance().disconnect();
    }


    /**
     * Each send method turns the BaseBluetooth into a BleDevice and goes through sendCmd, so the
     * same connection gate and 50 ms delay apply.
     */
    public void sendRealTime(BaseBluetooth baseBluetooth) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(baseBluetooth), CmdUtil.getInstance().realTime());
    }

    public void sendHistory(BaseBluetooth baseBluetooth) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(baseBluetooth), CmdUtil.getInstance().history());
    }

    public void sendTakeNHistory(BaseBluetooth baseBluetooth, int number) {
        // Negative counts are ignored and counts above 100 are capped, so 250 sends 100 and 0 is
        // sent as is.
        if (number < 0) return;
        if (number > 100) number = 100;
        sendCmd(BaseBluetooth.convertBaseBluetooth(baseBluetooth)
                , CmdUtil.getInstance().takeNHistory(number));
    }

    public void sendSetTime(BaseBluetooth baseBluetooth) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(baseBluetooth), CmdUtil.getInstance().setTime());
    }

    public void sendUnit(BaseBluetooth baseBluetooth) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(baseBluetooth), CmdUtil.getInstance().unit());
    }

    public void sendSn(BaseBluetooth baseBluetooth) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(baseBluetooth), CmdUtil.getInstance().sn());
    }

    public void sendDeleteRealTime(BaseBluetooth baseBluetooth) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(baseBluetooth), CmdUtil.getInstance().deleteRealTime());
    }

    public void sendDeleteHistory(BaseBluetooth baseBluetooth) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(baseBluetooth), CmdUtil.getInstance().deleteHistory());
    }
}
