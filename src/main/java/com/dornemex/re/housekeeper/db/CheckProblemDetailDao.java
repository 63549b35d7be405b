/*
 * Stores and reads check-problem detail rows for one user and project. Writes go through the
 * inherited dao: create-or-update and filtered deletes. Reads run raw SQL on the helper's readable
 * database, and cursorToEntity maps each row by column name. Every query and delete also binds
 * userId and projectId, so rows of different users or projects stay apart. Write failures are
 * printed and swallowed, and read failures are swallowed silently. Callers therefore never see an
 * exception, and the finders never return null.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 检查问题详情表
 * */
public class CheckProblemDetailDao extends BaseDao<CheckProblemDetailEntity, String> {

    /**
     * Binds the base class to the shared DatabaseHelper instance and to the
     * CheckProblemDetailEntity table, which is the table name all the raw SQL below uses.
     */
    public CheckProblemDetailDao() {
        super(DatabaseHelper.getInstance(), "CheckProblemDetailEntity",
                CheckProblemDetailEntity.class);
    }

    /**
     * Deletes one room's details in a batch for the given user, project and type. Each value goes
     * through String.valueOf, so a null becomes the text "null" and matches only rows that store
     * that text.
     */
    public void deleteAllByRoomId(String checkBatchID, String roomId, String userId, String projectId, String type) {
        String sql = "delete from CheckProblemDetailEntity where checkBatchID=? " +
                "and roomId = ? and userId = ? and projectId = ? " +
                "and type = ?";
        try {
            dao.executeRaw(sql, String.valueOf(checkBatchID), String.valueOf(roomId), String.valueOf(userId),
                    String.valueOf(projectId), String.valueOf(type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists one room's details in a batch, newest createTime first. The filter uses checkBatchID,
     * roomId, userId, projectId, type and, when given, status.
     */
    public ArrayList<CheckProblemDetailEntity> findAll(String checkBatchId, String roomId, String ecId, String userId, String buildingId, String projectId, String type, String status) {
        String sql;
        String[] args;
        // When TextUtil.isNull reports no status, rows of every status are returned. Otherwise
        // only rows equal to status are returned, and status is bound as given rather than through
        // String.valueOf.
        if (TextUtil.isNull(status)) {
            sql = "select distinct * from CheckProblemDetailEntity where checkBatchID=? " +
                    "and roomId = ? and userId = ? and projectId = ? " +
                    "and type = ? order by createTime desc";
            args = new String[]{String.valueOf(checkBatchId), String.valueOf(roomId), String.valueOf(userId),
                    String.valueOf(projectId), String.valueOf(type)};
        } else {
            sql = "select distinct * from CheckProblemDetailEntity where checkBatchID=? " +
                    "and roomId = ? and userId = ? and projectId = ? " +
                    "and type = ? and status = ? order by createTime desc";
            args = new String[]{String.valueOf(checkBatchId), String.valueOf(roomId), String.valueOf(userId),
                    String.valueOf(projectId), String.valueOf(type), status};
        }
        ArrayList<CheckProblemDetailEntity> entities = new ArrayList<CheckProblemDetailEntity>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance()
                    .getReadableDatabase().rawQuery(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    entities.add(cursorToEntity(cursor));
                }
                // A query with no rows falls through to the fresh list at the end, so callers get
                // an empty list, never null.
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
        // Also reached after any exception, and rows read before it are discarded. For example, if
        // the third of five rows fails to map, the caller gets an empty list rather than two rows.
        return new ArrayList<CheckProblemDetailEntity>();
    }

    /**
     * 插入或者更新数据
     */
    public void insertOrUpdateList(ArrayList<CheckProblemDetailEntity> entities) {
        // Saves each entity on its own, with no transaction. A failure is printed and the loop
        // goes on, so earlier writes stay and later ones still run. A null list is ignored.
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
     * 插入或者更新数据
     */
    public void insertOrUpdate(CheckProblemDetailEntity entity){
        // A failure is printed and swallowed, so the caller cannot tell whether the row was saved.
        try{
            dao.createOrUpdate(entity);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes a whole building's details in a batch for one user, project and type. The
     * placeholders start with userId, so the argument order below differs from the parameter order
     * and must stay in step with the SQL.
     */
    public void deleteAllByType(String checkBatchId, String buildingId, String userId, String projectId, String type) {
        String sql = "delete from CheckProblemDetailEntity where userId=? and " +
                "checkBatchID = ? and buildingId = ? " +
                "and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, String.valueOf(userId), String.valueOf(checkBatchId), String.valueOf(buildingId),
                    String.valueOf(projectId), String.valueOf(type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the detail with this id only within the given user and project, so the same id under
     * another user or project is kept.
     */
    public void deleteAllById(String id, String userId, String projectId) {
        String sql = "delete from CheckProblemDetailEntity where id=? and userId = ? and projectId = ?";
        try {
            dao.executeRaw(sql, String.valueOf(id), String.valueOf(userId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on id, userId and projectId only. The loop returns on the first row it reaches.
     */
    public CheckProblemDetailEntity findById(String id, String ecId, String userId, String checkBatchId, String projectId) {
        String sql = "select distinct * from CheckProblemDetailEntity where id=? " +
                "and userId = ? and projectId = ?";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance()
                    .getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(id),
                            String.valueOf(userId), String.valueOf(projectId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    return cursorToEntity(cursor);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no match, or after an exception, a blank entity comes back instead of null, so
        // callers must check its fields to tell a miss from a hit.
        return new CheckProblemDetailEntity();
    }


    /**
     * 将cursor转为实体
     */
    private CheckProblemDetailEntity cursorToEntity(Cursor cursor) {
        // Copies each column by name, so every name read here must exist in the result.
        // getColumnIndex gives -1 for a missing column, the read then fails, and the finders'
        // catch turns that into an empty result.
        CheckProblemDetailEntity entity = new CheckProblemDetailEntity();
        entity.number = cursor.getString(cursor.getColumnIndex("number"));
        entity.rectificationTime = cursor.getString(cursor.getColumnIndex("rectificationTime"));
        entity.recheckResult = cursor.getString(cursor.getColumnIndex("recheckResult"));
        entity.id = cursor.getString(cursor.getColumnIndex("id"));
        entity.checkRoomID = cursor.getString(cursor.getColumnIndex("checkRoomID"));
        entity.description = cursor.getString(cursor.getColumnIndex("description"));
        entity.status = cursor.getString(cursor.getColumnIndex("status"));
        entity.checkPartID = cursor.getString(cursor.getColumnIndex("checkPartID"));
        entity.checkPartName = cursor.getString(cursor.getColumnIndex("checkPartName"));
        entity.checkItemID = cursor.getString(cursor.getColumnIndex("checkItemID"));
        entity.checkItemName = cursor.getString(cursor.getColumnIndex("checkItemName"));
        entity.remade = cursor.getString(cursor.getColumnIndex("remade"));
        entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));
        entity.imgPathList = cursor.getString(cursor.getColumnIndex("imgPathList"));
        entity.urlList = cursor.getString(cursor.getColumnIndex("urlList"));
        entity.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
        entity.checkBuildingId = cursor.getString(cursor.getColumnIndex("checkBuildingId"));
        entity.roomId = cursor.getString(cursor.getColumnIndex("roomId"));
        entity.type = cursor.getString(cursor.getColumnIndex("type"));
        entity._id = cursor.getString(cursor.getColumnIndex("_id"));
        entity.checkRoomPartName = cursor.getString(cursor.getColumnIndex("checkRoomPartName"));
        entity.checkItemDescriptionName = cursor.getString(cursor.getColumnIndex("checkItemDescriptionName"));
        entity.creator = cursor.getString(cursor.getColumnIndex("creator"));
        entity.checkItemDescriptionID = cursor.getString(cursor.getColumnIndex("checkItemDescriptionID"));
        entity.roomModelName = cursor.getString(cursor.getColumnIndex("roomModelName"));
        entity.roomModelImageName = cursor.getString(cursor.getColumnIndex("roomModelImageName"));
        entity.supplierName = cursor.getString(cursor.getColumnIndex("supplierName"));
        entity.checkDate = cursor.getString(cursor.getColumnIndex("checkDate"));
        entity.supplierID = cursor.getString(cursor.getColumnIndex("supplierID"));
        entity.returned = cursor.getString(cursor.getColumnIndex("returned"));
        entity.canceld = cursor.getString(cursor.getColumnIndex("canceld"));
        entity.cancelReason = cursor.getString(cursor.getColumnIndex("cancelReason"));
        entity.cancelExplain = cursor.getString(cursor.getColumnIndex("cancelExplain"));
        entity.returnReason = cursor.getString(cursor.getColumnIndex("returnReason"));
        entity.returnExplain = cursor.getString(cursor.getColumnIndex("returnExplain"));
        // _index is the only column read as a long; the rest are read as strings.
        entity._index = cursor.getLong(cursor.getColumnIndex("_index"));
        entity.urgency = cursor.getString(cursor.getColumnIndex("urgency"));
        entity.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        entity.checkRoomPartID = cursor.getString(cursor.getColumnIndex("checkRoomPartID"));
        entity.roomModelImageID = cursor.getString(cursor.getColumnIndex("roomModelImageID"));
        entity.checkProblemType = cursor.getString(cursor.getColumnIndex("checkProblemType"));
        entity.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
        entity.responsibilityUnitName = cursor.getString(cursor.getColumnIndex("responsibilityUnitName"));
        return entity;
    }
}
