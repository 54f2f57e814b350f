/*
 * Holds one row of the tb_permission table: a permissionId string and an Integer deep. Both can be
 * set through the two-argument constructor or through the setters.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("tb_permission")
public class PoPermission {

    public String permissionId;

    public Integer deep;

    /**
     * Leaves both fields null until they are set.
     */
    public PoPermission() {
    }

    /**
     * Stores both arguments as given, and null is accepted for either.
     */
    public PoPermission(String permissionId, Integer deep) {
        this.permissionId = permissionId;
        this.deep = deep;
    }

    public Integer getDeep() {
        return deep;
    }

    public String getPermissionId() {
        return permissionId;
    }


    public void setDeep(Integer deep) {
        this.deep = deep;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    @Override
    public String toString() {
        // Prints only permissionId, so deep does not appear in the output.
        return "PoPermission{" +
                "permissionId='" + permissionId + '\'' +
                '}';
    }
}

//查看（login）1
//指血相关操作 2
//CGM相关操作 4
//录入血糖结果 8
//录入体征 16
//查看患者详情 32
//新增删除CGM 64
//申请采血 128
//审批采血、取款 256
