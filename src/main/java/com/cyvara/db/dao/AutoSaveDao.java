/*
 * insert calls clearTable before the base insert, so each new auto-save row replaces the earlier
 * ones rather than adding to them.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoAutoSave;

public class AutoSaveDao extends BaseDao<PoAutoSave> {

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS auto_save ( autoSave INTEGER,userId TEXT)";

    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    @Override
    public synchronized long insert(PoAutoSave poAutoSave) {
        clearTable();
        return super.insert(poAutoSave);
    }
}
