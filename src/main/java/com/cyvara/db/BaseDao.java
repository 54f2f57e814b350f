/*
 * Maps entity objects to rows of one SQLite table by reflection, giving subclasses insert,
 * replace, batch insert, delete, update, query-by-example and clear operations. init must run
 * first: it fixes the table name, runs the subclass's createTable SQL and reads the live table's
 * columns to build mMappingRelation, the column-to-field map that the other methods walk. Writes
 * turn an entity's non-null fields into a column-to-string map. delete, update and query reuse
 * that map as an AND-joined where clause through Condition, and reads build one new entity per
 * cursor row. init and every write method synchronize on the DAO instance.
 */
package com.cyvara.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvara.db.annotation.Column;
import com.cyvara.db.annotation.DbTable;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseDao<M> implements IDao<M> {

    /**
     * Handle stored by init; every operation below runs on it.
     */
    public SQLiteDatabase mSQLiteDatabase;
    public String mTableName;

    public Class<M> mEntityClass;
    /**
     * Set true only after the table is created and the mapping is built; while it is true and the
     * handle is open, init does nothing.
     */
    public boolean mIsInit = false;

    /**
     * 创建表的sql语句*
     */
    public abstract String createTable();


    /**
     * 初始化方法,不能在子类的构造方法中调用*
     */
    public synchronized void init(Class<M> entityClass, SQLiteDatabase sqLiteDatabase) {
        // Setup runs again when the DAO was never initialised or the stored handle is missing or
        // closed, so calling init again re-binds a DAO whose database was closed to a new handle.
        if (!mIsInit || mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
            mSQLiteDatabase = sqLiteDatabase;
            mEntityClass = entityClass;
            DbTable dbTable = mEntityClass.getAnnotation(DbTable.class);
            if (dbTable == null) {
                mTableName = mEntityClass.getSimpleName();
            } else {
                mTableName = dbTable.value();
            }
            // The table name is already set, but returning here leaves mIsInit false and the
            // mapping unbuilt, so the next init call tries again.
            if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
                return;
            }
            // A null or empty statement skips table creation; the mapping step below then depends
            // on the table already existing.
            String createSql = createTable();
            if (!TextUtils.isEmpty(createSql)) {
                mSQLiteDatabase.beginTransaction();
                try {
                    mSQLiteDatabase.execSQL(createSql);
                    mSQLiteDatabase.setTransactionSuccessful();
                } finally {
                    mSQLiteDatabase.endTransaction();
                }
            }
            // Built only after the table exists, because the mapping is read from the table's real
            // columns.
            mMappingRelation = new HashMap<String, Field>();
            initMappingRelation();
            //初始化成功
            mIsInit = true;
        }
    }

    /**
     * Keys are column names of the live table and values are the entity fields bound to them. It
     * stays null until init reaches an open database, and getValues then returns an empty map.
     */
    public HashMap<String, Field> mMappingRelation = null;

    private void initMappingRelation() {
        // LIMIT 1,0 means offset 1 and count 0, so no rows are read; only the cursor's column
        // names are needed.
        String sql = "SELECT * FROM " + mTableName + " LIMIT 1,0";
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.rawQuery(sql, null);
            String[] columnNames = cursor.getColumnNames();
            Field[] columnFields = mEntityClass.getDeclaredFields();
            //设置私有属性可以访问
            for (Field field : columnFields) {
                // Private fields become readable and writable for the later field.get and
                // field.set calls.
                field.setAccessible(true);
            }
            // Each column takes the first declared field whose @Column value equals its name, or,
            // for a field without @Column, whose Java name equals it. Unmatched columns and fields
            // are left out, and only fields declared on the entity class itself are searched, not
            // inherited ones.
            for (String columnName : columnNames) {
                Field columnFild = null;
                for (Field field : columnFields) {
                    Column column = field.getAnnotation(Column.class);
                    if (column != null) {
                        if (columnName.equals(column.value())) {
                            columnFild = field;
                            break;
                        }
                    } else {
                        if (columnName.equals(field.getName())) {
                            columnFild = field;
                            break;
                        }
                    }
                }
                if (columnFild != null) {
                    mMappingRelation.put(columnName, columnFild);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing table, leaves the mapping empty or partial; the
            // exception is only printed.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 插入一条数据
     *
     * @param o
     * @return
     */
    public synchronized long insert(M o) {
        // Null fields are left out of the ContentValues, so SQLite gives those columns their
        // defaults. The result is the new row id, or -1 on error.
        ContentValues contentValues = getContentValues(getValues(o));
        return mSQLiteDatabase.insert(mTableName, null, contentValues);
    }

    /**
     * 插入或替换一条数据
     *
     * @param o
     * @return
     */
    public synchronized long insertOrReplace(M o) {
        ContentValues contentValues = getContentValues(getValues(o));
        // SQLite REPLACE deletes any row that conflicts on a unique or primary key and then
        // inserts this one, returning the new row id or -1.
        return mSQLiteDatabase.replace(mTableName, null, contentValues);
    }

    /**
     * 在一个事务中批量插入数据
     * @param list
     * @return
     */
    @Override
    public synchronized List<Long> batchInsert(List<M> list) {
        List<Long> resultList = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return resultList;
        }

        // All inserts share one transaction; insert re-enters the same lock on this thread. If an
        // insert throws, the whole batch rolls back and the returned list is empty. A -1 result
        // from insert does not roll back.
        mSQLiteDatabase.beginTransaction();
        try {

            for (M m : list) {
                long res = insert(m);
                resultList.add(res);
            }
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            resultList.clear();
        } finally {
            mSQLiteDatabase.endTransaction();
        }

        return resultList;
    }


    /**
     * Appends " AND ( column=? OR column=? ... ) " with one term and argument, in order, for each
     * non-empty value; nothing when there is none.
     */
    protected static void appendAnyOf(StringBuffer sb, List<String> args, String column, String... values) {
        // Example: column "type" with values "a", "" and "b" appends " AND (  type=? OR   type=? )
        // " and adds "a" then "b" to args.
        boolean opened = false;
        if (values != null) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value)) {
                    sb.append(opened ? " OR " : " AND (");
                    opened = true;
                    sb.append("  ").append(column).append("=?");
                    args.add(value);
                }
            }
        }
        if (opened) {
            sb.append(" ) ");
        }
    }

    /**
     * 按实体中非空字段作为条件删除
     *
     * @param o
     * @return
     */
    public synchronized int delete(M o) {
        Condition condition;
        // A null entity leaves the where clause and arguments null, which deletes every row. An
        // entity whose fields give no non-empty value produces "1=1", which also matches every
        // row.
        if (o != null) {
            Map<String, String> values = getValues(o);
            condition = new Condition(values);
        } else {
            condition = new Condition();
        }
        return mSQLiteDatabase.delete(mTableName, condition.getWhereCause(),
                condition.getWhereArguments());
    }

    /**
     * 用o中的非空字段更新符合where条件的数据
     *
     * @param o
     * @param where
     * @return
     */
    public synchronized int update(M o, M where) {
        // -1 means there is no database; otherwise the result is SQLite's count of updated rows.
        int result = -1;

        if (mSQLiteDatabase == null) {
            return result;
        }

        Map<String, String> values = getValues(o);
        // Only non-null fields of o are written, and only non-empty values of where become
        // conditions. A where entity with every field null gives "1=1" and updates every row.
        Map<String, String> whereValues = getValues(where);

        Condition condition = new Condition(whereValues);
        ContentValues contentValues = getContentValues(values);
        result = mSQLiteDatabase.update(mTableName, contentValues,
                condition.getWhereCause(), condition.getWhereArguments());
        return result;
    }

    /**
     * 按实体中非空字段作为条件查询
     */
    public List<M> query(M where) {
        return query(where, null, -1, -1);
    }

    /**
     * When where is not null, its runtime class also decides the class of the returned objects
     * (see getResult). startIndex and limit apply only when both differ from -1: 20 and 10 give
     * "20 , 10", which skips 20 rows and returns the next 10. Unlike the write methods, this one
     * is not synchronized.
     */
    @Override
    public List<M> query(M where, String orderBy, int startIndex, int limit) {
        Condition condition;
        if (where != null) {
            Map<String, String> values = getValues(where);
            condition = new Condition(values);
        } else {
            condition = new Condition();
        }
        String limitString = null;
        if (startIndex != -1 && limit != -1) {
            limitString = startIndex + " , " + limit;
        }
        if (mSQLiteDatabase == null) {
            return new ArrayList<>();
        }
        Cursor cursor = mSQLiteDatabase.query(mTableName, null,
                condition.getWhereCause(), condition.getWhereArguments(), null,
                null, orderBy, limitString);
        // getResult reads every row before the cursor is closed on the next line.
        List<M> list = getResult(cursor, where);
        cursor.close();
        return list;
    }

    public synchronized void clearTable() {
        // Removes all rows but keeps the table and its schema.
        mSQLiteDatabase.execSQL(DbConst.CLEAR_TABLE + mTableName);
    }

    /**
     * 获得contentValue*
     */
    private ContentValues getContentValues(Map<String, String> map) {
        // Every value is put as a String; the column's SQLite affinity decides the stored type.
        ContentValues values = new ContentValues();
        Set<String> keys = map.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = map.get(key);
            values.put(key, value);
        }
        return values;
    }

    /**
     * 把一个实体类转换为列名到值的Map*
     */
    private Map<String, String> getValues(M o) {
        // Only mapped fields are read, keyed by their @Column value, or by the field name when
        // that value is absent or empty. A null field is skipped and others are stored through
        // toString. Primitive fields cannot be null, so they always produce an entry: an int left
        // at 0 gives "0" and adds a "= ?" term with "0" whenever the entity serves as a condition.
        Map<String, String> maps = new HashMap<String, String>();
        if (mMappingRelation == null) {
            return maps;
        }
        Iterator<String> iterator = mMappingRelation.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Field field = mMappingRelation.get(key);
            String cacheKey = null;
            String cacheValue = null;
            //首先获取注解
            Column columnField = field.getAnnotation(Column.class);
            if (columnField == null || TextUtils.isEmpty(columnField.value())) {
                cacheKey = field.getName();
            } else {
                cacheKey = field.getAnnotation(Column.class).value();
            }

            try {
                if (field.get(o) == null) {
                    continue;
                }
                cacheValue = field.get(o).toString();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            maps.put(cacheKey, cacheValue);
        }
        return maps;
    }

    /**
     * 把查询出来的cursor解析为<M></M>
     *
     * @param cursor
     * @return
     */
    public List<M> getResult(Cursor cursor, M where) {
        // Rows become new entities one at a time. When an entity cannot be created or set, that
        // row is dropped, the exception is printed and the loop moves on to the next row.
        ArrayList list = new ArrayList();
        Object bean = null;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    // 但事实中 我们并不知道M究竟是什么 通过反射强转为Class<T>而不报错
                    // 首先要获取父类的类型(即BaseDao<Abc>)，获得实际参数的组合类型
                    Class<M> entityClass;
                    // With where, the result class is where's runtime class, so a subclass
                    // instance yields subclass objects. Without it, the class is the type argument
                    // of this DAO's direct generic superclass, which needs the concrete DAO to
                    // extend BaseDao with a concrete entity class.
                    if (where != null) {
                        entityClass = (Class<M>) where.getClass();
                    } else {
                        //此方法得到的是BaseDao<M>中的M，虽是这里实现的子类，但M类型已经定死了，就是平时建表的类
                        Type type = getClass().getGenericSuperclass();
                        entityClass = (Class<M>)(
                                (ParameterizedType) type).getActualTypeArguments()[0];
                    }
                    // Needs an accessible no-argument constructor; otherwise the catch below drops
                    // the row.
                    bean = entityClass.newInstance();
                    // 要通过反射获取每个字段
                    // 并且对其赋值
                    Iterator<String> iterator = mMappingRelation.keySet()
                            .iterator();
                    while (iterator.hasNext()) {
                        String columnName = iterator.next();
                        // A mapped column missing from the cursor gives -1, and the field keeps
                        // the value set by the constructor.
                        int columnIndex = cursor.getColumnIndex(columnName);

                        Field field = mMappingRelation.get(columnName);
                        Class<?> type = field.getType();
                        Object value = null;
                        if (columnIndex != -1) {
                            // The field's declared type picks the cursor getter. It reads String,
                            // byte[], boxed and primitive int, long, float and double, and
                            // primitive short; a field of any other type is skipped and keeps its
                            // constructor value.
                            if (type == String.class) {
                                value = cursor.getString(columnIndex);
                            } else if (type == Double.class) {
                                value = cursor.getDouble(columnIndex);
                            } else if (type == Integer.class) {
                                value = cursor.getInt(columnIndex);
                            } else if (type == Long.class) {
                                value = cursor.getLong(columnIndex);
                            } else if (type == Float.class) {
                                value = cursor.getFloat(columnIndex);
                            } else if (type == byte[].class) {
                                value = cursor.getBlob(columnIndex);
                                field.set(bean, value);
                                continue;
                            }
                            // 还有其他类型
                            else if (type == int.class) {
                                value = cursor.getInt(columnIndex);
                            } else if (type == float.class) {
                                value = cursor.getFloat(columnIndex);
                            } else if (type == double.class) {
                                value = cursor.getDouble(columnIndex);
                            } else if (type == short.class) {
                                value = cursor.getShort(columnIndex);
                            } else if (type == long.class) {
                                value = cursor.getLong(columnIndex);
                            } else {
                                continue;
                            }
                            //通过反射对属性赋值
                            field.set(bean, value);
                        }
                    }
                    list.add(bean);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        return list;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return mSQLiteDatabase;
    }

    public String getTableName() {
        return mTableName;
    }
}
