/*
 * Medication record from the API with getters only; the dose and its unit are separate text
 * fields, and measureTime is kept as text.
 */
package com.cyvara.network.dto;

/**
 * 用药记录
 */
public class Drug {
    public String name;
    public String dose;
    public String doseUnit;
    public String measureTime;
    public String comment;

    public String getName() {
        return name;
    }

    public String getDose() {
        return dose;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public String getComment() {
        return comment;
    }
}
