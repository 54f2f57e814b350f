/*
 * Holds editable patient details as public fields with getters and setters, plus an isEditor flag
 * kept with the data. No method converts or checks a value, so each field keeps whatever a caller
 * sets. Unset fields hold the Java defaults: false, 0, 0.0f and null.
 */
package com.cyvara.domain.vo;

public class VoPatientInfo {

    /**
     * The accessors isEditor and setEditor name the property editor, while the field itself is
     * named isEditor. Code that reads fields by name sees isEditor, and code that goes through
     * accessors sees editor.
     */
    public boolean isEditor;
    public String userId;
    public String iptNum;
    public String name;
    public String phone;
    public String gender;
    public String birthday;
    public String primayDocId;
    public String primayDocName;
    public String primayNurseId;
    public String primayNurseName;
    public String deptId;
    public String deptName;
    public String bedNum;
    public String iptTime;
    public String status;
    public String diabetesType;
    public String idCard;
    /**
     * primayType is an int code and hba1c is a float. Both read 0 when never set, which cannot be
     * told apart from a real zero.
     */
    public int primayType;
    public float hba1c;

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

    public String getDiabetesType() {
        return diabetesType;
    }

    public String getGender() {
        return gender;
    }

    public float getHba1c() {
        return hba1c;
    }

    public String getIdCard() {
        return idCard;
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

    public String getPhone() {
        return phone;
    }

    public String getPrimayDocId() {
        return primayDocId;
    }

    public String getPrimayDocName() {
        return primayDocName;
    }

    public String getPrimayNurseId() {
        return primayNurseId;
    }

    public String getPrimayNurseName() {
        return primayNurseName;
    }

    public int getPrimayType() {
        return primayType;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEditor() {
        return isEditor;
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

    public void setDiabetesType(String diabetesType) {
        this.diabetesType = diabetesType;
    }

    /**
     * The parameter is named editor, so the field can be written without a this qualifier.
     * Renaming the parameter to isEditor would make this line assign the parameter to itself and
     * leave the field unchanged.
     */
    public void setEditor(boolean editor) {
        isEditor = editor;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHba1c(float hba1c) {
        this.hba1c = hba1c;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrimayDocId(String primayDocId) {
        this.primayDocId = primayDocId;
    }

    public void setPrimayDocName(String primayDocName) {
        this.primayDocName = primayDocName;
    }

    public void setPrimayNurseId(String primayNurseId) {
        this.primayNurseId = primayNurseId;
    }

    public void setPrimayNurseName(String primayNurseName) {
        this.primayNurseName = primayNurseName;
    }

    public void setPrimayType(int primayType) {
        this.primayType = primayType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Wraps each string field in single quotes and prints isEditor bare. A null field
        // therefore shows as a quoted word; for example, a null name prints as name='null'.
        return "VoPatientInfo{" +
                "isEditor=" + isEditor +
                ", userId='" + userId + '\'' +
                ", iptNum='" + iptNum + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", primayDocId='" + primayDocId + '\'' +
                ", primayDocName='" + primayDocName + '\'' +
                ", primayNurseId='" + primayNurseId + '\'' +
                ", primayNurseName='" + primayNurseName + '\'' +
                ", deptId='" + deptId + '\'' +
                ", deptName='" + deptName + '\'' +
                ", bedNum='" + bedNum + '\'' +
                ", iptTime='" + iptTime + '\'' +
                ", status='" + status + '\'' +
                ", diabetesType='" + diabetesType + '\'' +
                ", idCard='" + idCard + '\'' +
                '}';
    }
}
