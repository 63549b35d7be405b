/*
 * Keeps inspection check parameters in table t_ins_check_params with a String key, through the
 * inherited ORMLite dao. Entries are saved one by one, and are read or deleted as a group by
 * equipment id.
 */
package com.dornemex.re.housekeeper.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;

import java.sql.SQLException;
import java.util.List;

public class InsCheckParamsDao extends BaseDao<InsCheckParamsEntity, String> {

    public InsCheckParamsDao() {
        super(DatabaseHelper.getInstance(), "t_ins_check_params", InsCheckParamsEntity.class);

    }

    public void add(InsCheckParamsEntity entity) {
        try {
            // Inserts the entity, or overwrites the stored row with the same id; failures are
            // logged, not thrown.
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            LogUtils.e(e);
        }
    }

    public List<InsCheckParamsEntity> query(String equipID) {
        try {
            QueryBuilder<InsCheckParamsEntity, String> qb = dao.queryBuilder();
            // Exact match on the equipID column.
            Where<InsCheckParamsEntity, String> wwhere = qb.where().eq("equipID", equipID);
            return wwhere.query();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns null after a failure; otherwise the list may be empty.
        return null;
    }

    /**
     * 删除数据库的点检参数
     *
     * @param equipID
     */
    public void deleteByEquID(String equipID) {
        try {
            DeleteBuilder<InsCheckParamsEntity, String> deleteBuilder = dao.deleteBuilder();
            // All parameters of that equipment are removed in one statement.
            deleteBuilder.where().eq("equipID", equipID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
