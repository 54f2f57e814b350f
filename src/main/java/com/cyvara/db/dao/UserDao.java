/*
 * Manages tb_user rows: it supplies the schema, finds the logged-in user with an isLogin 1 probe,
 * and marks each user written through insertOrReplace as logged in before delegating to BaseDao.
 */
package com.cyvara.db.dao;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoUser;

import java.util.List;

public class UserDao extends BaseDao<PoUser> {

    /**
     * userId is the only UNIQUE column, so it is the column on which a second row can conflict.
     */
    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_user ( " +
            "userId TEXT UNIQUE," +
            "hisId TEXT," +
            "type INTEGER," +
            "name TEXT," +
            "gender INTEGER," +
            "birthday LONG, " +
            "deptId TEXT, " +
            "deptName TEXT," +
            "hosId INTEGER," +
            "hosName TEXT," +
            "inviteCode TEXT," +
            "phone TEXT, " +
            "logo TEXT, " +
            "accessToken TEXT," +
            "refreshToken TEXT, " +
            "isLogin INTEGER," +
            "lastLoginTime LONG," +
            "analysisModel INTEGER "+
            ")";
    public static final String TAG = "UserDao";



    @Override
    public String createTable() {
        return CREATE_TABLE;
    }


    /*获取登录用户信息*/
    public PoUser getCurrentUser() {

        PoUser poUser = new PoUser();
        poUser.setIsLogin(1);
        List<PoUser> list = query(poUser);
        // A null or empty result gives null; when several rows match, only the first one returned
        // by query is used.
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }

        return null;
    }


    @Override
    public long insertOrReplace(PoUser poUser) {

        PoUser oldUser = new PoUser();
        PoUser newUser = new PoUser();
        oldUser.setIsLogin(0);
        newUser.setIsLogin(1);
        update(oldUser, newUser);

        // This modifies the caller's object, so afterwards poUser.isLogin reads 1 even if it held
        // 0.
        poUser.setIsLogin(1);
         return super.insertOrReplace(poUser);
    }

    /**
     * Adds no behaviour and only forwards where and value to BaseDao.update.
     */
    @Override
    public int update(PoUser where, PoUser value) {
        return super.update(where, value);
    }
}
