/*
 * Binds BaseDao to PoPermission rows and supplies the tb_permission schema, a text permissionId
 * and an integer deep column.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoPermission;

public class PermissionDao extends BaseDao<PoPermission> {

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_permission ( "  +
            "permissionId TEXT , " +
            "deep INTEGER" +
            ")";
    @Override
    public String createTable() {

        return CREATE_TABLE;
    }
}
