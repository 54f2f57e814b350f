/*
 * Binds BaseDao to PoTimeType, supplies the tb_time_type schema, and replaces the table contents
 * through batchInsert only when the given list has entries.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoTimeType;

import java.util.ArrayList;
import java.util.List;

public class TimeTypeDao extends BaseDao<PoTimeType> {


    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_time_type ( "  +
            "id INTEGER , " +
            "hosId TEXT, " +
            "name TEXT ," +
            "timeScope TEXT,startTime TEXT, " +
            "endTime TEXT,valueDown FLOAT ,valueUp FLOAT,priority INTEGER,type INTEGER,belraVan " +
            "INTEGER,  mealTimeType INTEGER)";

    /**
     * This override is not synchronized, unlike the batch inserts in SolutionDao and TestStripDao.
     */
    @Override
    public List<Long> batchInsert(List<PoTimeType> list) {


        // Returns before clearTable is reached, so a null or empty list leaves the table untouched
        // and yields an empty id list.
        if(list ==null ||list.isEmpty()){

            return new ArrayList<>();
        }
        clearTable();
        return super.batchInsert(list);
    }

    @Override
    public String createTable() {

        return CREATE_TABLE;
    }
}
