/*
 * Holds the patient list in tb_belravan_patient. batchInsert clears the table before inserting, so
 * each batch replaces the stored list. querQRCode finds one patient by iptNum, with optional
 * department and type filters, and returns the first match or null. query lists patients with
 * optional department, type and name-or-bed filters. When none of these is set, it falls back to
 * the base query(null).
 */
package com.cyvara.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.cyvara.db.BaseDao;
import com.cyvara.db.po.PoPatient;

import java.util.ArrayList;
import java.util.List;

/**
 * 住院患者用户表
 */
public class BelravanPatientDao extends BaseDao<PoPatient> {

    @Override
    public synchronized List<Long> batchInsert(List<PoPatient> list) {

        // Clearing before the base insert makes each batch a full replacement rather than an
        // append.
        clearTable();

        return super.batchInsert(list);
    }

    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS tb_belravan_patient ( "
            + "userId TEXT ,"
            + "iptNum TEXT,"
            + "name TEXT,"
            + "gender INTEGER,"
            + "bedNum TEXT,"
            + "iptTime TEXT,"
            + "birthday TEXT, "
            + "deptId TEXT,"
            + "deptName TEXT,"
            + "primayDocName TEXT,"
            + "primayType INTEGER,"
            + "hba1c FLOAT)";

    @Override
    public String createTable() {
        return CREATE_TABLE;
    }

    public synchronized PoPatient querQRCode(String deptId, int primaryType, String iptNumber) {
        // An empty or null iptNumber returns null at once, and no query runs.
        if (TextUtils.isEmpty(iptNumber)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();
        // " 1=1 " always holds, so every later condition can begin with AND whichever filters are
        // present.
        sb.append(" 1=1 ");
        sb.append(" AND iptNum=");
        sb.append("?");
        args.add(iptNumber);
        if (!TextUtils.isEmpty(deptId)) {
            sb.append(" AND deptId=");
            sb.append("?");
            args.add(deptId);
        }
        // -1 means no type filter. Any other value is written into the SQL as a number.
        if (primaryType != -1) {
            sb.append(" AND primayType=");
            sb.append(primaryType);
        }
        Cursor cursor = getSQLiteDatabase().query(getTableName(), null, sb.toString(), args.toArray(new String[0]), "", "", "");
        PoPatient poPatient = new PoPatient();
        List<PoPatient> result = getResult(cursor, null);

        // Several rows can share an iptNum when no department or type narrows the search. Only the
        // first row in SQLite's order is returned, and null covers both a null and an empty
        // result.
        if (result == null || result.isEmpty()) {
            return null;
        }
        return result.get(0);
    }

    public synchronized List<PoPatient> query(String deptId, String name, int primaryType) {
        // With no department, no name and type -1, there is nothing to filter on, so the work is
        // handed to the base query(null).
        if (TextUtils.isEmpty(deptId) && TextUtils.isEmpty(name) && primaryType == -1) {
            return super.query(null);
        }
        StringBuffer sb = new StringBuffer();
        List<String> args = new ArrayList<>();
        sb.append(" 1=1 ");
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
            // For example, name 5 becomes %5% and matches any name or bedNum containing 5. The
            // pattern is added twice, once for each LIKE placeholder.
            args.add("%" + name + "%");
            args.add("%" + name + "%");
        }
        Cursor cursor = getSQLiteDatabase().query(getTableName(), null, sb.toString(), args.toArray(new String[0]), "", "", "");

        return getResult(cursor, null);
    }
}
