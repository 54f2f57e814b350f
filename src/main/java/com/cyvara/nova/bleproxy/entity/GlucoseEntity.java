/*
 * Carries one glucose reading (device MAC, serial number, unit string, value, measurement time and
 * an int type) as a bean with public fields plus getters and setters, and passes it between
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same six
 * fields in the same order: mac, sn, unit, value, measureTime, type; reordering either side shifts
 * every later field.
 */
package com.cyvara.nova.bleproxy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * GlucoseEntity
 */
public class GlucoseEntity implements Parcelable, Serializable {

    public static final long serialVersionUID = 7758885717435969516L;

    /**
     * mac addr
     */
    public String mac;

    /**
     * sn
     */
    public String sn;

    /**
     * unit
     */
    public String unit;

    /**
     * value
     */
    public float value;

    /**
     * measure time
     */
    public long measureTime;

    /**
     * type
     */
    public int type;

    /**
     * Leaves the strings null and the numbers 0 until the setters fill them.
     */
    public GlucoseEntity() {
    }

    public GlucoseEntity(String mac, String sn, String unit, float value, long measureTime,
                         int type) {
        this.mac = mac;
        this.sn = sn;
        this.unit = unit;
        this.value = value;
        this.measureTime = measureTime;
        this.type = type;
    }

    /**
     * Strings may come back null here, because Parcel.writeString accepts null and readString
     * returns it as null.
     */
    public GlucoseEntity(Parcel in) {
        mac = in.readString();
        sn = in.readString();
        unit = in.readString();
        value = in.readFloat();
        measureTime = in.readLong();
        type = in.readInt();
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves out type, so two readings that differ only in type print the same.
     */
    @Override
    public String toString() {
        return "GlucoseEntity{" +
                "mac='" + mac + '\'' +
                ", sn='" + sn + '\'' +
                ", unit='" + unit + '\'' +
                ", value=" + value +
                ", measureTime=" + measureTime +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used, since every field is a primitive or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(sn);
        dest.writeString(unit);
        dest.writeFloat(value);
        dest.writeLong(measureTime);
        dest.writeInt(type);
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray serves typed array
     * creation.
     */
    public static final Creator<GlucoseEntity> CREATOR = new Creator<GlucoseEntity>() {
        @Override
        public GlucoseEntity createFromParcel(Parcel in) {
            return new GlucoseEntity(in);
        }

        @Override
        public GlucoseEntity[] newArray(int size) {
            return new GlucoseEntity[size];
        }
    };
}
