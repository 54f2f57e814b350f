/*
 * Declares tb_message with patient, notify type, read flag, reading value and content columns, and
 * returns it from createTable. No custom queries are added.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoMessage;

public class MessageDao extends BaseDao<PoMessage> {
    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    //    通知
    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_message ( "
            + "id INTEGER  ,"
            + " patientName TEXT  ,"
            + "notifyType  INTEGER  ,"
            + " createTime TEXT ,"
            + " iptNum TEXT ,  "
            + "patientId TEXT ,"
            + " isRead INTEGER,  "
            + "timeType TEXT,  "
            + "unusual INTEGER,  "
            + "value FLOAT,  "
            + "content TEXT)";
}
