/*
 * Stores reminder entries in nextRemind and narrows both clearing and inserting by flags or keys.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoNextRemind;

public class NextRemindDao extends BaseDao<PoNextRemind> {

    @Override
    public synchronized void clearTable() {
        PoNextRemind where = new PoNextRemind();
        where.setIsLocal(0);
        delete(where);
    }

    public static final String CREATE = " CREATE TABLE IF NOT EXISTS nextRemind ( " +
            "id INTEGER," +
            "reminderTime TEXT," +
            "orderId INTEGER," +
            "name TEXT," +
            "bedNum TEXT," +
            "isLocal INTEGER)";

    @Override
    public synchronized long insert(PoNextRemind entity) {

        // Before the base insert, delete gets a template carrying the entity's orderId, so a new
        // reminder for an orderId replaces the earlier one.
        PoNextRemind where = new PoNextRemind();
        where.setOrderId(entity.getOrderId());
        delete(where);
        return super.insert(entity);
    }



    @Override
    public String createTable() {
        return CREATE;
    }
}
