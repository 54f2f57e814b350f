/*
 * Holds measurement tasks in tb_measure_task. batchInsert clears the table first, so each batch
 * replaces the stored list. query(PoMeasureTask) substitutes a template with isClose 0 when given
 * null. The string-based queries restrict to isClose=0 and add optional showType, department, type
 * and name-or-bed filters; queryQRCode also requires an exact iptNum. Each builds a selection with
 * ? placeholders and an argument list in placeholder order, runs the SQLite query, and converts
 * the rows with getResult.
 */
package com.cyvara.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoMeasureTask;

import java.util.ArrayList;
import java.util.List;

public class MeasureTaskDao extends BaseDao<PoMeasureTask> {
    @Override
    public synchronized List<Long> batchInsert(List<PoMeasureTask> list) {
        // Clearing inside the synchronized method keeps the clear and the insert together with
        // respect to other synchronized calls on this DAO.
        clearTable();
        return super.batchInsert(list);
    }

    @Override
    public String createTable() {

        return CREATE_TABLE;
    }

    @Override
    public synchronized List<PoMeasureTask> query(PoMeasureTask poMeasureTask) {
        // A null template is replaced by one with only isClose 0, so passing null yields open
        // tasks instead of whatever the base query does with null.
        if (poMeasureTask == null){
            poMeasureTask = new PoMeasureTask();
            poMeasureTask.setIsClose(0);
        }
        return super.query(poMeasureTask);
    }

    @Override
    public synchronized List<PoMeasureTask> query(PoMeasureTask poMeasureTask, String str, int i, int i2) {
        // Passes straight through to the base method; the override only adds synchronized.
        return super.query(poMeasureTask,str,i,i2);
    }

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_measure_task ( "
            +"id INTEGER ,"
            + "userId TEXT,"
            + "iptNum TEXT,"
            + "bedNum TEXT,"
            + "name TEXT,"
            + "testNum INTEGER,"
            + "execNum INTEGER, "
            + "docId TEXT,"
            + "docName TEXT,"
            + "type INTEGER,"
            + "startTime TEXT,"
            + "endTime TEXT,"
            + "timeType TEXT,"
            + "entrust TEXT, "
            + "deptId TEXT,"
            + "isClose INTEGER,"
            + "primayType INTEGER,"
            + "orderStartTime TEXT,"
            + "orderEndTime TEXT, "
            + "analysisTestNum INTEGER,"
            + "analysisExecNum INTEGER,"
            + "showType INTEGER,"
            + "filterTimeType TEXT, "
            + "reminderTime TEXT,"
            + "orderId INTEGER)";



    public List<PoMeasureTask> query(String name, String deptId, int primary) {
        // The empty showType makes the four-argument query skip its showType clause.
        return query(name, deptId, primary, "");
    }

    public List<PoMeasureTask> query(String name, String deptId, int primaryType, String showType) {
        StringBuffer sb = new StringBuffer();
        List<String> args = new ArrayList<>();
        sb.append(" 1=1 ");


        // Closed tasks are always excluded here, whatever other filters are given.
        sb.append(" AND isClose=0 ");

        if (!TextUtils.isEmpty(showType)) {
            // A row passes if showType is 1 whatever its filterTimeType, or if filterTimeType
            // equals the given value. The parentheses keep the OR from breaking out of the AND
            // chain.
            sb.append(" AND (showType=1 OR filterTimeType=?)");
            args.add(showType);
        }

        if (!TextUtils.isEmpty(deptId)) {
            sb.append(" AND deptId=");
            sb.append("?");
            args.add(deptId);
        }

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
            args.add("%" + name + "%");
            args.add("%" + name + "%");
        }
        // No ORDER BY is given, so the order of rows is not guaranteed.
        Cursor cursor = getSQLiteDatabase().query(getTableName(), null, sb.toString(), args.toArray(new String[0]), "", "", "");

        List<PoMeasureTask> result = getResult(cursor, null);

        return result;
    }

    /**
     * 二维码 扫码权限依据 病历号
     */
    public List<PoMeasureTask> queryQRCode(String deptId, int primaryType,String timeType, String iptNumber) {
        StringBuffer sb = new StringBuffer();
        List<String> args = new ArrayList<>();
        sb.append(" 1=1 ");

        sb.append(" AND isClose=0 ");

        if (!TextUtils.isEmpty(deptId)) {
            sb.append(" AND deptId=");
            sb.append("?");
            args.add(deptId);
        }

        if (primaryType != -1) {
            sb.append(" AND primayType=");
            sb.append(primaryType);
        }

        // The same showType-or-filterTimeType rule as in query is applied, here driven by
        // timeType.
        if (!TextUtils.isEmpty(timeType)) {
            sb.append(" AND (showType=1 OR filterTimeType=?)");
            args.add(timeType);
        }

        sb.append(" AND iptNum=");
        sb.append("?");
        // iptNum is always required. String.valueOf turns a null iptNumber into the text null, so
        // the query then looks for that literal value.
        args.add(String.valueOf(iptNumber));

        Cursor cursor = getSQLiteDatabase().query(getTableName(), null, sb.toString(), args.toArray(new String[0]), "", "", "");

        List<PoMeasureTask> result = getResult(cursor, null);

        return result;
    }

}
