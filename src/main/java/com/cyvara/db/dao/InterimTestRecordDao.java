/*
 * Stores test records in interimRecord, each carrying isRemote and mustDelete flags, and overrides
 * batchInsert to refresh remote-flagged rows.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoInterimRecord;

import java.util.List;

public class InterimTestRecordDao extends BaseDao<PoInterimRecord> {

    @Override
    public synchronized List<Long> batchInsert(List<PoInterimRecord> list) {
        // Each incoming record gets mustDelete 0 before insertion, which mutates the caller's
        // objects. A null list throws here, before anything is deleted.
        for (PoInterimRecord record : list) {
            record.setMustDelete(0);
        }
        // delete receives a template with isRemote 1 before the batch is added, so the new batch
        // replaces the earlier remote-flagged rows.
        PoInterimRecord where = new PoInterimRecord();
        where.setIsRemote(1);
        delete(where);
        return super.batchInsert(list);
    }

    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS interimRecord( "
           +"id LONG,"
           +"timeType TEXT,"
           +"timeSlot TEXT,"
           +"value FLOAT,"
           +"deviceNo TEXT, "
           +"valueUnit INTEGER,"
           +"unusual INTEGER,"
           +"measureTime TEXT,"
           +"patientId TEXT, "
           +"nurseId TEXT,"
           +"comment TEXT,"
           +"isRemote INTEGER,"
           +"mustDelete INTEGER)";

}
