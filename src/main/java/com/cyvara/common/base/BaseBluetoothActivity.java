/*
 * Extends the base screen with glucose-meter Bluetooth handling through the BleProxy singleton.
 * initView registers this activity as the BLE listener, plus a receiver for adapter state and ACL
 * connection broadcasts. connectDevice stores the target MAC and starts the flow, which either
 * enables Bluetooth or schedules a scan after one second. Scan results are matched against
 * macAddress, a match triggers connect, and connect or notify failures turn Bluetooth off.
 * initData only warns when location services are off, and most OnBleListener callbacks are empty
 * for subclasses to override.
 */
package com.cyvara.common.base;

import app.base.BasePresenter;
import app.dialog.MessageDialog;
import app.util.LocationUtil;
import app.permission.DateUtils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cyvara.common.R;
import com.cyvara.common.receiver.BluetoothBroadcastReceiver;
import com.cyvara.nova.bleproxy.BleProxy;
import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.GlucoseEntity;
import com.cyvara.nova.bleproxy.listener.OnBleListener;

import java.util.List;

/**
 * 描述: BaseBluetoothActivity
 */
public abstract class BaseBluetoothActivity<P extends BasePresenter> extends BaseActivity<P> implements OnBleListener {

    // 血糖仪MAC地址
    public String macAddress = "";

    /**
     * Message 10 asks BleProxy to enable Bluetooth. onBluetoothOn removes pending message 10, so a
     * queued request is dropped once the adapter is on.
     */
    public Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                BleProxy.getInstance().enableBluetooth();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    // 蓝牙广播接收者
    public BluetoothBroadcastReceiver bluetoothReceiver = null;

    /**
     * Shows a non-cancelable dialog when location is off, and confirming opens the location
     * settings through the application context. Subclasses that override initData lose this check
     * unless they call super.
     */
    @Override
    public void initData() {
        if (!LocationUtil.isLocationEnabled(this)) {
            MessageDialog.Builder builder = new MessageDialog.Builder();
            builder.setTitle(getString(R.string.openLocationServiceHint));
            builder.setConfirmText(getString(R.string.confirm));
            builder.setCancelText("");
            builder.setCancelable3(false);
            builder.setConfirmListener(confirmDialog -> {
                confirmDialog.dismiss();
                LocationUtil.openLocationSettings(BaseApplication.getInstance());
            });
            MessageDialog dialog = builder.build();
            dialog.show(getSupportFragmentManager(), "BaseBluetoothActivity");
        }
    }

    /**
     * Clears macAddress first so later scan results no longer trigger a connect, then disconnects.
     */
    public void disconnectBle() {
        this.macAddress = "";
        BleProxy.getInstance().disconnect();
    }

