/*
 * Binds the generic BaseDao to PoVersion, declaring a table prefix constant and overriding
 * createTable.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoVersion;

public class VersionDao extends BaseDao<PoVersion> {
    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS ";

    @Override
    public String createTable() {
        return null;
    }
}
