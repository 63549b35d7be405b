/*
 * Stores and reads patrol route rows in the PatrolTaskLineEntity table for one user and project.
 * Writes go through the inherited ORMLite dao: createOrUpdate, an UpdateBuilder and raw DELETEs.
 * The date finders run raw SELECTs on the shared DatabaseHelper's readable database and turn each
 * row into an entity with cursorToEntity. queryAll and findStuAll also fill each route's dataList
 * from PatrolTaskDao, so they return routes with their tasks attached. SQL errors are printed or
 * logged and swallowed, so callers get an empty list (or null from queryAll) instead of an
 * exception.
 */
package com.dornemex.re.housekeeper.db;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PatrolTaskLineDao extends BaseDao<PatrolTaskLineEntity, String> {

    /**
     * The raw SQL below names the table PatrolTaskLineEntity, which is the same simple class name
     * passed to BaseDao here.
     */
    public PatrolTaskLineDao() {
        super(DatabaseHelper.getInstance(), PatrolTaskLineEntity.class.getSimpleName(),
                PatrolTaskLineEntity.class);
    }


    /**
     * createOrUpdate inserts the row when its id is not yet stored and updates it otherwise. A
     * failure is only printed, so the caller cannot tell whether the row was saved.
     */
    public void insertOrUpdate(PatrolTaskLineEntity result) {
        try {
            dao.createOrUpdate(result);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list is ignored. Each row has its own try, so a row that fails is printed and the
     * loop goes on with the next one.
     */
    public void insertOrUpdateList(ArrayList<PatrolTaskLineEntity> resultList) {
        if (resultList == null)
            return;
        for (int i = 0; i < resultList.size(); i++) {
            try {
                PatrolTaskLineEntity result = resultList.get(i);
                dao.createOrUpdate(result);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the route for one plan date as uploaded by setting isUploadedFeedback to 1. The user
     * and project come from LoginStoreUtil, not from arguments. The userId column is compared with
     * the stored customer id, the same value that findCurrentDate_StuAll binds to its userId
     * placeholder.
     */
    public void updateFeedbackByID(String idAddPlanDate) {
        try {
            UpdateBuilder<PatrolTaskLineEntity, String> updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("isUploadedFeedback", 1);
            updateBuilder.where().eq("idAddPlanDate", idAddPlanDate).and()
                    .eq("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext())).and()
                    .eq("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
            updateBuilder.update();
        } catch (SQLException e) {
            LogUtils.e("更新线路反馈:" + idAddPlanDate, e);
            e.printStackTrace();
        }

    }


    /**
     * The DELETE is run through executeRaw. The values bind by position, so their order must match
     * the placeholders: userId, then projectId.
     */
    public void deleteAll(String userId, String projectId) {
        String sql = "delete from PatrolTaskLineEntity where userId = ? and projectId = ?";
        try {
            dao.executeRaw(sql, userId, projectId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllByPlanDate(String userId, String projectId, String planDate) {
        // Placeholders bind by position, so the arguments are passed as userId, planDate,
        // projectId to match the order in the WHERE text.
        String sql = "delete from PatrolTaskLineEntity where userId = ? and planDate = ? and projectId = ?";
        try {
            dao.executeRaw(sql, userId, planDate, projectId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the routes of one plan date without their tasks. The userId placeholder receives
     * customerId. An empty result, a null cursor or any exception each give a new empty list, and
     * the finally block closes the cursor on every path.
     */
    public ArrayList<PatrolTaskLineEntity> findCurrentDate_StuAll(String customerId, String userId, String projectId, String planDate) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from PatrolTaskLineEntity " +
                    "where userId = ? and planDate = ? and projectId = ?";

            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{customerId, planDate, projectId});
            if (cursor == null) {
                return new ArrayList<>();
            }
            // 将Cursor中的数据转换为实体类对象
            ArrayList<PatrolTaskLineEntity> list = new ArrayList<>();
            // If cursorToEntity throws on a row, the catch below drops the rows already read and
            // the method returns an empty list.
            while (cursor.moveToNext()) {
                list.add(cursorToEntity(cursor));
            }
            if (list.size() > 0) {
                return list;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 查询所有的线路
     */
    public ArrayList<PatrolTaskLineEntity> queryAll(String userId, String projectId, String planDate) {

        // The Where calls are postfix: and(2) and or(2) join the two clauses just before them.
        // Here (userId AND projectId) and (planDate = d OR endDate = d) are joined by the final
        // and(2), so a route whose endDate is d is found as well as one planned on d.
        try {
            QueryBuilder<PatrolTaskLineEntity, String> builder = dao.queryBuilder();
            Where<PatrolTaskLineEntity, String> where = builder.where();
            where.eq("userId", userId).eq("projectId", projectId).and(2).eq("planDate", planDate)
                    .eq("endDate", planDate).or(2).and(2);
            List<PatrolTaskLineEntity> taskLineEntityList = where.query();
            if (!ListUtils.isEmpty(taskLineEntityList)) {
                // Each route then gets its tasks from PatrolTaskDao for the same user, project and
                // date, keyed by the route id, which means one extra query per route.
                PatrolTaskDao patrolTaskDao = new PatrolTaskDao();
                for (PatrolTaskLineEntity entity : taskLineEntityList) {
                    entity.dataList = patrolTaskDao.queryAll(userId, projectId, entity.id, planDate);
                }
            }
            return new ArrayList<>(taskLineEntityList);
        } catch (Exception e) {
            LogUtils.e("查询巡更路线", e);
        }
        // Unlike the cursor finders, this returns null after a logged exception, so callers need a
        // null check.
        return null;
    }


    /**
     * Like findCurrentDate_StuAll, it binds customerId to the userId placeholder. Each route's
     * tasks are looked up with the customer id, user name and project read from LoginStoreUtil
     * through context, together with the route's own id and planDate.
     */
    public ArrayList<PatrolTaskLineEntity> findStuAll(Context context, String customerId, String userId, String projectId, String planDate) {
        try {
            String sql = "select distinct * from PatrolTaskLineEntity "
                    + "where userId = ? and planDate = ? and projectId = ?";

            Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{customerId, planDate, projectId});
            if (cursor == null) {
                return new ArrayList<>();
            }
            // 将Cursor中的数据转换为实体类对象
            ArrayList<PatrolTaskLineEntity> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                PatrolTaskLineEntity entity = cursorToEntity(cursor);
                PatrolTaskDao patrolTaskDao = new PatrolTaskDao();
                entity.dataList = patrolTaskDao.findCurrentDate_StuAll(LoginStoreUtil.getCustomerId(context),
                        LoginStoreUtil.getUserName(context), LoginStoreUtil.getProjectId(context), entity.id, entity.planDate);
                list.add(entity);
            }
            if (list.size() > 0) {
                return list;
            } else {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    /**
     * Reads columns by name, so every name here must exist in the selected table, because
     * getColumnIndex returns -1 for an unknown name. isUploadedFeedback and signInOrder are read
     * as ints and all other fields as strings.
     */
    private PatrolTaskLineEntity cursorToEntity(Cursor cursor) {
        PatrolTaskLineEntity entity = new PatrolTaskLineEntity();
        entity.record = cursor.getString(cursor.getColumnIndex("record"));
        entity.id = cursor.getString(cursor.getColumnIndex("id"));
        entity.name = cursor.getString(cursor.getColumnIndex("name"));
        entity.time = cursor.getString(cursor.getColumnIndex("time"));
        entity.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));
        entity.planDate = cursor.getString(cursor.getColumnIndex("planDate"));
        entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        entity.useTime = cursor.getString(cursor.getColumnIndex("useTime"));

        entity.hasBlueTooth = cursor.getString(cursor.getColumnIndex("hasBlueTooth"));
        entity.isPictureUpload = cursor.getString(cursor.getColumnIndex("isPictureUpload"));
        entity.limitTime = cursor.getString(cursor.getColumnIndex("limitTime"));
        entity.isUploadedFeedback = cursor.getInt(cursor.getColumnIndex("isUploadedFeedback"));
        entity.signInOrder = cursor.getInt(cursor.getColumnIndex("signInOrder"));
        return entity;
    }


}
