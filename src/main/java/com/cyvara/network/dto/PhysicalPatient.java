/*
 * Physical-examination patient record from the API with getters only; gender is an int code, while
 * birthday, phyDate and createTime stay as text.
 */
package com.cyvara.network.dto;

/**
 * 体检患者：gender 1 为男
 */
public class PhysicalPatient {
    /**
     * A numeric record key, separate from the text userId.
     */
    public int id;
    public String userId;
    public String name;
    public String phone;
    public String idCard;
    public int gender;
    public String birthday;
    public String address;
    public String phyDate;
    public String createTime;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getPhyDate() {
        return phyDate;
    }

    public String getCreateTime() {
        return createTime;
    }
}
