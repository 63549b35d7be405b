/*
 * Keeps recorded check values in table t_ins_check_value with a Long key, through the inherited
 * ORMLite dao. It reads or deletes them by task id, and queries can be narrowed to a single
 * parameter id with the query and delete builders.
 */
package com.dornemex.re.housekeeper.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.InsCheckValuesEntity;

import java.sql.SQLException;
import java.util.List;

public class InsCheckValuesDao extends BaseDao<InsCheckValuesEntity, Long> {

    public InsCheckValuesDao() {
        super(DatabaseHelper.getInstance(), "t_ins_check_value", InsCheckValuesEntity.class);
    }

    public void add(InsCheckValuesEntity entity) {
        try {
            // Inserts the entity, or updates the stored row with the same id; a SQLException is
            // only printed.
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据TaskID查询
     *
     * @param TaskID
     * @return
     */
    public List<InsCheckValuesEntity> queryByTaskID(String TaskID) {
        try {
            QueryBuilder<InsCheckValuesEntity, Long> qb = dao.queryBuilder();
            Where<InsCheckValuesEntity, Long> wwhere = qb.where().eq("taskID", TaskID);
            // Returns every value of one task, an empty list when there is none, and null after a
            // failure.
            return wwhere.query();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 根据paramID ，TaskID查询
     *
     * @param TaskID
     * @param ParamsID
     * @return
     */
    public List<InsCheckValuesEntity> queryByID(String TaskID, String ParamsID) {
        try {
            QueryBuilder<InsCheckValuesEntity, Long> qb = dao.queryBuilder();
            // Both taskID and paramID must match, so this selects the values of one parameter
            // within one task rather than a row by its own id.
            Where<InsCheckValuesEntity, Long> wwhere = qb.where().eq("taskID", TaskID).and().eq("paramID", ParamsID);
            return wwhere.query();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns null after a failure and an empty list when nothing matches, so callers need to
        // handle both.
        return null;
    }

    /**
     * 根据TaskID删除点检值
     *
     * @param taskID
     */
    public void deleteByTaskID(String taskID) {
        try {
            DeleteBuilder<InsCheckValuesEntity, Long> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("taskID", taskID);
            // Removes every value of that task, whatever its paramID.
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
