/*
 * Stores departments in tb_dept with an isSelect flag and overrides update so that the row it
 * targets carries isSelect 1.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoDept;

public class DeptDao extends BaseDao<PoDept> {

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_dept ( " +
            "id TEXT," +
            "name TEXT," +
            "isSelect INTEGER," +
            "belraVan INTEGER )";

    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    @Override
    public int update(PoDept whereDept, PoDept newDept) {

        PoDept poDept = new PoDept();
        PoDept poDept1 = new PoDept();

        // Before the requested update, base update runs with a template whose isSelect is 0 and
        // one whose isSelect is 1.
        poDept.setIsSelect(0);
        poDept1.setIsSelect(1);
        super.update(poDept, poDept1);

        // whereDept is modified in place: its isSelect is forced to 1 before it serves as the
        // match template, so the caller's object changes too.
        whereDept.setIsSelect(1);
        return super.update(whereDept, newDept);
    }

}
