/*
 * Declares tb_operating_message with id and type columns and returns it from createTable. No other
 * behavior is added.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.OperatingMessage;

public class OperatingMessageDao extends BaseDao<OperatingMessage> {
    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_operating_message ( "
            + "id INTEGER  ,"
            + "  type INTEGER)";
}
