/*
 * Binds BaseDao to PoServer and declares tb_server, whose row holds a userId with API and message
 * addresses, ports and prefixes, and overrides insert to call clearTable first.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoServer;

public class ServerDao extends BaseDao<PoServer> {

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_server (" +
            "userId TEXT," +
            "apiServerAddress TEXT," +
            "apiPort INTEGER, " +
            "apiDomain TEXT," +
            "messageAddress TEXT," +
            "messagePort INTEGER, " +
            "messagePrefix TEXT)";
    public static final String TAG = "ServerDao";


    @Override
    public String createTable() {
        return CREATE_TABLE;
    }


    /**
     * Being synchronized, two inserts on the same DAO instance cannot interleave, so one call's
     * clearTable cannot run between another call's clear and write.
     */
    @Override
    public synchronized long insert(PoServer poServer) {
        clearTable();
        // 最多只能保存一条服务器数据
        return super.insert(poServer);
    }


}
