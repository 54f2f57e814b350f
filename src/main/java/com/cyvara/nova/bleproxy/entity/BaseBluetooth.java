/*
 * Holds one scanned BLE device (the BluetoothDevice, raw advertisement bytes, RSSI, scan
 * timestamp, a serial number and a status) and converts it to and from BleDevice, singly or as
 * lists that keep the input order. Instances travel between components as a Parcelable, where
 * writeToParcel and the Parcel constructor handle the same four fields in the same order; sn and
 * status are not parceled, so they come back as null and 0.
 */
package com.cyvara.nova.bleproxy.entity;

import a.b.a.d.BleDevice;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvara.nova.bleproxy.ParseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base device information, used to obtain device related information
 */
public class BaseBluetooth implements Parcelable, Serializable {

    public static final long serialVersionUID = 1105609685209959521L;

    /**
     * BluetoothDevice
     */
    public BluetoothDevice mDevice;

    /**
     * Broadcast payload
     */
    public byte[] mScanRecord;

    /**
     * RSSI
     */
    public int mRssi;

    /**
     * Scan time in nanoseconds as given by the caller, carried unchanged through both conversions
     * and the parcel.
     */
    public long mTimestampNanos;

    public String sn;

    /**
     * Device status
     */
    public int status;

    /**
     * Leaves the scan record null and RSSI, timestamp and status at 0, so converting such an
     * instance passes those defaults on to BleDevice.
     */
    public BaseBluetooth(BluetoothDevice device) {
        this.mDevice = device;
    }

    /**
     * Copies only device, RSSI, scan record and timestamp, so sn and status are lost; BleDevice's
     * constructor takes RSSI before the scan record, the reverse of this class's constructor.
     */
    public static BleDevice convertBaseBluetooth(BaseBluetooth baseBluetooth) {
        return new BleDevice(baseBluetooth.getDevice(),
                baseBluetooth.getRssi(),
                baseBluetooth.getScanRecord(),
                baseBluetooth.getTimestampNanos());
    }

    /**
     * A null list or null element throws NullPointerException; an empty list gives a new empty
     * list.
     */
    public static List<BleDevice> convertBaseBluetooths(List<BaseBluetooth> list) {
        List<BleDevice> associationDevices = new ArrayList<>();
        for (BaseBluetooth baseBluetooth : list) {
            associationDevices.add(convertBaseBluetooth(baseBluetooth));
        }
        return associationDevices;
    }

    /**
     * The results of a(), f(), e() and g() fill the device, scan-record, RSSI and timestamp
     * parameters in that order, and sn is parsed by ParseHelper from c() and f(); status stays 0.
     */
    public static BaseBluetooth convertBleDevice(BleDevice bleDevice) {
        return new BaseBluetooth(bleDevice.a(),
                bleDevice.f(),
                bleDevice.e(),
                bleDevice.g(),
                ParseHelper.parseSnFromScanRecord(bleDevice.c(),
                        bleDevice.f()));
    }

    public static List<BaseBluetooth> convertBleDevices(List<BleDevice> devices) {
        List<BaseBluetooth> baseBluetooths = new ArrayList<>();
        for (BleDevice device : devices) {
            baseBluetooths.add(convertBleDevice(device));
        }
        return baseBluetooths;
    }

    public BaseBluetooth(BluetoothDevice device,
                              byte[] scanRecord,
                              int rssi,
                              long timestampNanos,
                              String sn) {
        this.mDevice = device;
        this.mScanRecord = scanRecord;
        this.mRssi = rssi;
        this.mTimestampNanos = timestampNanos;
        this.sn = sn;
    }

    /**
     * Must read in exactly the order writeToParcel writes (device, scan record, RSSI, timestamp),
     * or every later field is misread.
     */
    public BaseBluetooth(Parcel in) {
        mDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mScanRecord = in.createByteArray();
        mRssi = in.readInt();
        mTimestampNanos = in.readLong();
    }

    public long getTimestampNanos() {
        return mTimestampNanos;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    public int getRssi() {
        return mRssi;
    }

    public String getSn() {
        return sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "BaseBluetooth{" +
                "mDevice=" + mDevice +
                ", mRssi=" + mRssi +
                ", mTimestampNanos=" + mTimestampNanos +
                ", sn='" + sn + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevice, flags);
        dest.writeByteArray(mScanRecord);
        dest.writeInt(mRssi);
        dest.writeLong(mTimestampNanos);
    }

    public static final Creator<BaseBluetooth> CREATOR = new Creator<BaseBluetooth>() {
        @Override
        public BaseBluetooth createFromParcel(Parcel in) {
            return new BaseBluetooth(in);
        }

        @Override
        public BaseBluetooth[] newArray(int size) {
            return new BaseBluetooth[size];
        }
    };
}
