/*
 * Turns system Bluetooth broadcasts into callbacks: adapter state changes go to the four state
 * methods, and an ACL disconnect goes to onDeviceDisconnected. Subclasses must handle off, on and
 * disconnect, while the two in-between states have empty defaults. Which actions arrive depends on
 * the IntentFilter used when the receiver is registered.
 */
package com.cyvara.common.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class BluetoothBroadcastReceiver extends BroadcastReceiver {

    /**
     * 蓝牙设备已断开
     */
    public abstract void onDeviceDisconnected();

    public void onBluetoothTurningOff() {

    }

    public void onBluetoothTurningOn() {

    }

    public abstract void onBluetoothOff();

    public abstract void onBluetoothOn();


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String info = "onReceive: " + action;
        if (action != null && !TextUtils.isEmpty(action)) {
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // 蓝牙改变时
                int extra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (extra) {
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        onBluetoothTurningOff();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        onBluetoothOn();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        onBluetoothTurningOn();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        onBluetoothOff();
                        break;
                }
            }
            // A state-change action can't match this switch, so at most one path runs per
            // broadcast.
            switch (action) {
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    BluetoothDevice disDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    onDeviceDisconnected();
                    info = "onReceive: 蓝牙设备已断开 " + disDevice.getName() + "," + disDevice.getAddress();
                    break;
            }
        }
    }
}
