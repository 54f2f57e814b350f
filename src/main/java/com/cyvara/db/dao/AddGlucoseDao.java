/*
 * Stores glucose readings in tb_add_glucose and reads them back by a measurement-time window. Each
 * query overload builds a SQL selection string with ? placeholders. It adds the bound values to
 * the argument list in the same order the placeholders appear, passes both to the SQLite query,
 * and converts the cursor with getResult. The overloads differ only in their extra filters: user
 * alone; department, type and search text; or user plus a set of time types.
 */
package com.cyvara.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoAddGlucose;

import java.util.ArrayList;
import java.util.List;

public class AddGlucoseDao extends BaseDao<PoAddGlucose> {
    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    /**
     * primayType is spelled here exactly as the filters below reference it, so a rename must
     * change both places together.
     */
    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_add_glucose ( "
            + "id Integer,"
            + "userId TEXT,"
            + "nurseId TEXT,"
            + "value FLOAT, "
            + "valueUnit Integer,"
            + "deviceNo TEXT,"
            + "timeType TEXT, "
            + "method Integer,"
            + "unusual Integer,"
            + "measureTime TEXT, "
            + "deptId TEXT,"
            + "comment TEXT,"
            + "bedNum TEXT,"
            + "name TEXT, "
            + "primayType INTEGER,"
            + "createTime LONG)";

    public List<PoAddGlucose> query(String beginTime, String endTime, String userId) {
        StringBuffer sb = new StringBuffer();
        // BETWEEN includes both ends. Both bounds pass through SQLite datetime(), so they must be
        // in a form datetime() accepts, or it yields NULL and no row matches.
        sb.append(" measureTime BETWEEN datetime(?) AND dateTime(?)");
        sb.append(" AND userId=?");

        // SQLiteDatabase.query treats empty groupBy, having and orderBy as absent, so this
        // overload returns rows in no guaranteed order.
        Cursor cursor = getSQLiteDatabase().query(getTableName(), null, sb.toString()
                , new String[]{beginTime, endTime, userId}, "", "", "");

        List<PoAddGlucose> result = getResult(cursor, null);
        return result;
    }

    public List<PoAddGlucose> query(String beginTime, String endTime, String deptId, int primaryType, String name) {
        StringBuffer sb = new StringBuffer();
        sb.append(" measureTime BETWEEN datetime(?) AND dateTime(?)");
        List<String> args = new ArrayList<>();
        args.add(beginTime);
        args.add(endTime);

        if (!TextUtils.isEmpty(deptId)) {
            sb.append(" AND deptId=");
            sb.append("?");
            args.add(deptId);
        }

        // -1 turns the type filter off. The int is appended as literal text, for example 2 gives "
        // AND primayType=2", so it takes no bound argument.
        if (primaryType != -1) {
            sb.append(" AND primayType=");
            sb.append(primaryType);
        }
        if (!TextUtils.isEmpty(name)) {
            // search text matches either the patient name or the bed number
            sb.append(" AND (");
            sb.append("name");
            sb.append(" LIKE ?");
            sb.append(" OR bedNum LIKE ?");
            sb.append(")");
            // Both LIKE placeholders get the same pattern. For example, name 12 becomes %12% and
            // matches any name or bedNum containing 12; a % or _ in the input also acts as a
            // wildcard.
            args.add("%" + name + "%");
            args.add("%" + name + "%");
        }
        // ORDER BY rides inside the selection string after the WHERE conditions, which works only
        // because the orderBy argument is passed empty.
        sb.append(" ORDER BY createTime ASC ");
        Cursor cursor = getSQLiteDatabase().query(getTableName(), null, sb.toString()
                , args.toArray(new String[0]), "", "", "");

        List<PoAddGlucose> result = getResult(cursor, null);
        return result;
    }

    public List<PoAddGlucose> query(String beginTime, String endTime, String userId, String... timeTypes) {
        StringBuffer sb = new StringBuffer();
        sb.append(" measureTime BETWEEN datetime(?) AND dateTime(?)");
        List<String> args = new ArrayList<>();
        args.add(beginTime);
        args.add(endTime);

        sb.append(" AND userId=?");
        args.add(userId);

        // appendAnyOf receives both the builder and the argument list, so any placeholders it adds
        // can get matching values. It must run before ORDER BY is appended.
        appendAnyOf(sb, args, "timeType", timeTypes);
        sb.append(" ORDER BY createTime ASC ");

        Cursor cursor = getSQLiteDatabase().query(getTableName(), null, sb.toString(),
                args.toArray(new String[0]), "", "", "");

        List<PoAddGlucose> result = getResult(cursor, null);
        return result;
    }
}
