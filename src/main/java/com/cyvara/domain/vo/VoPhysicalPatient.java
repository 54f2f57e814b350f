/*
 * Maps network PhysicalPatient records to display objects. transform copies each field and
 * replaces the numeric gender with a label from AppContext.getGenders(). The list overload maps
 * every element in order and returns a new empty list when NullUtils.isEmpty reports the input
 * empty.
 */
package com.cyvara.domain.vo;

import app.common.AppContext;
import app.net.NullUtils;

import com.cyvara.network.dto.PhysicalPatient;

import java.util.ArrayList;
import java.util.List;

public class VoPhysicalPatient {

    public int id;
    public String userId;
    public String name;
    public String phone;
    public String idCard;
    public String gender;
    public String birthday;
    public String address;
    public String phyDate;
    public String createTime;

    public static VoPhysicalPatient transform(PhysicalPatient patient) {
        // A null record yields a blank object, with id 0 and null fields, rather than null. A null
        // entry inside a list therefore still produces a row.
        if (patient == null) {
            return new VoPhysicalPatient();
        }
        VoPhysicalPatient voPatient = new VoPhysicalPatient();
        voPatient.setId(patient.getId());
        voPatient.setUserId(patient.getUserId());
        voPatient.setName(patient.getName());
        voPatient.setPhone(patient.getPhone());
        voPatient.setIdCard(patient.getIdCard());
        // Gender 1 picks index 0 of the genders array and any other code picks index 1, so that
        // array must hold at least two entries.
        voPatient.setGender(AppContext.getGenders()[patient.getGender() == 1 ? 0 : 1]);
        voPatient.setBirthday(patient.getBirthday());
        voPatient.setAddress(patient.getAddress());
        voPatient.setPhyDate(patient.getPhyDate());
        voPatient.setCreateTime(patient.getCreateTime());
        return voPatient;
    }

    public static List<VoPhysicalPatient> transform(List<PhysicalPatient> list) {
        // When this check passes, a new mutable list is returned, never the input list itself.
        if (NullUtils.isEmpty(list)) {
            return new ArrayList<>();
        }

        List<VoPhysicalPatient> voList = new ArrayList<>();
        for (PhysicalPatient patient : list) {
            voList.add(VoPhysicalPatient.transform(patient));
        }

        return voList;
    }


    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhyDate() {
        return phyDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhyDate(String phyDate) {
        this.phyDate = phyDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
