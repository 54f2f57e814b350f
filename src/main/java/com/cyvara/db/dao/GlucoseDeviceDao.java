/*
 * Keeps a device record in tb_device. insert calls clearTable before the base insert, so each
 * insert replaces the device row stored before, and the table holds the latest entry.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoGlucoseDevice;

public class GlucoseDeviceDao extends BaseDao<PoGlucoseDevice> {
    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_device ( " +
            "id INTEGER,sn TEXT," +
            "mac TEXT," +
            "productName TEXT," +
            "enterTime TEXT," +
            "lastOperationTime TEXT," +
            "logo TEXT, " +
            " devStatus INTEGER," +
            "isUpload INTEGER)";

    @Override
    public long insert(PoGlucoseDevice entity) {
        clearTable();
        return super.insert(entity);
    }

}
