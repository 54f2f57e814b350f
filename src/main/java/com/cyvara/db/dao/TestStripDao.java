/*
 * Binds BaseDao to PoTestStrip and supplies tb_test_strip, whose rows carry a batch, counts, dates
 * and a FLOAT max and min for each of the low, medium and high bands; batchInsert clears first.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoTestStrip;

import java.util.List;

public class TestStripDao extends BaseDao<PoTestStrip> {

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_test_strip ( " +
            "id INTEGER," +
            "batchNum TEXT," +
            "specs INTEGER," +
            "paperNum INTEGER," +
            "productionDate TEXT, " +
            "expiryDate TEXT," +
            "lowMaxLimit FLOAT,lowMinLimit FLOAT," +
            "mediumMaxLimit FLOAT,mediumMinLimit FLOAT, " +
            "highMaxLimit FLOAT,highMinLimit FLOAT," +
            "createTime TEXT,"+
            "enterName TEXT)";

    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    /**
     * Being synchronized, clearTable and the batch write cannot interleave with another
     * batchInsert on the same instance.
     */
    @Override
    public synchronized List<Long> batchInsert(List<PoTestStrip> list) {

        clearTable();
        return super.batchInsert(list);
    }
}
