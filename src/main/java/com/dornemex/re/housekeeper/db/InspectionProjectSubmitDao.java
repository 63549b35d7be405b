/*
 * Stages inspection tasks in the InspectionProjectSubmitEntity table, keyed by a String id, apart
 * from the InspectionProjectEntity task list. toSubmitEntity and toProjectEntity copy fields
 * between the two entity types, and toProjectEntity marks its result as submitted. insertOrUpdate
 * saves a staged entity. Reads return either the staged entities of a user, filtered by the
 * isSafeEqu flag, or a single InspectionProjectEntity found by raw SQL and mapped by
 * cursorToEntity. getSubmitEntityFromDb wraps that single lookup using the logged-in account from
 * LoginStoreUtil.
 */
package com.dornemex.re.housekeeper.db;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.stmt.Where;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InspectionProjectSubmitDao extends BaseDao<InspectionProjectSubmitEntity, String> {

    /**
     * Gives BaseDao the DatabaseHelper singleton, this table's name and the entity class; BaseDao
     * supplies the dao field used below.
     */
    public InspectionProjectSubmitDao() {
        super(DatabaseHelper.getInstance(), "InspectionProjectSubmitEntity", InspectionProjectSubmitEntity.class);
    }

    /**
     * createOrUpdate inserts when the entity's id is not yet stored and updates that row
     * otherwise. A SQLException is only printed, so a failed save goes unnoticed by the caller.
     */
    public void insertOrUpdate(InspectionProjectSubmitEntity mInspectionProjectSubmitEntity) {
        try {
            dao.createOrUpdate(mInspectionProjectSubmitEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<InspectionProjectSubmitEntity> findAllByUserId(String userId, boolean isSafeWhere) {
        try {
            // Only userId and the isSafeEqu flag filter rows, so staged tasks from every project
            // of that user come back together. distinct drops rows that are identical in every
            // column.
            Where<InspectionProjectSubmitEntity, String> eq = dao.queryBuilder().distinct().where().eq("userId", userId);
            handleSafeEquCondition(isSafeWhere, eq);
            // No match and any exception both end in an empty list, never null. Exceptions are
            // logged under the catch's tag.
            List<InspectionProjectSubmitEntity> query = eq.query();
            if (ListUtils.isEmpty(query)) {
                return new ArrayList<>();
            } else {
                return new ArrayList<>(query);
            }
        } catch (Exception e) {
            LogUtils.e("查询暂存巡检任务异常", e);
        }
        return new ArrayList<>();
    }

    /**
     * True selects isSafeEqu "1". False selects rows whose flag is NULL or anything else; the
     * explicit NULL test matters because SQL never treats NULL <> '1' as true. and(...) combines
     * the new test with the userId clause already on the where.
     */
    private void handleSafeEquCondition(boolean isSafeManage, Where<InspectionProjectSubmitEntity, String> where) throws SQLException {
        if (isSafeManage) {
            where.and().eq("isSafeEqu", "1");
        } else {
            where.and(where.isNull("isSafeEqu").or().ne("isSafeEqu", "1"), where);
        }
    }

    /**
     * Copies the task's fields one by one into a new staged entity; the String values are shared,
     * not duplicated. A null argument throws NullPointerException at the first field read.
     */
    public InspectionProjectSubmitEntity toSubmitEntity(InspectionProjectEntity oMaintainProjectEntity) {
        InspectionProjectSubmitEntity mInspectionProjectSubmitEntity = new InspectionProjectSubmitEntity();
        // idAddPlanDate is the value findSingle later matches on, so it must be copied for the
        // staged row to be found again.
        mInspectionProjectSubmitEntity.idAddPlanDate = oMaintainProjectEntity.idAddPlanDate;// 实体表设备id+实体表保养日期
        mInspectionProjectSubmitEntity.imgPathList = oMaintainProjectEntity.imgPathList;// 图片显示图片列表
        mInspectionProjectSubmitEntity.imgDataList = oMaintainProjectEntity.imgDataList;// 图片
        mInspectionProjectSubmitEntity.projectId = oMaintainProjectEntity.projectId;// 项目id
        mInspectionProjectSubmitEntity.BigImgUrl = oMaintainProjectEntity.BigImgUrl;//大图路径
        mInspectionProjectSubmitEntity.SmallImgUrl = oMaintainProjectEntity.SmallImgUrl;//小图路径
        mInspectionProjectSubmitEntity.insProId = oMaintainProjectEntity.insProId;// 巡检任务ID
        mInspectionProjectSubmitEntity.planDate = oMaintainProjectEntity.planDate;// 保养日期
        mInspectionProjectSubmitEntity.createTime = oMaintainProjectEntity.createTime;
        // isSubmitSuc is carried over unchanged here, unlike toProjectEntity, which forces it to
        // "1".
        mInspectionProjectSubmitEntity.isSubmitSuc = oMaintainProjectEntity.isSubmitSuc;
        mInspectionProjectSubmitEntity.userId = oMaintainProjectEntity.userId;// 执行人id
        mInspectionProjectSubmitEntity.userName = oMaintainProjectEntity.userName;// 执行人name
        mInspectionProjectSubmitEntity.urlList = oMaintainProjectEntity.urlList;// 图片地址列表
        mInspectionProjectSubmitEntity.equName = oMaintainProjectEntity.equName; // 设备名称
        mInspectionProjectSubmitEntity.id = oMaintainProjectEntity.id;// 实体表id
        mInspectionProjectSubmitEntity.ecId = oMaintainProjectEntity.ecId;// 实体表ec id
        mInspectionProjectSubmitEntity.equId = oMaintainProjectEntity.equId;// 实体表设备Id
        mInspectionProjectSubmitEntity.checkName = oMaintainProjectEntity.checkName;// 实体表检查项目
        mInspectionProjectSubmitEntity.methods = oMaintainProjectEntity.methods;// 实体表方法
        mInspectionProjectSubmitEntity.requirements = oMaintainProjectEntity.requirements;// 实体表要求
        mInspectionProjectSubmitEntity.isMai = oMaintainProjectEntity.isMai;// 实体表是否良好
        mInspectionProjectSubmitEntity.maiNumber = oMaintainProjectEntity.maiNumber;// 实体表维修单号
        mInspectionProjectSubmitEntity.description = oMaintainProjectEntity.description;// 描述
        mInspectionProjectSubmitEntity.status = oMaintainProjectEntity.status;// 状态
        mInspectionProjectSubmitEntity.level = oMaintainProjectEntity.level;// 紧急程度
        mInspectionProjectSubmitEntity.planDateTime = oMaintainProjectEntity.planDateTime;//巡检日期
        mInspectionProjectSubmitEntity.endDate = oMaintainProjectEntity.endDate;//巡检截止日期
        mInspectionProjectSubmitEntity.equipHitchTypeName = oMaintainProjectEntity.equipHitchTypeName;// 设备故障名称
        mInspectionProjectSubmitEntity.equipHitchTypeID = oMaintainProjectEntity.equipHitchTypeID;// 设备故障分类ID
        mInspectionProjectSubmitEntity.delayDate = oMaintainProjectEntity.delayDate;// 任务延期日期
        mInspectionProjectSubmitEntity.performDate = oMaintainProjectEntity.performDate;// 任务执行日期
        mInspectionProjectSubmitEntity.planDelayDate = oMaintainProjectEntity.planDelayDate;//计划日期
        mInspectionProjectSubmitEntity.scanSucImgPath = oMaintainProjectEntity.scanSucImgPath;// 扫描成功图片路径
        mInspectionProjectSubmitEntity.handlerName = oMaintainProjectEntity.handlerName;//经办人名称
        mInspectionProjectSubmitEntity.handlerID = oMaintainProjectEntity.handlerID;//经办人ID
        // Copying isSafeEqu keeps the staged row in the same safety group, so findAllByUserId with
        // the matching flag finds it.
        mInspectionProjectSubmitEntity.isSafeEqu = oMaintainProjectEntity.isSafeEqu;
        return mInspectionProjectSubmitEntity;
    }

    /**
     * Rebuilds a task entity from a staged one, field for field, as the reverse of toSubmitEntity.
     */
    public InspectionProjectEntity toProjectEntity(InspectionProjectSubmitEntity oMaintainProjectEntity) {
        InspectionProjectEntity mInspectionProjectEntity = new InspectionProjectEntity();
        mInspectionProjectEntity.idAddPlanDate = oMaintainProjectEntity.idAddPlanDate;// 实体表设备id+实体表保养日期
        mInspectionProjectEntity.imgPathList = oMaintainProjectEntity.imgPathList;// 图片显示图片列表
        mInspectionProjectEntity.imgDataList = oMaintainProjectEntity.imgDataList;// 图片
        mInspectionProjectEntity.projectId = oMaintainProjectEntity.projectId;// 项目id
        mInspectionProjectEntity.BigImgUrl = oMaintainProjectEntity.BigImgUrl;//大图路径
        mInspectionProjectEntity.SmallImgUrl = oMaintainProjectEntity.SmallImgUrl;//小图路径
        mInspectionProjectEntity.insProId = oMaintainProjectEntity.insProId;// 巡检任务ID
        mInspectionProjectEntity.planDate = oMaintainProjectEntity.planDate;// 巡检日期
        mInspectionProjectEntity.createTime = oMaintainProjectEntity.createTime;
        mInspectionProjectEntity.isSubmitSuc = oMaintainProjectEntity.isSubmitSuc;
        mInspectionProjectEntity.userId = oMaintainProjectEntity.userId;// 执行人id
        mInspectionProjectEntity.userName = oMaintainProjectEntity.userName;// 执行人name
        mInspectionProjectEntity.urlList = oMaintainProjectEntity.urlList;// 图片地址列表
        mInspectionProjectEntity.equName = oMaintainProjectEntity.equName; // 设备名称
        mInspectionProjectEntity.id = oMaintainProjectEntity.id;// 实体表id
        mInspectionProjectEntity.ecId = oMaintainProjectEntity.ecId;// 实体表ec id
        mInspectionProjectEntity.equId = oMaintainProjectEntity.equId;// 实体表设备Id
        mInspectionProjectEntity.checkName = oMaintainProjectEntity.checkName;// 实体表检查项目
        mInspectionProjectEntity.methods = oMaintainProjectEntity.methods;// 实体表方法
        mInspectionProjectEntity.requirements = oMaintainProjectEntity.requirements;// 实体表要求
        mInspectionProjectEntity.isMai = oMaintainProjectEntity.isMai;// 实体表是否良好
        mInspectionProjectEntity.maiNumber = oMaintainProjectEntity.maiNumber;// 实体表维修单号
        mInspectionProjectEntity.description = oMaintainProjectEntity.description;// 描述
        mInspectionProjectEntity.status = oMaintainProjectEntity.status;// 状态
        mInspectionProjectEntity.level = oMaintainProjectEntity.level;// 紧急程度
        mInspectionProjectEntity.planDateTime = oMaintainProjectEntity.planDateTime;//巡检日期
        mInspectionProjectEntity.endDate = oMaintainProjectEntity.endDate;//巡检截止日期
        mInspectionProjectEntity.equipHitchTypeName = oMaintainProjectEntity.equipHitchTypeName;// 设备故障名称
        mInspectionProjectEntity.equipHitchTypeID = oMaintainProjectEntity.equipHitchTypeID;// 设备故障分类ID
        mInspectionProjectEntity.delayDate = oMaintainProjectEntity.delayDate;// 任务延期日期
        mInspectionProjectEntity.performDate = oMaintainProjectEntity.performDate;// 任务执行日期
        mInspectionProjectEntity.planDelayDate = oMaintainProjectEntity.planDelayDate;//计划日期
        mInspectionProjectEntity.scanSucImgPath = oMaintainProjectEntity.scanSucImgPath;// 扫描成功图片路径
        // This assignment comes after the copy of isSubmitSuc above and overrides it. Every entity
        // built here reads as submitted, whatever the staged row held.
        mInspectionProjectEntity.isSubmitSuc = "1";
        mInspectionProjectEntity.handlerName = oMaintainProjectEntity.handlerName;//经办人名称
        mInspectionProjectEntity.handlerID = oMaintainProjectEntity.handlerID;//经办人ID
        mInspectionProjectEntity.isSafeEqu = oMaintainProjectEntity.isSafeEqu;
        return mInspectionProjectEntity;
    }


    /**
     * Returns a fresh empty entity, not null, when no row matches or the query fails, since the
     * exception is swallowed. The planDate argument is compared with the idAddPlanDate column.
     */
    public InspectionProjectEntity findSingle(String userID, String ecId, String projectId, String equID, String planDate) {
        InspectionProjectEntity inspectionProjectEntity = new InspectionProjectEntity();
        Cursor cursor = null;
        try {
            // Placeholders bind as equId, userId, idAddPlanDate, projectId. Each argument goes
            // through String.valueOf, so a null is bound as the text "null".
            String sql = "select distinct * from InspectionProjectSubmitEntity where equId=?"
                    + " and userId = ? and idAddPlanDate = ?"
                    + " and projectId = ?";
            // The query goes through the helper's readable database rather than the ORMLite dao,
            // so rows come back as a raw cursor for cursorToEntity.
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                    sql, new String[]{String.valueOf(equID), String.valueOf(userID), String.valueOf(planDate),
                            String.valueOf(projectId)});
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToNext()) {// 判断结果是否为空
                inspectionProjectEntity = cursorToEntity(cursor);
            }
        } catch (Exception e) {
        } finally {
            // Closed on every path, including after a swallowed exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return inspectionProjectEntity;
    }

    /**
     * Fills findSingle from the login store: the customer id as userId, the user name as ecId and
     * the stored project id. The task's equId and idAddPlanDate are passed as given.
     * oInsSubmitEntity must be non-null, because its fields are read directly.
     */
    public InspectionProjectEntity getSubmitEntityFromDb(InspectionProjectEntity
                                                                 oInsSubmitEntity, Context context) {

        InspectionProjectEntity mInsSubmitEntityFromDb = findSingle(LoginStoreUtil.getCustomerId(context),
                LoginStoreUtil.getUserName(context),
                LoginStoreUtil.getProjectId(context),
                oInsSubmitEntity.equId, oInsSubmitEntity.idAddPlanDate);

        // 如果提交的实体从数据库里找不到，就空实例化新的
        if (mInsSubmitEntityFromDb == null) {
            mInsSubmitEntityFromDb = new InspectionProjectEntity();
        }
        // Callers get either the stored row's fields or an entity with every field at its default.
        return mInsSubmitEntityFromDb;
    }

    /**
     * 巡检的项目
     */
    private InspectionProjectEntity cursorToEntity(Cursor cursor) {

        // Mirrors the task dao's column mapping, with isSafeEqu added. It reads the current row of
        // a query on the submit table, so that table must hold every column named here.
        // getColumnIndex gives -1 for any column that is absent.
        InspectionProjectEntity mInspectionProjectEntity = new InspectionProjectEntity();
        mInspectionProjectEntity.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));// 实体表设备id+实体表保养日期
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
        mInspectionProjectEntity.projectId = cursor.getString(cursor.getColumnIndex("projectId")); // 项目id
        mInspectionProjectEntity.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));// 图片
        mInspectionProjectEntity.level = cursor.getString(cursor.getColumnIndex("level"));// 紧急程度
        mInspectionProjectEntity.planDateTime = cursor.getString(cursor.getColumnIndex("planDateTime"));// 巡检日期
        mInspectionProjectEntity.endDate = cursor.getString(cursor.getColumnIndex("endDate"));// 任务截止日期
        mInspectionProjectEntity.equipHitchTypeName = cursor.getString(cursor.getColumnIndex("equipHitchTypeName"));// 设备故障名称
        mInspectionProjectEntity.equipHitchTypeID = cursor.getString(cursor.getColumnIndex("equipHitchTypeID"));// 设备故障分类ID
        mInspectionProjectEntity.delayDate = cursor.getString(cursor.getColumnIndex("delayDate"));// 巡检延期日期
        mInspectionProjectEntity.performDate = cursor.getString(cursor.getColumnIndex("performDate"));// 巡检执行日期
        mInspectionProjectEntity.planDelayDate = cursor.getString(cursor.getColumnIndex("planDelayDate"));// 计划日期
        mInspectionProjectEntity.scanSucImgPath = cursor.getString(cursor.getColumnIndex("scanSucImgPath"));
        mInspectionProjectEntity.handlerName = cursor.getString(cursor.getColumnIndex("handlerName"));//经办人名称
        mInspectionProjectEntity.handlerID = cursor.getString(cursor.getColumnIndex("handlerID"));//经办人ID
        mInspectionProjectEntity.isSafeEqu = cursor.getString(cursor.getColumnIndex("isSafeEqu"));
        return mInspectionProjectEntity;
    }
}
