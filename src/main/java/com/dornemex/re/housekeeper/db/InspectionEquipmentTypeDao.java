/*
 * Stores and reads inspection equipment types in the local database, scoped by user and project.
 * Writes use the inherited ORMLite dao's createOrUpdate, so an entity whose id is already stored
 * is updated instead of added again. queryFirst reads through ORMLite. findAll runs raw SQL on the
 * shared DatabaseHelper and turns each cursor row into an entity with cursorToEntity. delete
 * narrows rows by project and user, then by the isSafeEqu flag, splitting safety-managed types
 * from the rest.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InspectionEquipmentTypeDao extends BaseDao<InspectionEquipmentTypeEntity, Long> {
    public InspectionEquipmentTypeDao() {
        super(DatabaseHelper.getInstance(), "InspectionEquipmentTypeEntity", InspectionEquipmentTypeEntity.class);
    }

    /**
     * A SQLException is only printed, so the caller cannot tell that the save failed.
     */
    public void insertOrUpdate(InspectionEquipmentTypeEntity mInspectionEquipmentTypeEntity) {
        try {
            dao.createOrUpdate(mInspectionEquipmentTypeEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list does nothing. Each element is saved on its own, so a failing one is printed and
     * the rest are still saved.
     */
    public void insertOrUpdateList(ArrayList<InspectionEquipmentTypeEntity> mList) {
        if (null != mList) {
            for (int i = 0; i < mList.size(); i++) {
                try {
                    dao.createOrUpdate(mList.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //查询系统参数的(取第一个对象)
    public InspectionEquipmentTypeEntity queryFirst(String userId, Object projectId) {
        InspectionEquipmentTypeEntity mInspectionEquipmentTypeEntity = null;
        try {
            // Both userId and projectId must match. With no orderBy, the database decides which
            // matching row comes first.
            Where where = dao.queryBuilder().where();
            where.eq("userId", userId).and().eq("projectId", projectId);
            List<InspectionEquipmentTypeEntity> query = where.query();
            // When nothing matches, get(0) throws IndexOutOfBoundsException and the catch logs it.
            // The method then returns null, so callers must check for it.
            mInspectionEquipmentTypeEntity = query.get(0);
        } catch (Exception e) {
            LogUtils.e("巡检系统参数", e);
        }
        return mInspectionEquipmentTypeEntity;
    }

    public List<InspectionEquipmentTypeEntity> findAll(String isSafeWhere, String userId, String status, String projectId) {

        Cursor cursor = null;
        try {
            String sql = "select distinct * from InspectionEquipmentTypeEntity where userId=? and projectId = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                    sql, new String[]{String.valueOf(userId), String.valueOf(projectId)});
            if (null == cursor)
                return new ArrayList<InspectionEquipmentTypeEntity>();
            List<InspectionEquipmentTypeEntity> mList = new ArrayList<>();
            while (cursor.moveToNext()) {
                InspectionEquipmentTypeEntity mInspectionEquipmentTypeEntity = cursorToEntity(cursor);
                mList.add(mInspectionEquipmentTypeEntity);
            }
            // An empty result, like any swallowed exception, falls through to the empty list at
            // the end, so callers never get null.
            if (mList.size() > 0)
                return mList;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 如果没有则返回一个空List
        return new ArrayList<InspectionEquipmentTypeEntity>();
    }


    /**
     * 巡检设备类型
     */
    private InspectionEquipmentTypeEntity cursorToEntity(Cursor cursor) {
        // Reads the cursor's current row, so the caller must already have moved onto one. Every
        // field is read as text by column name, and getColumnIndex gives -1 for a column the table
        // lacks.
        InspectionEquipmentTypeEntity mInspectionEquipmentTypeEntity = new InspectionEquipmentTypeEntity();

        mInspectionEquipmentTypeEntity.equTypeID = cursor.getString(cursor
                .getColumnIndex("equTypeID")); // 设备id
        mInspectionEquipmentTypeEntity.name = cursor.getString(cursor
                .getColumnIndex("name")); // 设备短名称
        mInspectionEquipmentTypeEntity.longName = cursor.getString(cursor
                .getColumnIndex("longName")); // 设备长名称
        mInspectionEquipmentTypeEntity.alreadyNum = cursor.getString(cursor
                .getColumnIndex("alreadyNum")); // 已完成数量
        mInspectionEquipmentTypeEntity.todayWaitNum = cursor.getString(cursor.getColumnIndex("todayWaitNum"));// 当天需完成数量
        mInspectionEquipmentTypeEntity.historyWaitNum = cursor.getString(cursor.getColumnIndex("historyWaitNum"));// 历史任务数量
        mInspectionEquipmentTypeEntity.bookZipState = cursor.getString(cursor.getColumnIndex("bookZipState"));// zip标记位
        mInspectionEquipmentTypeEntity.processInfo = cursor.getString(cursor.getColumnIndex("processInfo"));// 数据进度
        mInspectionEquipmentTypeEntity.insIsPhoto = cursor.getString(cursor.getColumnIndex("insIsPhoto"));// 拍摄
        mInspectionEquipmentTypeEntity.insNormalIsPhoto = cursor.getString(cursor.getColumnIndex("insNormalIsPhoto"));// 正常拍摄
        mInspectionEquipmentTypeEntity.insAbNormalIsPhoto = cursor.getString(cursor.getColumnIndex("insAbNormalIsPhoto"));// 异常拍摄
        mInspectionEquipmentTypeEntity.equTypeName = cursor.getString(cursor.getColumnIndex("equTypeName"));//设备类型全称
        mInspectionEquipmentTypeEntity.insIsPhotographOnly = cursor.getString(cursor.getColumnIndex("insIsPhotographOnly"));//是否只允许拍摄
        mInspectionEquipmentTypeEntity.isSubmitEquInsPlanEntryTogether = cursor.getString(cursor.getColumnIndex("isSubmitEquInsPlanEntryTogether"));//是否允许整单提交并且不能绑定设备

        return mInspectionEquipmentTypeEntity;
    }

    /**
     * 删除指定DB
     */
    public void deleteAll() {
        deleteAll("InspectionEquipmentTypeEntity");
    }

    public void delete(String userId, String projectId, boolean isSafeWhere) {
        try {
            DeleteBuilder<InspectionEquipmentTypeEntity, Long> deleteBuilder = dao.deleteBuilder();
            Where<InspectionEquipmentTypeEntity, Long> where = deleteBuilder.where();
            where.eq("projectId", projectId).and().eq("userId", userId);
            handleSafeEquCondition(isSafeWhere, where);
            // The delete runs inside this log call: deleteBuilder.delete() is evaluated while the
            // message is built and its row count is printed, so removing the log line removes the
            // delete.
            LogUtils.d("删除巡检设备类型,安全管理:" + isSafeWhere + ",数量:" + deleteBuilder.delete());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the isSafeEqu test to a where that already holds earlier clauses. True requires "1".
     * False builds "isSafeEqu IS NULL OR isSafeEqu <> '1'", and and(...) joins it to the earlier
     * clause with AND. The NULL test is needed because in SQL NULL <> '1' is not true, so rows
     * without a flag would otherwise drop out.
     */
    private void handleSafeEquCondition(boolean isSafeManage, Where<InspectionEquipmentTypeEntity, Long> where) throws SQLException {
        if (isSafeManage) {
            where.and().eq("isSafeEqu", "1");
        } else {
            where.and(where.isNull("isSafeEqu").or().ne("isSafeEqu", "1"), where);
        }
    }
}
