/*
 * Keeps the history records of check problems in the CheckProblemRecordEntity table. Records are
 * saved singly or as lists with create-or-update through the inherited dao, and raw deletes remove
 * them per building or per problem. They are read back per problem with raw SQL, oldest first, and
 * mapped in cursorToEntity. Every statement also filters on userId and projectId. Errors are
 * printed or swallowed, so callers see no exceptions, and the finder returns an empty list rather
 * than null.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckProblemRecordEntity;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 检查问题-记录
 * */
public class CheckProblemRecordDao extends BaseDao<CheckProblemRecordEntity, String> {

    /**
     * Binds the base class to the shared DatabaseHelper instance and the CheckProblemRecordEntity
     * table used in the raw SQL.
     */
    public CheckProblemRecordDao() {
        super(DatabaseHelper.getInstance(), "CheckProblemRecordEntity",
                CheckProblemRecordEntity.class);
    }

    /**
     * 插入或者更新数据
     */
    public void insertOrUpdate(CheckProblemRecordEntity entity){
        // A failure is printed and swallowed, so the caller is not told whether the record was
        // stored.
        try{
            dao.createOrUpdate(entity);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * 插入或者更新数据
     */
    public void insertOrUpdateList(ArrayList<CheckProblemRecordEntity> entities) {
        // Each record is written independently, with no transaction. One failure is printed and
        // the loop continues, and a null list does nothing.
        if (entities != null){
            for (int i=0; i<entities.size();i++){
                try{
                    dao.createOrUpdate(entities.get(i));
                }catch (SQLException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The placeholders take userId, checkBatchID, buildingId and projectId in that order, which
     * differs from the parameter order.
     */
    public void deleteAllByType(String checkBatchId, String buildingId, String userId, String projectId, String type) {
        String sql = "delete from CheckProblemRecordEntity where userId=? " +
                "and checkBatchID = ? and buildingId = ? " +
                "and projectId = ?";
        try {
            dao.executeRaw(sql, String.valueOf(userId), String.valueOf(checkBatchId), String.valueOf(buildingId),
                    String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据CheckProblemId来删除问题
     */
    public void deleteAllByCheckProblemId(String checkProblemId, String userId, String projectId) {
        // Removes all of one problem's records for the given user and project in a single
        // statement.
        String sql = "delete from CheckProblemRecordEntity where checkProblemId=? and userId = ? and projectId = ?";
        try {
            dao.executeRaw(sql, String.valueOf(checkProblemId), String.valueOf(userId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the detail list, which is newest first, records here are ordered by createTime
     * ascending, so the oldest record comes first.
     */
    public ArrayList<CheckProblemRecordEntity> findByCheckProblemId(String checkProblemId, String ecId, String userId, String checkBatchId, String projectId) {
        String sql = "select distinct * from CheckProblemRecordEntity where checkProblemId=? " +
                "and userId = ? and projectId = ? order by createTime asc";
        ArrayList<CheckProblemRecordEntity> entities = new ArrayList<CheckProblemRecordEntity>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance()
                    .getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(checkProblemId),
                            String.valueOf(userId), String.valueOf(projectId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    entities.add(cursorToEntity(cursor));
                }
                // No rows means falling through to the fresh empty list below, so callers never
                // receive null.
                if (entities.size() > 0) {
                    return entities;
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also the result after any exception, and any rows read before the failure are discarded.
        return new ArrayList<CheckProblemRecordEntity>();
    }

    /**
     * 将cursor转为实体
     */
    private CheckProblemRecordEntity cursorToEntity(Cursor cursor) {
        // Reads each column by name, so all listed columns must exist. _index is read as a long
        // and the rest as strings.
        CheckProblemRecordEntity entity = new CheckProblemRecordEntity();
        entity.id = cursor.getString(cursor.getColumnIndex("id"));
        entity.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        entity.employeeName = cursor.getString(cursor.getColumnIndex("employeeName"));
        entity.description = cursor.getString(cursor.getColumnIndex("description"));
        entity.state = cursor.getString(cursor.getColumnIndex("state"));
        entity.returnReason = cursor.getString(cursor.getColumnIndex("returnReason"));
        entity.number = cursor.getString(cursor.getColumnIndex("number"));
        entity.childStatus = cursor.getString(cursor.getColumnIndex("childStatus"));
        entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));
        entity.imgPathList = cursor.getString(cursor.getColumnIndex("imgPathList"));
        entity.urlList = cursor.getString(cursor.getColumnIndex("urlList"));
        entity.checkProblemId = cursor.getString(cursor.getColumnIndex("checkProblemId"));
        entity.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
        entity.checkBuildingId = cursor.getString(cursor.getColumnIndex("checkBuildingId"));
        entity.roomId = cursor.getString(cursor.getColumnIndex("roomId"));
        entity.type = cursor.getString(cursor.getColumnIndex("type"));
        entity.remade = cursor.getString(cursor.getColumnIndex("remade"));
        entity._id = cursor.getString(cursor.getColumnIndex("_id"));
        entity._index = cursor.getLong(cursor.getColumnIndex("_index"));
        entity.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
        return entity;
    }
}
