/*
 * Keeps a local staging table of maintenance items that have been filled in and submitted, stored
 * as MaintenanceProjectSubmitEntity rows with String keys. Writes go through the inherited ORMLite
 * dao. Reads use raw SQLite cursors that map each row into a MaintenanceProjectEntity in
 * cursorToEntity. toSubmitEntity and toProjectEntity copy fields one by one between the two entity
 * types, which lets findAllByUserId return submit entities and lets getSubmitEntityFromDb hand a
 * staged row back as a project entity. getCount and getSubmitEntityFromDb scope by the stored
 * login, while findSingle and findAllByUserId take the user and project as arguments.
 */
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

    public MaintenanceProjectSubmitDao() {
        // The name string matches the table queried by the raw SQL in this class.
        super(DatabaseHelper.getInstance(), "MaintenanceProjectSubmitEntity", MaintenanceProjectSubmitEntity.class);
    }

    public void insertOrUpdate(MaintenanceProjectSubmitEntity entity) {
        try {
            // createOrUpdate inserts a new row, or replaces the row whose id is already present,
            // so saving the same entity again overwrites its staged state. Errors are only
            // printed, and the caller is not told that nothing was saved.
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int getCount(String equId, String time) {

        QueryBuilder<MaintenanceProjectSubmitEntity, String> builder = dao.queryBuilder();

        try {
            builder.setCountOf(true);
            // Same filter as MaintenanceProjectDao.getCount, applied to the staged table. User and
            // project come from the stored login; equId and planDelayDate come from the caller.
            builder.where().eq("equId", equId).and().eq("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()))
                    .and().eq("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()))
                    .and().eq("planDelayDate", time);
            // The long count is cast to int. Any exception returns 0, which cannot be told apart
            // from having no staged rows.
            return (int) dao.countOf(builder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("维保暂存数量", e);
            return 0;
        }
    }

    public ArrayList<MaintenanceProjectSubmitEntity> findAllByUserId(String userId) {
        Cursor cursor = null;
        ArrayList<MaintenanceProjectSubmitEntity> list = null;
        try {
            // Only userId filters, so the staged rows of every project of that user are returned.
            String temp = "select distinct * from MaintenanceProjectSubmitEntity where userId = ?";
            // String.valueOf makes a null userId the text "null", so it matches only rows whose
            // userId is that literal text.
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(temp, new String[]{String.valueOf(userId)});
            if (cursor != null) {
                list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // Each row passes through MaintenanceProjectEntity and back, so only fields
                    // copied by both cursorToEntity and toSubmitEntity survive. Columns that are
                    // not read from the cursor end up at the entity's default value.
                    list.add(toSubmitEntity(cursorToEntity(cursor)));  // 返回的时候 转换为 MaintenanceProjectSubmitEntity
                }
                // This method never returns null. No rows, a null cursor and a failed query all
                // give an empty list.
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
            // Only the first matching row is mapped. If moveToNext is false there is no match, and
            // the method falls through to null.
            if (cursor != null && cursor.moveToNext()) {
                return cursorToEntity(cursor);
            }
        } catch (Exception e) {
            // Null covers both no match and a query error, so callers cannot tell the two apart.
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
        // Copies each listed field by assignment into a new object. A null entity throws
        // NullPointerException at the first read. MaintenanceProjectEntity's cycle and
        // workTimeRange are not carried over.
        MaintenanceProjectSubmitEntity submitEntity = new MaintenanceProjectSubmitEntity();
        submitEntity.equPartIdAddPlanDate = entity.equPartIdAddPlanDate;
        submitEntity.beforeImgPathList = entity.beforeImgPathList;
        submitEntity.beforeImgDataList = entity.beforeImgDataList;
        submitEntity.afterImgPathList = entity.afterImgPathList;
        submitEntity.afterImgDataList = entity.afterImgDataList;

        submitEntity.projectId = entity.projectId;
        // The big and small image URL fields come through only if the source has them set.
        // Entities built by MaintenanceProjectDao's cursorToEntity leave them at their defaults.
        submitEntity.beforeBigImgUrl = entity.beforeBigImgUrl;
        submitEntity.beforeSmallImgUrl = entity.beforeSmallImgUrl;
        submitEntity.afterBigImgUrl = entity.afterBigImgUrl;
        submitEntity.afterSmallImgUrl = entity.afterSmallImgUrl;
        submitEntity.createTime = entity.createTime;
        submitEntity.userId = entity.userId;
        submitEntity.userName = entity.userName;
        submitEntity.emId = entity.emId;
        submitEntity.maiPlanId = entity.maiPlanId;
        submitEntity.beforeImgUrl = entity.beforeImgUrl;
        submitEntity.afterImgUrl = entity.afterImgUrl;
        submitEntity.status = entity.status;
        submitEntity.isSubmitSuc = entity.isSubmitSuc;
        submitEntity.isMaiNo = entity.isMaiNo;
        submitEntity.equId = entity.equId;
        submitEntity.equName = entity.equName;
        submitEntity.equPartId = entity.equPartId;
        submitEntity.equPartName = entity.equPartName;
        submitEntity.partParam = entity.partParam;
        submitEntity.maiNo = entity.maiNo;
        submitEntity.planDate = entity.planDate;
        submitEntity.description = entity.description;
        submitEntity.manHaur = entity.manHaur;
        submitEntity.money = entity.money;
        submitEntity.isMai = entity.isMai;
        submitEntity.maiClass = entity.maiClass;
        submitEntity.maiType = entity.maiType;
        submitEntity.equipHitchTypeName = entity.equipHitchTypeName;
        submitEntity.equipHitchTypeID = entity.equipHitchTypeID;
        submitEntity.planDelayDate = entity.planDelayDate;
        submitEntity.planDateTime = entity.planDateTime;
        submitEntity.performDate = entity.performDate;
        submitEntity.scanSucImgPath = entity.scanSucImgPath;

        submitEntity.delayMaiDay = entity.delayMaiDay;

        submitEntity.handlerName = entity.handlerName;
        submitEntity.handlerID = entity.handlerID;
        return submitEntity;
    }

    /**
     * MaintenanceProjectSubmitEntity 转换为 MaintenanceProjectEntity
     *
     * @param entity
     * @return
     */
    public MaintenanceProjectEntity toProjectEntity(MaintenanceProjectSubmitEntity entity) {
        // Mirrors toSubmitEntity over the same field list, so a round trip keeps these fields.
        // cycle and workTimeRange on the new entity stay at their defaults.
        MaintenanceProjectEntity projectEntity = new MaintenanceProjectEntity();
        projectEntity.equPartIdAddPlanDate = entity.equPartIdAddPlanDate;
        projectEntity.beforeImgPathList = entity.beforeImgPathList;
        projectEntity.beforeImgDataList = entity.beforeImgDataList;
        projectEntity.afterImgPathList = entity.afterImgPathList;
        projectEntity.afterImgDataList = entity.afterImgDataList;

        projectEntity.projectId = entity.projectId;
        projectEntity.beforeBigImgUrl = entity.beforeBigImgUrl;
        projectEntity.beforeSmallImgUrl = entity.beforeSmallImgUrl;
        projectEntity.afterBigImgUrl = entity.afterBigImgUrl;
        projectEntity.afterSmallImgUrl = entity.afterSmallImgUrl;
        projectEntity.createTime = entity.createTime;
        projectEntity.userId = entity.userId;
        projectEntity.userName = entity.userName;
        projectEntity.emId = entity.emId;
        projectEntity.maiPlanId = entity.maiPlanId;
        projectEntity.beforeImgUrl = entity.beforeImgUrl;
        projectEntity.afterImgUrl = entity.afterImgUrl;
        projectEntity.status = entity.status;
        projectEntity.isSubmitSuc = entity.isSubmitSuc;
        projectEntity.isMaiNo = entity.isMaiNo;
        projectEntity.equId = entity.equId;
        projectEntity.equName = entity.equName;
        projectEntity.equPartId = entity.equPartId;
        projectEntity.equPartName = entity.equPartName;
        projectEntity.partParam = entity.partParam;
        projectEntity.maiNo = entity.maiNo;
        projectEntity.planDate = entity.planDate;
        projectEntity.description = entity.description;
        projectEntity.manHaur = entity.manHaur;
        projectEntity.money = entity.money;
        projectEntity.isMai = entity.isMai;
        projectEntity.maiClass = entity.maiClass;
        projectEntity.maiType = entity.maiType;
        projectEntity.equipHitchTypeName = entity.equipHitchTypeName;
        projectEntity.equipHitchTypeID = entity.equipHitchTypeID;
        projectEntity.planDelayDate = entity.planDelayDate;
        projectEntity.planDateTime = entity.planDateTime;
        projectEntity.performDate = entity.performDate;
        projectEntity.scanSucImgPath = entity.scanSucImgPath;

        projectEntity.delayMaiDay = entity.delayMaiDay;

        projectEntity.handlerName = entity.handlerName;
        projectEntity.handlerID = entity.handlerID;
        return projectEntity;
    }


    /**
     * 从数据库中获取 MaintenanceProjectSubmitEntity 并转换为 MaintenanceProjectEntity
     *
     * @param projectEntity
     * @param context
     * @return
     */
    public MaintenanceProjectEntity getSubmitEntityFromDb(MaintenanceProjectEntity projectEntity, Context context) {
        MaintenanceProjectEntity entity;
        MaintenanceProjectEntity storedEntity = null;
        // Scope comes from the stored login, not from projectEntity. Only projectEntity's equId
        // and equPartIdAddPlanDate select the staged row.
        String userID = LoginStoreUtil.getCustomerId(context);
        String userName = LoginStoreUtil.getUserName(context);
        String projectId = LoginStoreUtil.getProjectId(context);

        // userName is passed in, but findSingle leaves it out of its query. A null projectEntity
        // throws here before any lookup.
        storedEntity = this.findSingle(userID, userName, projectId, projectEntity.equId, projectEntity.equPartIdAddPlanDate);

        // 没有本地数据 则返回 新的 MaintenanceProjectEntity
        if (storedEntity == null) {
            entity = new MaintenanceProjectEntity();
        } else {
            entity = storedEntity;
        }
        // Never null. Callers get either the staged copy or a blank entity with no keys set, so a
        // missing projectEntity key just yields the blank one. projectEntity itself is never
        // changed.
        return entity;
    }

    /**
     * Unlike MaintenanceProjectDao's mapping, this one reads the four big and small image URL
     * columns and performDate, and does not read cycle or workTimeRange. An absent column gives
     * index -1, whose getString throws. findAllByUserId and findSingle catch that and return their
     * empty result.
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
        // performDate is read here, so a staged row keeps its perform date through findSingle and
        // getSubmitEntityFromDb.
        entity.performDate = cursor.getString(cursor.getColumnIndex("performDate"));
        entity.scanSucImgPath = cursor.getString(cursor.getColumnIndex("scanSucImgPath"));

        entity.delayMaiDay = cursor.getString(cursor.getColumnIndex("delayMaiDay"));

        entity.handlerName = cursor.getString(cursor.getColumnIndex("handlerName"));
        entity.handlerID = cursor.getString(cursor.getColumnIndex("handlerID"));
        return entity;
    }

}
