/*
 * Gives empty bodies for part of OnBleListener's callbacks so a subclass overrides only the ones
 * it needs; being abstract, it leaves the rest, such as onScanning, onConnectSuccess,
 * responseRealTimeGlucose and responseHistoryGlucose, for each subclass to implement.
 */
package com.cyvara.nova.bleproxy.listener;

import com.cyvara.nova.bleproxy.entity.BaseBluetooth;

import java.util.List;

public abstract class SimpleBleListener implements OnBleListener {
    @Override
    public void writeCmdSuccess() {
    }

    @Override
    public void writeCmdFail() {
    }

    @Override
    public void onDeleteRealTimeSuccess() {
    }

    @Override
    public void onDeleteHistorySuccess() {
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanFinish(List<BaseBluetooth> devices) {
    }

    @Override
    public void onStartConnect() {
    }


    @Override
    public void responseRealTimeGlucoseLow(BaseBluetooth baseBluetooth, String mac, long level) {
    }

    @Override
    public void responseRealTimeGlucoseHigh(BaseBluetooth baseBluetooth, String mac, long level) {
    }

    @Override
    public void openNotifyFail() {
    }
}
