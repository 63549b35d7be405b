/*
 * Keeps local copies of inspection tasks in the InspectionProjectEntity table. Lists are saved row
 * by row with createOrUpdate. findAll fetches one device's tasks for a user, project and planned
 * day, sorted by planDateTime. Several deletes clear tasks by device and date, by user and
 * project, or by the logged-in account read from LoginStoreUtil. The query and the filtered delete
 * share handleSafeEquCondition, which separates safety-managed tasks (isSafeEqu "1") from all
 * others. Failures are printed or logged and never reach the caller.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InspectionProjectDao extends BaseDao<InspectionProjectEntity, Long> {

    public InspectionProjectDao() {
        super(DatabaseHelper.getInstance(), "InspectionProjectEntity", InspectionProjectEntity.class);
    }

    /**
     * Takes no arguments: it deletes with the customer id and project id that LoginStoreUtil holds
     * for the app context, so it acts on whichever account is logged in. Any exception is printed
     * and swallowed.
     */
    public void deleteByUserID() {
        try {
            DeleteBuilder<InspectionProjectEntity, Long> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext())).and().eq("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除该设备在指定日期下的巡检任务
     */
    public void deleteAllByEquID(String equID, String userID, String projectId, String planDate) {
        // Placeholders bind in the order equId, userId, planDate, projectId. The arguments below
        // follow that SQL order, not the method's parameter order. This delete matches the
        // planDate column, while findAll matches planDelayDate.
        String sql = "delete from InspectionProjectEntity where equId=? and userId = ?"
                + " and planDate = ? and projectId = ?";
        try {
            // Raw SQL goes through executeRaw, and String.valueOf turns a null argument into the
            // text "null" before binding.
            dao.executeRaw(sql, String.valueOf(equID), String.valueOf(userID), String.valueOf(planDate),
                    String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将巡检任务插入本地
     */
    public void insertOrUpdateList(List<InspectionProjectEntity> dailyInspectionList) {
        // A null list is ignored. Each element is saved separately, so one failure is printed and
        // the loop goes on with the next.
        if (null != dailyInspectionList) {
            for (int i = 0; i < dailyInspectionList.size(); i++) {
                try {
                    dao.createOrUpdate(dailyInspectionList.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public ArrayList<InspectionProjectEntity> findAll(String orderID, String userID, String projectId, String planDate, boolean isSafeWhere) {
        try {
            QueryBuilder<InspectionProjectEntity, Long> builder = dao
                    .queryBuilder();
            // Duplicates are removed and rows come back with the earliest planDateTime first.
            builder.distinct().orderBy("planDateTime", true);
            // orderID is compared with the equId column, and planDate with planDelayDate rather
            // than planDate. For example, findAll(e, u, p, d, false) returns device e's non-safety
            // tasks for user u in project p whose planDelayDate equals d.
            Where<InspectionProjectEntity, Long> eq = builder.where().eq("equId", orderID)
                    .and().eq("userId", userID)
                    .and().eq("planDelayDate", planDate).and().eq("projectId", projectId);
            // Must come after the conditions above, because the non-safe branch joins the clause
            // already built with the new null-or-not-"1" test.
            handleSafeEquCondition(isSafeWhere, eq);
            List<InspectionProjectEntity> query = eq.query();
            // An empty or null result, as judged by ListUtils.isEmpty, gives an empty list, and so
            // does any exception after logging. Callers always receive a modifiable ArrayList.
            if (ListUtils.isEmpty(query)) {
                return new ArrayList<>();
            } else {
                return new ArrayList<>(query);
            }
        } catch (Exception e) {
            LogUtils.e("巡检任务查询", e);
        }
        return new ArrayList<>();
    }

    /**
     * 巡检项目
     */
    private InspectionProjectEntity cursorToEntity(Cursor cursor) {
        // Maps the cursor's current row into a new task entity, reading each column as text by
        // name. isSafeEqu is not read, so it keeps its default on entities built here.
        InspectionProjectEntity mInspectionProjectEntity = new InspectionProjectEntity();
        mInspectionProjectEntity.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));// 实体表设备ID+实体表保养日期
        mInspectionProjectEntity.imgPathList = cursor.getString(cursor.getColumnIndex("imgPathList"));// 图片显示图片列表
        mInspectionProjectEntity.planDate = cursor.getString(cursor.getColumnIndex("planDate"));// 实体表保养日期
        mInspectionProjectEntity.id = cursor.getString(cursor.getColumnIndex("id"));// 实体表id
        mInspectionProjectEntity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));// 实体表ecid
        mInspectionProjectEntity.equId = cursor.getString(cursor.getColumnIndex("equId"));// 实体表设备id
        mInspectionProjectEntity.equName = cursor.getString(cursor.getColumnIndex("equName"));// 实体表设备名称
        mInspectionProjectEntity.checkName = cursor.getString(cursor.getColumnIndex("checkName"));// 实体表保养项目
        mInspectionProjectEntity.methods = cursor.getString(cursor.getColumnIndex("methods"));// 实体表保养方法
        mInspectionProjectEntity.requirements = cursor.getString(cursor.getColumnIndex("requirements"));// 实体表保养要求
        mInspectionProjectEntity.isMai = cursor.getString(cursor.getColumnIndex("isMai"));// 实体表是否完好
        mInspectionProjectEntity.maiNumber = cursor.getString(cursor.getColumnIndex("maiNumber"));// 实体表维修编号
        mInspectionProjectEntity.description = cursor.getString(cursor.getColumnIndex("description"));// 实体表描述
        mInspectionProjectEntity.urlList = cursor.getString(cursor.getColumnIndex("urlList"));// 实体表图片列表
        mInspectionProjectEntity.status = cursor.getString(cursor.getColumnIndex("status"));// 实体表状态
        mInspectionProjectEntity.userId = cursor.getString(cursor.getColumnIndex("userId"));// 执行人id
        mInspectionProjectEntity.userName = cursor.getString(cursor.getColumnIndex("userName"));// 执行人name
        mInspectionProjectEntity.isSubmitSuc = cursor.getString(cursor.getColumnIndex("isSubmitSuc"));
        mInspectionProjectEntity.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        mInspectionProjectEntity.insProId = cursor.getString(cursor.getColumnIndex("insProId"));// 巡检ID
        mInspectionProjectEntity.BigImgUrl = cursor.getString(cursor.getColumnIndex("BigImgUrl"));//大图路径
        mInspectionProjectEntity.SmallImgUrl = cursor.getString(cursor.getColumnIndex("SmallImgUrl"));//小图路径
        mInspectionProjectEntity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));// 项目id
        mInspectionProjectEntity.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));// 图片
        mInspectionProjectEntity.level = cursor.getString(cursor.getColumnIndex("level"));// 紧急程度
        mInspectionProjectEntity.planDateTime = cursor.getString(cursor.getColumnIndex("planDateTime"));// 巡检日期
        mInspectionProjectEntity.endDate = cursor.getString(cursor.getColumnIndex("endDate"));// 任务截止日期
        mInspectionProjectEntity.equipHitchTypeName = cursor.getString(cursor.getColumnIndex("equipHitchTypeName"));// 设备故障名称
        mInspectionProjectEntity.equipHitchTypeID = cursor.getString(cursor.getColumnIndex("equipHitchTypeID"));// 设备故障分类ID
        mInspectionProjectEntity.delayDate = cursor.getString(cursor.getColumnIndex("delayDate"));// 巡检延期日期
        mInspectionProjectEntity.performDate = cursor.getString(cursor.getColumnIndex("performDate"));// 巡检执行日期
        mInspectionProjectEntity.scanSucImgPath = cursor.getString(cursor.getColumnIndex("scanSucImgPath"));
        mInspectionProjectEntity.cycle = cursor.getString(cursor.getColumnIndex("cycle"));// 周期
        mInspectionProjectEntity.planDelayDate = cursor.getString(cursor.getColumnIndex("planDelayDate"));// 计划日期
        mInspectionProjectEntity.planEndDay = cursor.getString(cursor.getColumnIndex("planEndDay"));// 截止日期
        mInspectionProjectEntity.handlerName = cursor.getString(cursor.getColumnIndex("handlerName"));//经办人名称
        mInspectionProjectEntity.handlerID = cursor.getString(cursor.getColumnIndex("handlerID"));//经办人ID
        return mInspectionProjectEntity;
    }


    //删除任务
    public void delete(String userId, String projectId, boolean isSafeWhere) {
        try {
            DeleteBuilder<InspectionProjectEntity, Long> deleteBuilder = dao.deleteBuilder();
            Where<InspectionProjectEntity, Long> where = deleteBuilder.where();
            where.eq("projectId", projectId).and().eq("userId", userId);
            handleSafeEquCondition(isSafeWhere, where);
            // deleteBuilder.delete() runs while this log message is built, so the log line both
            // performs the delete and reports how many rows went.
            LogUtils.d("删除巡检任务,安全管理:" + isSafeWhere + ",数量:" + deleteBuilder.delete());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * True keeps rows with isSafeEqu "1". False keeps rows whose flag is NULL or any other value,
     * since NULL <> '1' alone is not true in SQL. and(...) joins that test with the clause already
     * on the where.
     */
    private void handleSafeEquCondition(boolean isSafeManage, Where<InspectionProjectEntity, Long> where) throws SQLException {
        if (isSafeManage) {
            where.and().eq("isSafeEqu", "1");
        } else {
            where.and(where.isNull("isSafeEqu").or().ne("isSafeEqu", "1"), where);
        }
    }

    /**
     * 删除该用户在项目下的巡检任务
     *
     * @param userId    : 用户id
     * @param projectId : 项目id
     */
    public void deleteByTaskID(String userId, String projectId) {
        // Unlike delete, this raw statement ignores isSafeEqu and removes every task of the user
        // in the project. Null ids are bound as the text "null".
        String sql = "delete from InspectionProjectEntity where userId=? and projectId = ?";
        try {
            dao.executeRaw(sql, String.valueOf(userId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
