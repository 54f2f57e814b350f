/*
 * Describes a glucose device by serial number, MAC, product name, logo, entry and last-operation
 * times, and status. Unlike the other transforms alongside it, the conversion here goes only from
 * this class into the stored PoGlucoseDevice form. It copies all eight fields one to one and
 * applies no defaults.
 */
package com.cyvara.network.dto;

import com.cyvara.db.po.PoGlucoseDevice;

import java.util.ArrayList;
import java.util.List;

public class GlucoseDevice {
    public int id;
    public String sn;
    public String mac;
    public String productName;
    public String enterTime;
    public String lastOperationTime;
    public String logo;
    public int devStatus;

    public GlucoseDevice() {
    }

    /**
     * id and devStatus are primitives here, so nothing can be null to default; the String fields,
     * nulls included, pass straight through.
     */
    public static PoGlucoseDevice transform(GlucoseDevice device) {
        PoGlucoseDevice poGlucoseDevice = new PoGlucoseDevice();
        poGlucoseDevice.setId(device.getId());
        poGlucoseDevice.setSn(device.getSn());
        poGlucoseDevice.setMac(device.getMac());
        poGlucoseDevice.setProductName(device.getProductName());
        poGlucoseDevice.setEnterTime(device.getEnterTime());
        poGlucoseDevice.setLastOperationTime(device.getLastOperationTime());
        poGlucoseDevice.setLogo(device.getLogo());
        poGlucoseDevice.setDevStatus(device.getDevStatus());
        return poGlucoseDevice;
    }

    /**
     * A null or empty input gives a new empty list, never null. Otherwise it produces one stored
     * record per device, in input order.
     */
    public static List<PoGlucoseDevice> transform(List<GlucoseDevice> devices) {
        List<PoGlucoseDevice> deviceList = new ArrayList<>();
        if (null == devices || devices.isEmpty()) {
            return deviceList;
        }
        for (GlucoseDevice device : devices) {
            deviceList.add(transform(device));
        }
        return deviceList;
    }

    public int getDevStatus() {
        return devStatus;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public int getId() {
        return id;
    }

    public String getLastOperationTime() {
        return lastOperationTime;
    }

    public String getLogo() {
        return logo;
    }

    public String getMac() {
        return mac;
    }

    public String getProductName() {
        return productName;
    }

    public String getSn() {
        return sn;
    }

    public void setDevStatus(int devStatus) {
        this.devStatus = devStatus;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastOperationTime(String lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
