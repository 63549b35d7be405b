/*
 * Base for table DAOs: a subclass supplies the row mapping (getEntity, getContentValues), the
 * existence test and the update, and this class builds the upsert and batch insert on top of them.
 * Every write opens a database from the instance's own helper, uses it and closes it while holding
 * one per-instance lock.
 */
package com.aldemex.mcc.widget.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 功能描述:DB数据存取的基类，数据表DAO均继承此类<br/>
 */

@SuppressWarnings("unused")
public abstract class AbsDao<T> {
    protected MccSQLiteOpenHelper helper = null;
    /**
     * Lock for this instance only; Java monitors are reentrant, so insertList can call
     * insertOrUpdate while already holding it.
     */
    final Object mDatabaseSync = new Object();
    private final String tableName;

    AbsDao(Context context, String tableName) {
        helper = new MccSQLiteOpenHelper(context);
        this.tableName = tableName;
    }

    public static void append(StringBuilder sb, String columnName, String type) {
        append(sb, columnName, type, false);
    }

    /**
     * Writes one column definition such as "userName TEXT,"; pass isTheLast true for the final
     * column so no trailing comma comes before the closing bracket.
     */
    public static void append(StringBuilder sb, String columnName, String type,
                              boolean isTheLast) {
        sb.append(columnName).append(" ").append(type);
        if (!isTheLast) {
            sb.append(",");
        }
    }

    /**
     * 插入或更新单一实体对象<br>
     */
    public long insertOrUpdate(T entity) {
        synchronized (mDatabaseSync) {
            long result;
            if (isExist(entity)) {
                result = update(entity);
            } else {
                try (SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase()) {
                    result = sqLiteDatabase.insert(tableName, null, getContentValues(entity));
                }
            }
            return result;
        }
    }

    /**
     * 批量插入
     */
    public void insertList(List<T> list) {
        // An empty list does nothing; each element is checked and then updated or inserted on its
        // own, with no transaction spanning the list.
        synchronized (mDatabaseSync) {
            for (int i = 0; i < list.size(); i++) {
                insertOrUpdate(list.get(i));
            }
        }
    }

    /**
     * 更新数据库
     *
     * @param entity entity
     * @return The number of rows affected
     */
    public abstract long update(T entity);

    /**
     * 检查数据是否存在
     */
    public abstract boolean isExist(T entity);

    /**
     * 查询所有的数据
     *
     * @return Entitys
     */
    public abstract List<T> queryAll();

    /**
     * 从游标当前行读取实体
     */
    public abstract T getEntity(Cursor cursor);

    /**
     * 将实体转换为数据库字段值
     */
    public abstract ContentValues getContentValues(T entity);

    /**
     * query by specify
     *
     * @param specify specify
     * @return Entities
     */
    public abstract List<T> query(int specify);
}
