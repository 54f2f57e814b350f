/*
 * Value object for a patient-detail tab, carrying a display name and a permission id. Both fields
 * take part in equality and hashing, so two instances with the same pair act as the same key in
 * hash-based sets and maps.
 */
package com.cyvara.domain.vo;

import java.util.Objects;

/**
 * 包含权限信息的患者详情页面tab实体
 */
public class VoBelravanPatientDetailPermission {
    /**
     * 名称
     */
    public String name;
    /**
     * id
     */
    public String permissionId;

    public VoBelravanPatientDetailPermission(String name, String permissionId) {
        this.name = name;
        this.permissionId = permissionId;
    }

    public String getName() {
        return name;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check compares exact classes rather than using instanceof. As a result, a subclass
        // instance is never equal to an instance of this type.
        if (o == null || VoBelravanPatientDetailPermission.class != o.getClass()){
            return false;
        }
        VoBelravanPatientDetailPermission that = (VoBelravanPatientDetailPermission) o;
        return name.equals(that.name) && permissionId.equals(that.permissionId);
    }

    @Override
    public int hashCode() {
        // Objects.hash runs over the same two fields that equals compares, which keeps hashCode
        // consistent with equals. It accepts null field values.
        return Objects.hash(name, permissionId);
    }

    @Override
    public String toString() {
        return "VoBelravanPatientDetailPermission{" +
                "name='" + name + '\'' +
                ", permissionId='" + permissionId + '\'' +
                '}';
    }
}