    // 默认流程
    public void startBleFlow() {

        // When Bluetooth is off, this only asks to enable it, and the scan then starts from the
        // receiver's onBluetoothOn. When it is on, the scan is posted one second later on
        // bleHandler, and onDestroy cancels it if it has not run.
        if (!BleProxy.getInstance().isBleEnable()) {
            // 开启蓝牙
            BleProxy.getInstance().enableBluetooth();
            StringBuilder sb = new StringBuilder();
            sb.append("手动开启蓝牙 =====> ");
            sb.append(DateUtils.nowFormatted());
            String message = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("进入界面 =====> ");
            sb.append(DateUtils.nowFormatted());
            String message = sb.toString();
            //需要延时启动
            bleHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleProxy.getInstance().scan();
                }
            }, 1000);
        }
    }

    public void stopScan2() {
        BleProxy.getInstance().stopScan();
    }

    /**
     * Subclasses that override initView must call super, or neither the BLE listener nor the
     * receiver is registered.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // 注册血糖监听
        BleProxy.getInstance().setBleListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // onBluetoothOn drops any pending enable message and starts scanning. onBluetoothOff asks
        // for Bluetooth again, so while this screen lives the adapter is re-enabled whenever the
        // receiver reports it off.
        bluetoothReceiver = new BluetoothBroadcastReceiver() {
            @Override
            public void onBluetoothOn() {
                // 蓝牙开启完毕
                bleHandler.removeMessages(10);
                BleProxy.getInstance().scan();
                StringBuilder sb = new StringBuilder();
                sb.append("蓝牙开启完毕 =====> ");
                sb.append(DateUtils.nowFormatted());
                String message = sb.toString();
            }

            @Override
            public void onBluetoothOff() {
                // 开启蓝牙
                BleProxy.getInstance().enableBluetooth();
            }

            @Override
            public void onDeviceDisconnected(){

            }
        };
        // 注册广播接收者
        registerReceiver(bluetoothReceiver, filter);
    }

    // 连接血糖仪
    public void connectDevice(String mac) {
        // Resets BleProxy before storing the new MAC and restarting the flow. The connection
        // itself is made later in onScanning, once a scanned device's address equals mac.
        BleProxy.getInstance().destroy();
        macAddress = mac;
        startBleFlow();
    }

    @Override
    public void onBleDeviceClose() {

    }

    @Override
    public void onBleDeviceWakeUp(BaseBluetooth baseBluetooth) {

    }

    @Override
    public void onConnectFail(String s) {
        // Turning Bluetooth off lets the receiver's onBluetoothOff re-enable it, which leads
        // through onBluetoothOn to a fresh scan for macAddress.
        BleProxy.getInstance().disableBluetooth();
    }

    @Override
    public void onConnectSuccess(BaseBluetooth baseBluetooth) {

    }

    @Override
    public void onDeleteHistorySuccess() {

    }

    @Override
    public void onDeleteRealTimeSuccess() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消广播注册
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        // Removing all handler callbacks cancels a delayed scan from startBleFlow that has not yet
        // run.
        bleHandler.removeCallbacksAndMessages(null);

        // 停止血糖服务
        BleProxy.getInstance().destroy();
    }

    @Override
    public void onDisconnect(String s, boolean b) {

    }

    @Override
    public void onScanFinish(List<BaseBluetooth> list) {

    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanning(BaseBluetooth baseBluetooth) {
        // With an empty macAddress, scan results are ignored. The match is an exact,
        // case-sensitive string comparison, and BluetoothDevice.getAddress reports upper-case hex,
        // so macAddress must use the same case.
        if (!TextUtils.isEmpty(macAddress)) {
            if (baseBluetooth.getDevice().getAddress().equals(macAddress)) {
                // 连接设备
                BleProxy.getInstance().connect(macAddress);
            }
        }
    }

    @Override
    public void onStartConnect() {

    }


    @Override
    public void openNotifyFail() {
        // Handled the same way as a failed connection, starting the off, on and rescan cycle.
        BleProxy.getInstance().disableBluetooth();
    }

    @Override
    public void openNotifySuccess(BaseBluetooth baseBluetooth) {

    }

    @Override
    public void responseErrorData(BaseBluetooth baseBluetooth, String s) {

    }

    @Override
    public void responseHistoryGlucose(BaseBluetooth baseBluetooth, List<GlucoseEntity> list) {

    }

    @Override
    public void responseRealTimeGlucose(BaseBluetooth baseBluetooth, GlucoseEntity glucoseEntity) {

    }

    @Override
    public void responseRealTimeGlucoseHigh(BaseBluetooth baseBluetooth, String s, long l) {

    }

    @Override
    public void responseRealTimeGlucoseLow(BaseBluetooth baseBluetooth, String s, long l) {

    }

    @Override
    public void responseRealTimeToast(BaseBluetooth baseBluetooth, int i) {

    }

    @Override
    public void responseSetTimeFail(BaseBluetooth baseBluetooth) {

    }

    @Override
    public void responseSetTimeSuccess(BaseBluetooth baseBluetooth) {

    }

    @Override
    public void responseSn(BaseBluetooth baseBluetooth, String s) {

    }

    @Override
    public void responseUnit(BaseBluetooth baseBluetooth, String s) {

    }

    @Override
    public void writeCmdFail() {

    }

    @Override
    public void writeCmdSuccess() {

    }

}
