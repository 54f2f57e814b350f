/*
 * Stores glucose measurements in tb_belravan_measure_glucose, where a local flag separates rows.
 * batchInsert removes local-flagged entries before adding a new batch. Queries filter by a
 * measurement-time window plus one of: user; department, type and search text; or user and a set
 * of time slots. Each builds a selection with ? placeholders, fills the argument list in
 * placeholder order, and converts the cursor with getResult.
 */
package com.cyvara.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoBelravanMeasureGlucose;

import java.util.ArrayList;
import java.util.List;

public class BelravanMeasureGlucoseDao extends BaseDao<PoBelravanMeasureGlucose> {

    @Override
    public synchronized List<Long> batchInsert(List<PoBelravanMeasureGlucose> list) {
        // delete receives a template with local set to 1, and it runs before the insert so the new
        // batch cannot be caught by it. synchronized keeps the delete and insert together with
        // respect to other synchronized calls on this DAO.
        PoBelravanMeasureGlucose where = new PoBelravanMeasureGlucose();
        where.setLocal(1);
        delete(where);
        return super.batchInsert(list);
    }

    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_belravan_measure_glucose ( "
            + "id INTEGER ,"
            + "userId TEXT,"
            + "timeType TEXT,"
            + "timeSlot TEXT,"
            + "value FLOAT,"
            + "unusual INTEGER,"
            + "measureTime datetime, "
            + "nurseId TEXT,"
            + "name TEXT,"
            + "gender INTEGER,"
            + "iptNum TEXT,"
            + "bedNum TEXT,"
            + "deptId TEXT,"
            + "local INTEGER, "
            + " primayType INTEGER)";

    public List<PoBelravanMeasureGlucose> query(String beginTime, String endTime, String userId) {
        StringBuffer sb = new StringBuffer();
        // Both bounds go through datetime(), so stored measureTime text must share that format for
        // the string comparison to select the right rows.
        sb.append(" measureTime BETWEEN datetime(?) AND dateTime(?)");
        sb.append(" AND userId=?");

        Cursor cursor = getSQLiteDatabase().query(getTableName(), null, sb.toString()
                , new String[]{beginTime, endTime, userId}, "", "", "");

        List<PoBelravanMeasureGlucose> result = getResult(cursor, null);
        return result;
    }

    public List<PoBelravanMeasureGlucose> query(String beginTime, String endTime, String deptId, int primaryType, String name) {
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

        // -1 disables the type filter. Any other value is appended literally instead of being
        // bound.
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
            // With name 7 the pattern is %7%, matching any name or bedNum containing 7. The same
            // value is added twice because there are two placeholders.
            args.add("%" + name + "%");
            args.add("%" + name + "%");
        }

        // No ORDER BY is given in this overload, so the order of rows is not guaranteed.
        Cursor cursor = getSQLiteDatabase().query(getTableName(), null, sb.toString()
                , args.toArray(new String[0]), "", "", "");

        List<PoBelravanMeasureGlucose> result = getResult(cursor, null);
        return result;
    }

    public List<PoBelravanMeasureGlucose> query(String beginTime, String endTime, String userId, String... timeSlots) {
        StringBuffer sb = new StringBuffer();
        sb.append(" measureTime BETWEEN datetime(?) AND dateTime(?)");
        sb.append(" AND userId=?");
        List<String> args = new ArrayList<>();
        args.add(beginTime);
        args.add(endTime);
        // All three fixed values go into args before appendAnyOf runs, so any placeholders it adds
        // for timeSlot come after theirs in both the SQL and the argument list.
        args.add(userId);

        appendAnyOf(sb, args, "timeSlot", timeSlots);
        Cursor cursor = getSQLiteDatabase().query(getTableName(), null, sb.toString()
                , args.toArray(new String[0]), "", "", "");

        List<PoBelravanMeasureGlucose> result = getResult(cursor, null);
        return result;
    }
}
