/*
 * Stores type and showType per channel in tb_belravan_type. insert first passes delete a template
 * holding the entity's channel, so a repeated insert for a channel replaces its earlier row.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoBelravanType;

public class BelravanTypeDao extends BaseDao<PoBelravanType> {

    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_belravan_type ( "
            + "type INTEGER ,"
            + "showType INTEGER,"
            + "channel INTEGER)";

    @Override
    public long insert(PoBelravanType entity) {
        PoBelravanType where = new PoBelravanType();
        where.setChannel(entity.getChannel());
        delete(where);
        return super.insert(entity);
    }
}
