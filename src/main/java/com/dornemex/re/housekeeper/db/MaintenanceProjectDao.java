/*
 * Stores and reads locally cached maintenance items for equipment, one row per
 * MaintenanceProjectEntity. Writes and bulk deletes go through the inherited dao (ORMLite).
 * findAll instead uses a raw SQLite cursor and maps each row by hand in cursorToEntity. getCount
 * and queryAll take the user and project from the stored login, while findAll and the delete
 * methods take them as arguments, so callers must pass the same scope the rows were saved with.
 * Each public query or write method catches its own exceptions and reports failure only through
 * its return value or a printed stack trace.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.j256.ormlite.stmt.QueryBuilder;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 单子维保项目表
 *
 */
public class MaintenanceProjectDao extends BaseDao<MaintenanceProjectEntity, Long> {

    public MaintenanceProjectDao() {
        // The name string matches the table used in the raw SQL of this class, and keys are Long.
        super(DatabaseHelper.getInstance(), "MaintenanceProjectEntity", MaintenanceProjectEntity.class);
    }

    /**
     * 删除某设备在指定用户、项目、计划日期下的维保项目
     */
    public void deleteAllByEquID(String equId, String userId, String projectId, String planDate) {
        // Filters on planDate, not on planDelayDate as the queries below do, so a row is removed
        // only if its plan date matches. Arguments are bound in placeholder order: equId, userId,
        // planDate, projectId.
        String temp = "delete from MaintenanceProjectEntity where equId = ? and userId = ? and planDate = ? and projectId = ?";

        try {
            // String.valueOf turns a null argument into the text "null", which then matches only
            // rows holding that literal, not SQL NULL. A failure is only printed, so the caller
            // cannot tell whether anything was deleted.
            dao.executeRaw(temp, String.valueOf(equId), String.valueOf(userId), String.valueOf(planDate), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据或更新数据
     *
     * @param list
     */
    public void insertOrUpdateList(ArrayList<MaintenanceProjectEntity> list) {
        // A null list is a no-op. Each entity is saved on its own, so a failing row is printed and
        // skipped while the rest are still written, and rows saved before it stay saved.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // createOrUpdate inserts when the entity's id is not yet stored and updates
                    // that row otherwise.
                    dao.createOrUpdate(list.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getCount(String equId, String time) {
        QueryBuilder<MaintenanceProjectEntity, Long> builder = dao.queryBuilder();

        try {
            builder.setCountOf(true);
            // User and project come from the stored login, so the count follows the current
            // session; only equId and the planDelayDate value time come from the caller.
            builder.where().eq("equId", equId).and().eq("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()))
                    .and().eq("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()))
                    .and().eq("planDelayDate", time);
            // countOf returns a long, which is cast to int here. Any exception yields 0, which
            // looks the same as having no matching rows.
            return (int) dao.countOf(builder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("维保数量", e);
            return 0;
        }
    }

    public List<MaintenanceProjectEntity> queryAll(String equId, String time) {
        QueryBuilder<MaintenanceProjectEntity, Long> builder = dao.queryBuilder();
        List<MaintenanceProjectEntity> list = null;
        try {
            // Same filter as getCount, so against unchanged data queryAll(e, t).size() equals
            // getCount(e, t) when both succeed.
            builder.where().eq("equId", equId).and().eq("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()))
                    .and().eq("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext())).and()
                    .eq("planDelayDate", time);
            list = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("维保数量", e);
            // Null means the query failed. No matches gives the empty list from builder.query().
            return null;
        }

        return list;
    }

    /**
     * userName is accepted but not used in the query.
     */
    public ArrayList<MaintenanceProjectEntity> findAll(String equId, String userID, String userName, String projectId, String planDelayDate) {
        Cursor cursor = null;
        ArrayList<MaintenanceProjectEntity> list = null;
        try {
            // distinct * only drops rows that are identical in every column, so rows that differ
            // in any column all come back.
            String temp = "select distinct * from MaintenanceProjectEntity where equId = ? and userId = ? and planDelayDate = ? and projectId = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(temp, new String[]{
                    String.valueOf(equId), String.valueOf(userID), String.valueOf(planDelayDate), String.valueOf(projectId)});
            if (cursor != null) {
                list = new ArrayList<MaintenanceProjectEntity>();
                while (cursor.moveToNext()) {
                    list.add(cursorToEntity(cursor));
                }
                // An empty result becomes null, so null means either no rows or an error, unlike
                // queryAll, which returns an empty list.
                return list.size() == 0 ? null : list;
            }
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies the listed columns of the current row into a new entity. Fields not read here, such
     * as beforeBigImgUrl or performDate, keep their defaults. getColumnIndex gives -1 for an
     * absent column and getString(-1) then throws, which findAll turns into a null result.
     */
    private MaintenanceProjectEntity cursorToEntity(Cursor cursor) {
        MaintenanceProjectEntity entity = new MaintenanceProjectEntity();
        entity.equPartIdAddPlanDate = cursor.getString(cursor.getColumnIndex("equPartIdAddPlanDate"));

        entity.equId = cursor.getString(cursor.getColumnIndex("equId"));
        entity.equName = cursor.getString(cursor.getColumnIndex("equName"));
        entity.equPartId = cursor.getString(cursor.getColumnIndex("equPartId"));
        entity.equPartName = cursor.getString(cursor.getColumnIndex("equPartName"));
        entity.partParam = cursor.getString(cursor.getColumnIndex("partParam"));
        entity.maiNo = cursor.getString(cursor.getColumnIndex("maiNo"));
        entity.isMaiNo = cursor.getString(cursor.getColumnIndex("isMaiNo"));
        entity.planDate = cursor.getString(cursor.getColumnIndex("planDate"));
        entity.description = cursor.getString(cursor.getColumnIndex("description"));
        entity.manHaur = cursor.getString(cursor.getColumnIndex("manHaur"));
        entity.money = cursor.getString(cursor.getColumnIndex("money"));
        entity.isMai = cursor.getString(cursor.getColumnIndex("isMai"));
        entity.maiClass = cursor.getString(cursor.getColumnIndex("maiClass"));
        entity.maiType = cursor.getString(cursor.getColumnIndex("maiType"));
        entity.beforeImgUrl = cursor.getString(cursor.getColumnIndex("beforeImgUrl"));
        entity.afterImgUrl = cursor.getString(cursor.getColumnIndex("afterImgUrl"));
        entity.status = cursor.getString(cursor.getColumnIndex("status"));
        entity.isSubmitSuc = cursor.getString(cursor.getColumnIndex("isSubmitSuc"));
        entity.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        entity.emId = cursor.getString(cursor.getColumnIndex("emId"));
        entity.maiPlanId = cursor.getString(cursor.getColumnIndex("maiPlanId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.userName = cursor.getString(cursor.getColumnIndex("userName"));
        entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        entity.beforeImgPathList = cursor.getString(cursor.getColumnIndex("beforeImgPathList"));
        entity.beforeImgDataList = cursor.getString(cursor.getColumnIndex("beforeImgDataList"));
        entity.afterImgPathList = cursor.getString(cursor.getColumnIndex("afterImgPathList"));
        entity.afterImgDataList = cursor.getString(cursor.getColumnIndex("afterImgDataList"));
        entity.equipHitchTypeName = cursor.getString(cursor.getColumnIndex("equipHitchTypeName"));
        entity.equipHitchTypeID = cursor.getString(cursor.getColumnIndex("equipHitchTypeID"));
        entity.planDelayDate = cursor.getString(cursor.getColumnIndex("planDelayDate"));
        entity.planDateTime = cursor.getString(cursor.getColumnIndex("planDateTime"));

        entity.scanSucImgPath = cursor.getString(cursor.getColumnIndex("scanSucImgPath"));

        entity.delayMaiDay = cursor.getString(cursor.getColumnIndex("delayMaiDay"));

        // cycle and workTimeRange are read here but not by the staged table's mapping in
        // MaintenanceProjectSubmitDao.
        entity.cycle = cursor.getString(cursor.getColumnIndex("cycle"));
        entity.workTimeRange = cursor.getString(cursor.getColumnIndex("workTimeRange"));
        entity.handlerName = cursor.getString(cursor.getColumnIndex("handlerName"));
        entity.handlerID = cursor.getString(cursor.getColumnIndex("handlerID"));
        return entity;
    }

    public void delete(String userID, String projectId) {
        // Clears every row of one user within one project, regardless of equipment or date.
        String temp = "delete from MaintenanceProjectEntity where userId = ? and projectId = ?";

        try {
            dao.executeRaw(temp, String.valueOf(userID), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
