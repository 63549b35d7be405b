/*
 * Wraps an ORMLite Dao for one entity class and catches every SQLException by printing its stack
 * trace, so callers get null or nothing instead of an exception. The constructor takes the Dao
 * from the given open helper and stores the table and class names. Subclasses use the dao field
 * directly for their own queries.
 */
package com.dornemex.re.housekeeper.db;

import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class BaseDao<T,ID> implements IBaseDao<T,ID> {
    protected Dao<T,ID>dao;
    protected String entityClassName;
    protected String tableName;

    /**
     * If helper is null, the constructor returns before setting dao, tableName or entityClassName,
     * so all three stay null. If getDao fails, dao stays null but both names are still set.
     */
    public BaseDao(OrmLiteSqliteOpenHelper helper, String tableName, Class<T> entiyClass) {
        if (helper == null) {
            return;
        }
        this.tableName = tableName;
        try {
            dao = helper.getDao(entiyClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        entityClassName = entiyClass.getName();
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName){
        this.tableName = tableName;
    }

    @Override
    public List<T> findAll(String sort) {
        QueryBuilder<T,ID> builder = dao.queryBuilder();
        // sort is passed verbatim as the ORDER BY text, for example "name desc".
        builder.orderByRaw(sort);
        try {
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<T> findAllByWhere(String key, String value, String sort) {
        QueryBuilder<T,ID> builder = dao.queryBuilder();
        try {
            // eq compares column key with value. If building the clause throws, the stack trace is
            // printed and the query below still runs.
            builder.where().eq(key,value);
            // Ordering is added only when sort is not empty.
            if(!TextUtils.isEmpty(sort)){
                builder.orderByRaw(sort);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getEntityClassName() {
        return entityClassName;
    }

    @Override
    public void delete(final T entity) {
        try {
            dao.delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public T findById(ID id) {
        try {
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<T> findAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteById(ID id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row of the table named by the argument, not the one in the tableName field. It
     * then zeroes that table's sqlite_sequence entry, so the next AUTOINCREMENT id starts again
     * from 1.
     */
    public void deleteAll(final String tableName) {
        try {
            dao.updateRaw("delete from "+tableName);
            // reset the autoincrement counter of the table
            String resetSequenceSql = "update sqlite_sequence SET seq = 0 where name = ?";
            dao.updateRaw(resetSequenceSql, tableName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public T insert(final T entity) {
        try {
            // The same entity object is returned when create reports anything other than -1. Null
            // is returned when create reports -1 or throws.
            if (dao.create(entity) != -1) {
                return entity;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public T update(T entity) {
        try {
            // Uses the same rule as insert: the passed entity comes back unless update reports -1
            // or throws.
            if (dao.update(entity) != -1) {
                return entity;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void executeSql(String sql, String... args){
        try {
            // args bind to the ? placeholders of sql in order.
            dao.executeRaw(sql, args);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
