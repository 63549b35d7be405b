package com.dornemex.re.housekeeper.db;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.stmt.QueryBuilder;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 点击维保 提交后的数据
 *
 */
public class MaintenanceProjectSubmitDao extends BaseDao<MaintenanceProjectSubmitEntity, String> {

    /**
     * Staged submissions live in their own table with a String id, apart from the
     * MaintenanceProjectEntity table.
     */
    public MaintenanceProjectSubmitDao() {
        super(DatabaseHelper.getInstance(), "MaintenanceProjectSubmitEntity", MaintenanceProjectSubmitEntity.class);
    }

    /**
     * A SQLException is printed and swallowed, so a failed save looks the same as a successful
     * one.
     */
    public void insertOrUpdate(MaintenanceProjectSubmitEntity entity) {
        try {
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same filter as MaintenanceProjectDao.getCount, applied to the staged table. The customer and
     * project come from the login store, and any error counts as 0.
     */
    public int getCount(String equId, String time) {

        QueryBuilder<MaintenanceProjectSubmitEntity, String> builder = dao.queryBuilder();

        try {
            builder.setCountOf(true);
            builder.where().eq("equId", equId).and().eq("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()))
                    .and().eq("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()))
                    .and().eq("planDelayDate", time);
            return (int) dao.countOf(builder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("维保暂存数量", e);
            return 0;
        }
    }

    /**
     * Never returns null: no rows, a null cursor and any exception all give an empty list. Only
     * userId filters the rows, so staged rows from every project are included.
     */
    public ArrayList<MaintenanceProjectSubmitEntity> findAllByUserId(String userId) {
        Cursor cursor = null;
        ArrayList<MaintenanceProjectSubmitEntity> list = null;
        try {
            String temp = "select distinct * from MaintenanceProjectSubmitEntity where userId = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(temp, new String[]{String.valueOf(userId)});
            if (cursor != null) {
                list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // Each row passes through MaintenanceProjectEntity and back, so only fields
                    // copied by both cursorToEntity and toSubmitEntity survive. Columns that are
                    // not read from the cursor end up at the entity's default value.
                    list.add(toSubmitEntity(cursorToEntity(cursor)));  // 返回的时候 转换为 MaintenanceProjectSubmitEntity
                }
                // Both branches yield a list, so an empty result is a fresh empty list rather than
                // null.
                return list.size() > 0 ? list : new ArrayList<>();
            }
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 查询单条暂存记录（按设备、用户、设备部件计划、项目匹配，userName 不参与查询）
     *
     * @param userID
     * @param userName
     * @param projectId
     * @param equId
     * @param equPartIdAddPlanDate
     */
    public MaintenanceProjectEntity findSingle(String userID, String userName, String projectId, String equId, String equPartIdAddPlanDate) {
        Cursor cursor = null;
        try {
            String temp = "select distinct * from MaintenanceProjectSubmitEntity where equId = ? and userId = ? and equPartIdAddPlanDate = ? and projectId = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(temp, new String[]{
                    String.valueOf(equId), String.valueOf(userID), String.valueOf(equPartIdAddPlanDate), String.valueOf(projectId)});
            // Only the first matching row is used. If more than one row shares these four keys,
            // the rest are ignored.
            if (cursor != null && cursor.moveToNext()) {
                return cursorToEntity(cursor);
            }
        } catch (Exception e) {
            // An exception and no match both return null, so the caller cannot tell them apart.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * MaintenanceProjectEntity 转换为 MaintenanceProjectSubmitEntity
     *
     * @param entity
     * @return
     */
    public MaintenanceProjectSubmitEntity toSubmitEntity(MaintenanceProjectEntity entity) {
        // This is a field-by-field copy that holds references, not copies of the values. A field
        // added to either entity must be added here and in toProjectEntity, or it is lost in
        // conversion. cycle and workTimeRange are not copied.
        MaintenanceProjectSubmitEntity entity1 = new MaintenanceProjectSubmitEntity();
        entity1.equPartIdAddPlanDate = entity.equPartIdAddPlanDate;
        entity1.beforeImgPathList = entity.beforeImgPathList;
        entity1.beforeImgDataList = entity.beforeImgDataList;
        entity1.afterImgPathList = entity.afterImgPathList;
        entity1.afterImgDataList = entity.afterImgDataList;

        entity1.projectId = entity.projectId;
        entity1.beforeBigImgUrl = entity.beforeBigImgUrl;
        entity1.beforeSmallImgUrl = entity.beforeSmallImgUrl;
        entity1.afterBigImgUrl = entity.afterBigImgUrl;
        entity1.afterSmallImgUrl = entity.afterSmallImgUrl;
        entity1.createTime = entity.createTime;
        entity1.userId = entity.userId;
        entity1.userName = entity.userName;
        entity1.emId = entity.emId;
        entity1.maiPlanId = entity.maiPlanId;
        entity1.beforeImgUrl = entity.beforeImgUrl;
        entity1.afterImgUrl = entity.afterImgUrl;
        entity1.status = entity.status;
        entity1.isSubmitSuc = entity.isSubmitSuc;
        entity1.isMaiNo = entity.isMaiNo;
        entity1.equId = entity.equId;
        entity1.equName = entity.equName;
        entity1.equPartId = entity.equPartId;
        entity1.equPartName = entity.equPartName;
        entity1.partParam = entity.partParam;
        entity1.maiNo = entity.maiNo;
        entity1.planDate = entity.planDate;
        entity1.description = entity.description;
        entity1.manHaur = entity.manHaur;
        entity1.money = entity.money;
        entity1.isMai = entity.isMai;
        entity1.maiClass = entity.maiClass;
        entity1.maiType = entity.maiType;
        entity1.equipHitchTypeName = entity.equipHitchTypeName;
        entity1.equipHitchTypeID = entity.equipHitchTypeID;
        entity1.planDelayDate = entity.planDelayDate;
        entity1.planDateTime = entity.planDateTime;
        entity1.performDate = entity.performDate;
        entity1.scanSucImgPath = entity.scanSucImgPath;

        entity1.delayMaiDay = entity.delayMaiDay;

        entity1.handlerName = entity.handlerName;
        entity1.handlerID = entity.handlerID;
        return entity1;
    }

    /**
     * MaintenanceProjectSubmitEntity 转换为 MaintenanceProjectEntity
     *
     * @param entity
     * @return
     */
    public MaintenanceProjectEntity toProjectEntity(MaintenanceProjectSubmitEntity entity) {
        // This mirrors toSubmitEntity field for field. Converting one way and then back keeps
        // exactly this set of fields.
        MaintenanceProjectEntity entity1 = new MaintenanceProjectEntity();
        entity1.equPartIdAddPlanDate = entity.equPartIdAddPlanDate;
        entity1.beforeImgPathList = entity.beforeImgPathList;
        entity1.beforeImgDataList = entity.beforeImgDataList;
        entity1.afterImgPathList = entity.afterImgPathList;
        entity1.afterImgDataList = entity.afterImgDataList;

        entity1.projectId = entity.projectId;
        entity1.beforeBigImgUrl = entity.beforeBigImgUrl;
        entity1.beforeSmallImgUrl = entity.beforeSmallImgUrl;
        entity1.afterBigImgUrl = entity.afterBigImgUrl;
        entity1.afterSmallImgUrl = entity.afterSmallImgUrl;
        entity1.createTime = entity.createTime;
        entity1.userId = entity.userId;
        entity1.userName = entity.userName;
        entity1.emId = entity.emId;
        entity1.maiPlanId = entity.maiPlanId;
        entity1.beforeImgUrl = entity.beforeImgUrl;
        entity1.afterImgUrl = entity.afterImgUrl;
        entity1.status = entity.status;
        entity1.isSubmitSuc = entity.isSubmitSuc;
        entity1.isMaiNo = entity.isMaiNo;
        entity1.equId = entity.equId;
        entity1.equName = entity.equName;
        entity1.equPartId = entity.equPartId;
        entity1.equPartName = entity.equPartName;
        entity1.partParam = entity.partParam;
        entity1.maiNo = entity.maiNo;
        entity1.planDate = entity.planDate;
        entity1.description = entity.description;
        entity1.manHaur = entity.manHaur;
        entity1.money = entity.money;
        entity1.isMai = entity.isMai;
        entity1.maiClass = entity.maiClass;
        entity1.maiType = entity.maiType;
        entity1.equipHitchTypeName = entity.equipHitchTypeName;
        entity1.equipHitchTypeID = entity.equipHitchTypeID;
        entity1.planDelayDate = entity.planDelayDate;
        entity1.planDateTime = entity.planDateTime;
        entity1.performDate = entity.performDate;
        entity1.scanSucImgPath = entity.scanSucImgPath;

        entity1.delayMaiDay = entity.delayMaiDay;

        entity1.handlerName = entity.handlerName;
        entity1.handlerID = entity.handlerID;
        return entity1;
    }


    /**
     * 从数据库中获取 MaintenanceProjectSubmitEntity 并转换为 MaintenanceProjectEntity
     *
     * @param entity1
     * @param context
     * @return
     */
    public MaintenanceProjectEntity getSubmitEntityFromDb(MaintenanceProjectEntity entity1, Context context) {
        MaintenanceProjectEntity entity;
        MaintenanceProjectEntity tempEntity2 = null;
        // Scope comes from the stored login, not from entity1. Only entity1's equId and
        // equPartIdAddPlanDate select the staged row.
        String userID = LoginStoreUtil.getCustomerId(context);
        String userName = LoginStoreUtil.getUserName(context);
        String projectId = LoginStoreUtil.getProjectId(context);

        // userName is passed through, but findSingle does not match on it.
        tempEntity2 = this.findSingle(userID, userName, projectId, entity1.equId, entity1.equPartIdAddPlanDate);

        // 没有本地数据 则返回 新的 MaintenanceProjectEntity
        if (tempEntity2 == null) {
            entity = new MaintenanceProjectEntity();
        } else {
            entity = tempEntity2;
        }
        // Never null. Callers get either the staged copy or a blank entity with no keys set, so a
        // missing entity1 key just yields the blank one. entity1 itself is never changed.
        return entity;
    }

    /**
     * This differs from MaintenanceProjectDao's mapper: it reads performDate, but not cycle or
     * workTimeRange. Every column read here must exist in the staged table, or getColumnIndex
     * returns -1 and the read throws.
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
        entity.beforeBigImgUrl = cursor.getString(cursor.getColumnIndex("beforeBigImgUrl"));
        entity.beforeSmallImgUrl = cursor.getString(cursor.getColumnIndex("beforeSmallImgUrl"));
        entity.afterBigImgUrl = cursor.getString(cursor.getColumnIndex("afterBigImgUrl"));
        entity.afterSmallImgUrl = cursor.getString(cursor.getColumnIndex("afterSmallImgUrl"));
        entity.beforeImgPathList = cursor.getString(cursor.getColumnIndex("beforeImgPathList"));
        entity.beforeImgDataList = cursor.getString(cursor.getColumnIndex("beforeImgDataList"));
        entity.afterImgPathList = cursor.getString(cursor.getColumnIndex("afterImgPathList"));
        entity.afterImgDataList = cursor.getString(cursor.getColumnIndex("afterImgDataList"));
        entity.equipHitchTypeName = cursor.getString(cursor.getColumnIndex("equipHitchTypeName"));
        entity.equipHitchTypeID = cursor.getString(cursor.getColumnIndex("equipHitchTypeID"));
        entity.planDelayDate = cursor.getString(cursor.getColumnIndex("planDelayDate"));
        entity.planDateTime = cursor.getString(cursor.getColumnIndex("planDateTime"));
        entity.performDate = cursor.getString(cursor.getColumnIndex("performDate"));
        entity.scanSucImgPath = cursor.getString(cursor.getColumnIndex("scanSucImgPath"));

        entity.delayMaiDay = cursor.getString(cursor.getColumnIndex("delayMaiDay"));

        entity.handlerName = cursor.getString(cursor.getColumnIndex("handlerName"));
        entity.handlerID = cursor.getString(cursor.getColumnIndex("handlerID"));
        return entity;
    }

}
