/*
 * Declares the schema for tb_add_quality_control_solution and returns it from createTable. No
 * queries or other overrides are added.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoAddQualityControlSolution;

public class AddQualityControlSolutionDao extends BaseDao<PoAddQualityControlSolution> {

    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    /**
     * No column is declared as a key, so duplicate rows are accepted.
     */
    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_add_quality_control_solution ( " +
            "value FLOAT," +
            "sn TEXT," +
            "result TEXT," +
            "measureTime TEXT," +
            "papaerId INTEGER," +
            "liquidId INTEGER, " +
            " paperOpenTime TEXT," +
            "liquidOpenTime TEXT)";

}
