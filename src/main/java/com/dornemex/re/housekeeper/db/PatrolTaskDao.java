/*
 * Stores patrol checkpoint tasks in the local database, keyed by a String id, and reads them back
 * by account, project, patrol line and plan date. Batch saves go through insertOrUpdateList, which
 * merges each incoming task with the stored one so that stored images and a recorded sign-in time
 * are kept. Reads use either the ORMLite query builder or raw SQL cursors mapped by
 * cursorToEntity; the ordered reads sort on sort cast to a number. Deletes run raw SQL by user and
 * project, optionally narrowed to one plan date.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡更任务数据库访问类
 */
public class PatrolTaskDao extends BaseDao<PatrolTaskEntity, String> {

    public PatrolTaskDao() {
        super(DatabaseHelper.getInstance(), "PatrolTaskEntity", PatrolTaskEntity.class);
    }

    /**
     * 插入或更新巡更点位
     *
     * @param patrolPoint 巡更点位实体
     */
    public void insertOrUpdate(PatrolTaskEntity patrolPoint) {
        try {
            // createOrUpdate inserts when the entity's id is not stored yet and updates the row
            // otherwise. Unlike insertOrUpdateList, it keeps nothing from the stored row.
            dao.createOrUpdate(patrolPoint);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入多条或更新多条巡更点位
     *
     * @param list 巡更点位实体列表
     */
    public void insertOrUpdateList(ArrayList<PatrolTaskEntity> list) {
        // Each task is handled in its own try, so a SQLException is printed and the loop goes on
        // with the next task.
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    PatrolTaskEntity entity = list.get(i);
                    Object idObject = dao.extractId(entity);
                    String idString;
                    // A task whose id is null is always created as new; otherwise idExists decides
                    // between the merge branch and create.
                    if (idObject != null && dao.idExists(idString = (String) idObject)) {//已存在，保留图片和签到时间后更新
                        PatrolTaskEntity patrolPlanPoint = findById(idString);
                        // The stored imgList always replaces the incoming one, while signInTime is
                        // filled from storage only when the incoming value is empty. Example: a
                        // stored signInTime of 08:00 with an empty incoming value gives 08:00, but
                        // an incoming 08:05 stays 08:05.
                        entity.imgList = patrolPlanPoint.imgList;
                        if (TextUtils.isEmpty(entity.signInTime)) {
                            entity.signInTime = patrolPlanPoint.signInTime;
                        }
                        update(entity);

                    } else {//不存在，新建
                        dao.create(entity);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void deleteAll(String userId, String projectId) {
        // The DELETE is run through executeRaw. Null arguments become the text "null".
        String sql = "delete from PatrolTaskEntity where userId = ? and projectId = ?";
        try {
            dao.executeRaw(sql, String.valueOf(userId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllByPlanDate(String userId, String projectId, String planDate) {
        // Arguments are bound in placeholder order: userId, planDate, projectId. planDate must
        // match exactly, and a null value becomes the text "null".
        String sql = "delete from PatrolTaskEntity where userId = ? and planDate = ? and projectId = ?";
        try {
            dao.executeRaw(sql, String.valueOf(userId), String.valueOf(planDate), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按点位id查询巡更点位
     *
     * @param idAddPlanDate 巡更点位id+日期
     * @return PatrolTaskEntity
     */
    public PatrolTaskEntity queryByID(String idAddPlanDate) {
        try {
            QueryBuilder<PatrolTaskEntity, String> builder = dao.queryBuilder();
            // Returns the first task with this idAddPlanDate for the logged-in account and
            // project, or null when none matches or a SQLException occurs.
            builder.where().eq("idAddPlanDate", idAddPlanDate).and()
                    .eq("userID", LoginStoreUtil.getCustomerId(KingdeeApp.getContext())).and()
                    .eq("projectID", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
            List<PatrolTaskEntity> list = builder.query();
            if (!ListUtils.isEmpty(list)) {
                return list.get(0);
            }
        } catch (SQLException e) {
            LogUtils.e("查询点位失败:" + idAddPlanDate, e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取巡更点位
     *
     * @return List<PatrolTaskEntity>
     */
    public ArrayList<PatrolTaskEntity> queryAll(String userId, String projectId, String patrolLineTaskID, String planDate) {
        try {
            QueryBuilder<PatrolTaskEntity, String> builder = dao.queryBuilder();
            // ORMLite combines the clauses as a stack. and(3) joins the user, project and line
            // checks, or(2) joins the two date checks, and the final and(2) joins those two
            // groups. The result is userId, projectId and patrolLineTaskID matching, and either
            // planDate or endDate equal to planDate. In SQLite the type name UNSIGNED has numeric
            // affinity, so sort values "2", "10", "9" come back as 2, 9, 10 instead of the text
            // order 10, 2, 9.
            List<PatrolTaskEntity> list = builder.orderByRaw("CAST(sort as UNSIGNED) asc")
                    .where()
                    .eq("userId", userId)
                    .eq("projectId", projectId)
                    .eq("patrolLineTaskID", patrolLineTaskID)
                    .and(3)
                    .eq("planDate", planDate)
                    .eq("endDate", planDate)
                    .or(2)
                    .and(2)
                    .query();
            // The query result is copied into an ArrayList. Any exception, including one from the
            // query, leads to null instead.
            return new ArrayList<PatrolTaskEntity>(list);
        } catch (Exception e) {
            LogUtils.e("查询巡更点位", e);
        }
        return null;
    }


    /**
     * 根据日期查询当前所有的巡更信息
     */
    public ArrayList<PatrolTaskEntity> findCurrentDate_StuAll(String userId, String startDate, String projectId, String patrolLineTaskId, String endDate) {
        Cursor cursor = null;
        try {
            // The planDate placeholder is bound to endDate, and startDate is not used in the
            // query. Ordering is the same numeric sort on sort as in queryAll.
            String sql = "select distinct * from PatrolTaskEntity where userId = ? and planDate = ?"
                    + " and patrolLineTaskID = ? and projectId = ? order by CAST(sort as UNSIGNED) asc";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{
                    String.valueOf(userId), String.valueOf(endDate),
                    String.valueOf(patrolLineTaskId), String.valueOf(projectId)});
            // No rows, or any exception, ends in the empty list below, and the cursor is closed in
            // finally on every path.
            if (cursor != null) {
                ArrayList<PatrolTaskEntity> list = new ArrayList<PatrolTaskEntity>();
                while (cursor.moveToNext()) {
                    PatrolTaskEntity entity = cursorToEntity(cursor);
                    list.add(entity);
                }
                if (list.size() > 0) {
                    return list;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<PatrolTaskEntity>();
    }

    /**
     * 根据日期查询当前所有的巡更信息
     */
    public ArrayList<PatrolTaskEntity> findCurrentDate_StuAll(String userId, String startDate, String projectId, String endDate) {
        Cursor cursor = null;
        try {
            // Same as the five-argument version without the patrol line filter, so tasks of every
            // line on that date come back.
            String sql = "select distinct * from PatrolTaskEntity where userId = ? and planDate = ?"
                    + " and projectId = ? order by CAST(sort as UNSIGNED) asc";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{
                    String.valueOf(userId), String.valueOf(endDate), String.valueOf(projectId)});
            if (cursor != null) {
                ArrayList<PatrolTaskEntity> list = new ArrayList<PatrolTaskEntity>();
                while (cursor.moveToNext()) {
                    PatrolTaskEntity entity = cursorToEntity(cursor);
                    list.add(entity);
                }
                if (list.size() > 0) {
                    return list;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<PatrolTaskEntity>();
    }

    /**
     * Reads each column by name into a fresh entity; the columns must be present in the result,
     * which select * from this table supplies.
     */
    private PatrolTaskEntity cursorToEntity(Cursor cursor) {
        PatrolTaskEntity entity = new PatrolTaskEntity();
        entity.id = cursor.getString(cursor.getColumnIndex("id"));
        entity.planDate = cursor.getString(cursor.getColumnIndex("planDate"));
        entity.sort = cursor.getString(cursor.getColumnIndex("sort"));
        entity.signInTimeStr = cursor.getString(cursor.getColumnIndex("signInTimeStr"));
        entity.isOverTime = cursor.getString(cursor.getColumnIndex("isOverTime"));
        entity.pointName = cursor.getString(cursor.getColumnIndex("pointName"));
        entity.realSvg = cursor.getString(cursor.getColumnIndex("realSvg"));
        entity.signReason = cursor.getString(cursor.getColumnIndex("signReason"));


        entity.creator = cursor.getString(cursor.getColumnIndex("creator"));
        entity.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        entity.ecID = cursor.getString(cursor.getColumnIndex("ecID"));
        entity.reason = cursor.getString(cursor.getColumnIndex("reason"));
        entity.signStatus = cursor.getString(cursor.getColumnIndex("signStatus"));
        entity.status = cursor.getString(cursor.getColumnIndex("status"));
        entity.signInTime = cursor.getString(cursor.getColumnIndex("signInTime"));
        entity.seq = cursor.getString(cursor.getColumnIndex("seq"));

        entity.patrolPointID = cursor.getString(cursor.getColumnIndex("patrolPointID"));
        entity.patrolLineTaskID = cursor.getString(cursor.getColumnIndex("patrolLineTaskID"));
        entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        entity.userName = cursor.getString(cursor.getColumnIndex("userName"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));
        entity.time = cursor.getString(cursor.getColumnIndex("time"));
        entity.isBlueTooth = cursor.getString(cursor.getColumnIndex("isBlueTooth"));
        entity.blueToothAddress = cursor.getString(cursor.getColumnIndex("blueToothAddress"));
        entity.imgList = cursor.getString(cursor.getColumnIndex("imgList"));

        // When TextUtil.isNull reports them null, isBlueTooth falls back to the text "false" and
        // blueToothAddress to an empty string, so callers get text in both fields.
        entity.isBlueTooth = TextUtil.isNull(entity.isBlueTooth) ? "false" : entity.isBlueTooth;
        entity.blueToothAddress = TextUtil.isNull(entity.blueToothAddress) ? "" : entity.blueToothAddress;

        // photoCount is the only column read as an int; every other field is read as a string.
        entity.photoCount = cursor.getInt(cursor.getColumnIndex("photoCount"));
        return entity;
    }
}
