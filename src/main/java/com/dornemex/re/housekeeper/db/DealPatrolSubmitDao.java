/*
 * Keeps patrol upload task records in the DealPatrolSubmitEntity table, keyed by String. Most
 * lookups and updates use ORMLite query and update builders. Several of them read the logged-in
 * customer id and project id from LoginStoreUtil at call time, so their results depend on who is
 * signed in. The substring-matching query instead runs raw SQL on the shared DatabaseHelper
 * database and maps rows by hand in cursorToEntity. Failure handling differs by method: some
 * return null, others an empty list.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡更上传任务记录
 *
 */
public class DealPatrolSubmitDao extends BaseDao<DealPatrolSubmitEntity, String> {

    /**
     * Binds this DAO to the DatabaseHelper singleton and to the DealPatrolSubmitEntity table and
     * class.
     */
    public DealPatrolSubmitDao() {
        super(DatabaseHelper.getInstance(), "DealPatrolSubmitEntity", DealPatrolSubmitEntity.class);
    }

    public void insertOrUpdate(DealPatrolSubmitEntity entity) {
        // Inserts the entity, or replaces the stored row when one with its id exists. A failed
        // write is only printed, never thrown.
        try {
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询巡更点位
     */
    public DealPatrolSubmitEntity queryByID(String idAddPlanDate) {
        // Matches idAddPlanDate together with the current customer id and project id and returns
        // the first hit. It returns null when nothing matches or the query throws, so callers must
        // null-check.
        try {
            QueryBuilder<DealPatrolSubmitEntity, String> queryBuilder = dao.queryBuilder();
            queryBuilder.where()
                    .eq("idAddPlanDate", idAddPlanDate)
                    .and().eq("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()))
                    .and().eq("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
            List<DealPatrolSubmitEntity> list = queryBuilder.query();
            if (!ListUtils.isEmpty(list)) {
                return list.get(0);
            }
        } catch (SQLException e) {
            LogUtils.e("查询点位失败:" + idAddPlanDate, e);
        }
        return  null;
    }

    public void updateImgList(String idAddPlanDate, String patrolImgList) {
        // Sets patrolImgList on every row whose idAddPlanDate equals the argument. Unlike
        // queryByID, this does not also filter by user or project.
        try {
            UpdateBuilder<DealPatrolSubmitEntity, String> builder = dao.updateBuilder();
            builder.setWhere(builder.where().eq("idAddPlanDate", idAddPlanDate));
            builder.updateColumnValue("patrolImgList", patrolImgList);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询巡更当天时间的任务
     */
    public List<DealPatrolSubmitEntity> queryByPlanDate(String planDate) {
        // Returns the current user's rows for the given planDate whose submitStatus is NULL, with
        // no project filter. On SQLException it returns null rather than an empty list.
        QueryBuilder<DealPatrolSubmitEntity, String> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where()
                    .eq("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()))
                    .and().eq("planDate", planDate)
                    .and().isNull("submitStatus");
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<DealPatrolSubmitEntity> findAllByUserId(String userId) {
        // Returns all rows for the given user whose submitStatus is NULL, copied into a new
        // ArrayList. The result is empty, never null, when nothing matches or an error occurs.
        try {
            QueryBuilder<DealPatrolSubmitEntity, String> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("userId", userId).and().isNull("submitStatus");
            ArrayList<DealPatrolSubmitEntity> resultList = new ArrayList<>();
            List<DealPatrolSubmitEntity> list = queryBuilder.query();
            if (ListUtils.isEmpty(list)) {
                return resultList;
            }
            resultList.addAll(list);
            return resultList;
        } catch (Exception e) {
            LogUtils.e("查询巡更上传任务", e);
        }
        return new ArrayList<>();
    }

    // 当日巡更上传任务
    public ArrayList<DealPatrolSubmitEntity> findCurrentDate_StuPatrolTaskRecordAll(String customerID, String taskID,
                                                                                    String projectId, String time) {
        Cursor cursor = null;
        try {
            // time is wrapped in % on both sides, so it matches any stored time that contains it
            // as a substring; for example, "12" matches both "12" and "x12y". Any % or _ inside
            // time also acts as a LIKE wildcard. submitType must contain the text
            // PatrolRecordEntity, and only userId, time and projectId are bound as parameters.
            String sql = "select distinct * from " + "DealPatrolSubmitEntity"
                    + " where userId=? and time like ?"
                    + " and submitType like '%" + "PatrolRecordEntity" + "%'"
                    + " and projectId = ?";

            SQLiteDatabase db = DatabaseHelper
                    .getInstance()
                    .getReadableDatabase();

            cursor = db.rawQuery(
                    sql,
                    new String[]{String.valueOf(customerID), "%" + time + "%", String.valueOf(projectId)});
            if (cursor != null) {
                ArrayList<DealPatrolSubmitEntity> list = new ArrayList<DealPatrolSubmitEntity>();

                while (cursor.moveToNext()) {
                    list.add(cursorToEntity(cursor));
                }

                if (list.size() > 0) {
                    return list;
                }
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the cursor after a normal read and also after a failure
            // inside cursorToEntity.
            if (cursor != null) {
                cursor.close();
            }
        }

        return new ArrayList<>();
    }

    /**
     * 数据库中取出任务
     */
    private DealPatrolSubmitEntity cursorToEntity(Cursor cursor) {
        // Copies thirty text columns into a new entity by column name; getColumnIndex gives -1 for
        // an absent column and reading it throws. Columns not read here, such as submitStatus,
        // keep the entity's defaults.
        DealPatrolSubmitEntity item = new DealPatrolSubmitEntity();
        item.id = cursor.getString(cursor.getColumnIndex("id"));
        item.idAddSubmitType = cursor.getString(cursor.getColumnIndex("idAddSubmitType"));
        item.submitType = cursor.getString(cursor.getColumnIndex("submitType"));
        item.submitTime = cursor.getString(cursor.getColumnIndex("submitTime"));
        item.userId = cursor.getString(cursor.getColumnIndex("userId"));
        item.userName = cursor.getString(cursor.getColumnIndex("userName"));
        item.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        item.time = cursor.getString(cursor.getColumnIndex("time"));
        item.taskId = cursor.getString(cursor.getColumnIndex("taskId"));
        item.possition = cursor.getString(cursor.getColumnIndex("possition"));
        item.content = cursor.getString(cursor.getColumnIndex("content"));
        item.result = cursor.getString(cursor.getColumnIndex("result"));
        item.imageId = cursor.getString(cursor.getColumnIndex("imageId"));
        item.imgPathList = cursor.getString(cursor.getColumnIndex("imgPathList"));
        item.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));
        item.bookZipState = cursor.getString(cursor.getColumnIndex("bookZipState"));
        item.processInfo = cursor.getString(cursor.getColumnIndex("processInfo"));
        item.creator = cursor.getString(cursor.getColumnIndex("creator"));
        item.pointId = cursor.getString(cursor.getColumnIndex("pointId"));
        item.pointSvg = cursor.getString(cursor.getColumnIndex("pointSvg"));
        item.isBlueTooth = cursor.getString(cursor.getColumnIndex("isBlueTooth"));
        item.blueToothAddress = cursor.getString(cursor.getColumnIndex("blueToothAddress"));
        item.status = cursor.getString(cursor.getColumnIndex("status"));
        item.useTime = cursor.getString(cursor.getColumnIndex("useTime"));
        item.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));
        item.isNeedPatrolPhoto = cursor.getString(cursor.getColumnIndex("isNeedPatrolPhoto"));
        item.patrolImgList = cursor.getString(cursor.getColumnIndex("patrolImgList"));
        item.planDate = cursor.getString(cursor.getColumnIndex("planDate"));
        item.pointName = cursor.getString(cursor.getColumnIndex("pointName"));
        item.lineName = cursor.getString(cursor.getColumnIndex("lineName"));


        return item;
    }

}
