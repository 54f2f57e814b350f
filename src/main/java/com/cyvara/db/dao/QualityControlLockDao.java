/*
 * Binds BaseDao to PoQualityControlLock and supplies the qualityControlLock schema, while insert
 * is overridden so that clearTable runs before each new row is stored.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoQualityControlLock;

public class QualityControlLockDao extends BaseDao<PoQualityControlLock> {


    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS qualityControlLock ( " +
            "qcCycle INTEGER , " +
            "qcTime LONG,lastQCTime LONG,nextQCDate LONG" +
            ")";
    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    /**
     * Being synchronized, two calls on the same DAO instance cannot interleave their clearTable
     * and insert steps.
     */
    @Override
    public synchronized long insert(PoQualityControlLock poQualityControlLock) {

        clearTable();
        return super.insert(poQualityControlLock);


    }
}
