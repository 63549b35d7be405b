/*
 * Stores inspection submissions in the InspectProjectSubmitEntity table and converts them to and
 * from InspectProjectEntity. Saving and the per-user listing go through the ORMLite dao inherited
 * from BaseDao. findSingle runs raw SQL on DatabaseHelper's readable database and maps the first
 * row with cursorToEntity into an InspectProjectEntity. getSubmitEntityFromDb reads the customer
 * and project ids from LoginStoreUtil and looks up the submission that matches a project entity's
 * equipment and idAddPlanDate.
 */
package com.dornemex.re.housekeeper.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.InspectProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InspectProjectSubmitDao extends BaseDao<InspectProjectSubmitEntity, String> {

    /**
     * Gives BaseDao the shared DatabaseHelper, the table name and the entity class; rows in this
     * table are keyed by a String id.
     */
    public InspectProjectSubmitDao() {
        super(DatabaseHelper.getInstance(), "InspectProjectSubmitEntity", InspectProjectSubmitEntity.class);
    }


    /**
     * createOrUpdate inserts the entity or updates the row with the same id; SQL errors are
     * printed and swallowed.
     */
    public void insertOrUpdate(InspectProjectSubmitEntity temp) {
        try {
            dao.createOrUpdate(temp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every stored submission whose userId equals the given id; any exception is logged and
     * yields the empty list created here.
     */
    public List<InspectProjectSubmitEntity> findAllByUserId(String customerID) {
        List<InspectProjectSubmitEntity> list =new ArrayList<>();
        try {
            list =dao.queryBuilder().where().eq("userId", customerID).query();
        } catch (Exception e) {
            LogUtils.e("查询所有暂存巡查任务",e);
            return list;
        }
        return list;
    }
    /**
     * Copies each field from a project entity to a new submit entity, including handlerID but not
     * handlerName. The String values are shared references, which is harmless because strings are
     * immutable. A field added to either entity must be added here and in toProjectEntity, or it
     * is dropped on the round trip.
     */
    public InspectProjectSubmitEntity toSubmitEntity(InspectProjectEntity projectEntity) {
        InspectProjectSubmitEntity submitEntity = new InspectProjectSubmitEntity();
        submitEntity.id = projectEntity.id;
        submitEntity.idAddPlanDate = projectEntity.idAddPlanDate;
        submitEntity.equipmentId = projectEntity.equipmentId;
        submitEntity.inspectorId = projectEntity.inspectorId;
        submitEntity.inspectDate = projectEntity.inspectDate;
        submitEntity.description = projectEntity.description;
        submitEntity.status = projectEntity.status;
        submitEntity.fileCount = projectEntity.fileCount;
        submitEntity.maiID = projectEntity.maiID;
        submitEntity.maiNumber = projectEntity.maiNumber;
        submitEntity.inspectorName = projectEntity.inspectorName;
        submitEntity.equName = projectEntity.equName;
        submitEntity.isMai = projectEntity.isMai;
        submitEntity.userId = projectEntity.userId;
        submitEntity.ecID = projectEntity.ecID;
        submitEntity.projectID = projectEntity.projectID;
        submitEntity.imgDataList = projectEntity.imgDataList;
        submitEntity.imgPathList=projectEntity.imgPathList;
        submitEntity.urlList=projectEntity.urlList;
        submitEntity.equipHitchTypeName = projectEntity.equipHitchTypeName;
        submitEntity.equipHitchTypeID = projectEntity.equipHitchTypeID;
        submitEntity.handlerID = projectEntity.handlerID;
        return submitEntity;
    }

    /**
     * The reverse copy, including handlerID (the submit entity keeps no handlerName).
     */
    public InspectProjectEntity toProjectEntity(InspectProjectSubmitEntity submitEntity) {
        // Sending a project entity through toSubmitEntity and then this method loses any
        // handlerName it had, because neither direction copies it.
        InspectProjectEntity projectEntity = new InspectProjectEntity();
        projectEntity.id = submitEntity.id;
        projectEntity.idAddPlanDate = submitEntity.idAddPlanDate;
        projectEntity.equipmentId = submitEntity.equipmentId;
        projectEntity.inspectorId = submitEntity.inspectorId;
        projectEntity.inspectDate = submitEntity.inspectDate;
        projectEntity.description = submitEntity.description;
        projectEntity.status = submitEntity.status;
        projectEntity.fileCount = submitEntity.fileCount;
        projectEntity.maiID = submitEntity.maiID;
        projectEntity.maiNumber = submitEntity.maiNumber;
        projectEntity.inspectorName = submitEntity.inspectorName;
        projectEntity.equName = submitEntity.equName;
        projectEntity.isMai = submitEntity.isMai;
        projectEntity.userId = submitEntity.userId;
        projectEntity.ecID = submitEntity.ecID;
        projectEntity.projectID = submitEntity.projectID;
        projectEntity.imgDataList = submitEntity.imgDataList;
        projectEntity.imgPathList=submitEntity.imgPathList;
        projectEntity.urlList=submitEntity.urlList;
        projectEntity.equipHitchTypeName = submitEntity.equipHitchTypeName;
        projectEntity.equipHitchTypeID = submitEntity.equipHitchTypeID;
        projectEntity.handlerID = submitEntity.handlerID;
        return projectEntity;
    }


    /**
     * Looks up one submission by equipment, user, idAddPlanDate and project and returns it as an
     * InspectProjectEntity. The values bind in placeholder order: equipmentId, userId,
     * idAddPlanDate, then contractId as projectId. userName is not bound.
     */
    public InspectProjectEntity findSingle(String userId,
                                           String userName, String contractId, String equipmentId, String idAddPlanDate) {
        String execSql = "select distinct * from InspectProjectSubmitEntity where equipmentId=?" +
                " and userId = ? and idAddPlanDate = ? and projectId = ?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            cursor = db.rawQuery(execSql, new String[]{String.valueOf(equipmentId), String.valueOf(userId),
                    String.valueOf(idAddPlanDate), String.valueOf(contractId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Only the first row is returned. When no row is found or an exception is
                    // thrown, a new blank entity is returned, never null, and the finally block
                    // closes the cursor.
                    return cursorToEntity(cursor);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new InspectProjectEntity();
    }

    public InspectProjectEntity getSubmitEntityFromDb(InspectProjectEntity
                                                              projectEntity, Context context) {
        // customerId is the value findSingle matches against userId, and the project id serves as
        // contractId.
        String customerId = LoginStoreUtil.getCustomerId(context);
        String userId = LoginStoreUtil.getUserName(context);
        String contractId = LoginStoreUtil.getProjectId(context);

        // The lookup keys come from the given entity, so its equipmentId and idAddPlanDate must be
        // set; a null projectEntity throws NullPointerException here, outside any catch.
        InspectProjectEntity submitEntity = findSingle(customerId, userId, contractId, projectEntity.equipmentId, projectEntity.idAddPlanDate);
        if (submitEntity == null) {
            submitEntity = new InspectProjectEntity();
        }

        return submitEntity;
    }


    /**
     * 查询实体类
     *
     * @param cursor
     * @return
     */
    private InspectProjectEntity cursorToEntity(Cursor cursor) {
        // Unlike the mapper in InspectProjectDao, this one also reads handlerID and handlerName,
        // so entities returned by findSingle carry both values from the submission row.
        InspectProjectEntity temp = new InspectProjectEntity();
        temp.id = cursor.getString(cursor.getColumnIndex("id"));
        temp.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));
        temp.equipmentId = cursor.getString(cursor.getColumnIndex("equipmentId"));
        temp.inspectorId = cursor.getString(cursor.getColumnIndex("inspectorId"));
        temp.inspectDate = cursor.getString(cursor.getColumnIndex("inspectDate"));
        temp.description = cursor.getString(cursor.getColumnIndex("description"));
        temp.status = cursor.getString(cursor.getColumnIndex("status"));
        temp.fileCount = cursor.getString(cursor.getColumnIndex("fileCount"));
        temp.maiID = cursor.getString(cursor.getColumnIndex("maiID"));
        temp.maiNumber = cursor.getString(cursor.getColumnIndex("maiNumber"));
        temp.inspectorName = cursor.getString(cursor.getColumnIndex("inspectorName"));
        temp.equName = cursor.getString(cursor.getColumnIndex("equName"));
        temp.isMai = cursor.getString(cursor.getColumnIndex("isMai"));
        temp.userId = cursor.getString(cursor.getColumnIndex("userId"));
        temp.ecID = cursor.getString(cursor.getColumnIndex("ecID"));
        temp.projectID = cursor.getString(cursor.getColumnIndex("projectID"));
        temp.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));
        temp.imgPathList=cursor.getString(cursor.getColumnIndex("imgPathList"));
        temp.urlList=cursor.getString(cursor.getColumnIndex("urlList"));
        temp.equipHitchTypeName = cursor.getString(cursor.getColumnIndex("equipHitchTypeName"));
        temp.equipHitchTypeID = cursor.getString(cursor.getColumnIndex("equipHitchTypeID"));
        temp.handlerID = cursor.getString(cursor.getColumnIndex("handlerID"));
        temp.handlerName = cursor.getString(cursor.getColumnIndex("handlerName"));
        return temp;
    }

}
