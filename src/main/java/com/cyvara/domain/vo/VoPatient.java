/*
 * Maps network Patient records to a flat display object made of strings. transform copies each
 * field through the ten-argument constructor and turns the numeric gender into a text label. The
 * list overload applies transform to every element in order. Apart from gender, no field is
 * converted or checked.
 */
package com.cyvara.domain.vo;

import com.cyvara.network.dto.Patient;

import java.util.ArrayList;
import java.util.List;

public class VoPatient {

    public String userId;
    public String iptNum;
    public String name;
    public String gender;
    public String bedNum;
    public String iptTime;
    public String birthday;
    public String deptId;
    public String deptName;
    public String primayDocName;

    public VoPatient() {
    }

    /**
     * Arguments must follow this field order. All ten are strings, so swapped arguments compile
     * without error and land in the wrong fields.
     */
    public VoPatient(String userId, String iptNum, String name, String gender, String bedNum, String iptTime, String birthday, String deptId, String deptName, String primayDocName) {
        this.userId = userId;
        this.iptNum = iptNum;
        this.name = name;
        this.gender = gender;
        this.bedNum = bedNum;
        this.iptTime = iptTime;
        this.birthday = birthday;
        this.deptId = deptId;
        this.deptName = deptName;
        this.primayDocName = primayDocName;
    }

    /**
     * Gender code 1 maps to the first literal, and every other code, 0 included, maps to the
     * second. The patient's getters are called directly, so the patient must not be null.
     */
    public static VoPatient transform(Patient patient) {
        return new VoPatient(
                patient.getUserId()
                , patient.getIptNum()
                , patient.getName()
                , (patient.getGender() == 1 ? "男" : "女")
                , patient.getBedNum()
                , patient.getIptTime()
                , patient.getBirthday()
                , patient.getDeptId()
                , patient.getDeptName()
                , patient.getPrimayDocName()
        );
    }

    /**
     * Reads size before the loop to size the result, so the list must be non-null. An empty list
     * yields an empty result.
     */
    public static List<VoPatient> transform(List<Patient> patients) {
        List<VoPatient> voPatients = new ArrayList<>(patients.size());
        for (Patient patient : patients) {
            voPatients.add(VoPatient.transform(patient));
        }
        return voPatients;
    }

    public String getBedNum() {
        return bedNum;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getGender() {
        return gender;
    }

    public String getIptNum() {
        return iptNum;
    }

    public String getIptTime() {
        return iptTime;
    }

    public String getName() {
        return name;
    }

    public String getPrimayDocName() {
        return primayDocName;
    }

    public String getUserId() {
        return userId;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIptNum(String iptNum) {
        this.iptNum = iptNum;
    }

    public void setIptTime(String iptTime) {
        this.iptTime = iptTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimayDocName(String primayDocName) {
        this.primayDocName = primayDocName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
