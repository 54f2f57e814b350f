/*
 * Declares tb_crash_exception with user, info text, crash time, an upload flag and a type, and
 * returns that schema from createTable.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoCrash;

/**
 * 作用：记录崩溃异常
 */
public class CrashExceptionDao extends BaseDao<PoCrash> {

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_crash_exception ( " +
            "userId TEXT," +
            "info TEXT," +
            "crashTime LONG," +
            "isUpload INTEGER," +
            "type INTEGER)";

    @Override
    public String createTable() {
        return CREATE_TABLE;
    }


}
