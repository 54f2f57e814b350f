/*
 * Binds BaseDao to PoSolution, supplies the tb_solution schema, and overrides batchInsert so the
 * whole list is written after clearTable runs.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoSolution;

import java.util.List;

public class SolutionDao extends BaseDao<PoSolution> {

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_solution ( " +
            "id INTEGER , " +
            "specs INTEGER, " +
            "batchNum TEXT ," +
            "liquidNum INTEGER,"+
            "type INTEGER,"+
            "productionDate TEXT, "+
            "expiryDate TEXT,"+
            "createTime TEXT,"+
            "enterName TEXT )";


    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    /**
     * Being synchronized, the clear and write form one step per DAO instance; unlike TimeTypeDao,
     * there is no null or empty check first, so clearTable runs for any list.
     */
    @Override
    public synchronized List<Long> batchInsert(List<PoSolution> list) {

        clearTable();
        return super.batchInsert(list);
    }
}
