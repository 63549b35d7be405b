/*
 * Keeps a check problem's records in the CheckProblemNumberEntity table. Lists of records are
 * saved with create-or-update through the inherited dao, and raw deletes remove them per building
 * or per problem. They are read back per problem with raw SQL whose rows cursorToEntity maps by
 * column name. Every statement also filters on userId and projectId. Write errors are printed,
 * read errors are swallowed, and the finder returns an empty list rather than null.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckProblemNumberEntity;

import java.sql.SQLException;
import java.util.ArrayList;

/**检查问题-整改.修复.验收记录Dao
 * */
public class CheckProblemNumberDao extends BaseDao<CheckProblemNumberEntity, String> {

    /**
     * Binds the base class to the shared DatabaseHelper instance and the CheckProblemNumberEntity
     * table named in the SQL below.
     */
    public CheckProblemNumberDao() {
        super(DatabaseHelper.getInstance(), "CheckProblemNumberEntity",
                CheckProblemNumberEntity.class);
    }

    /**
     * 插入或者更新数据
     */
    public void insertOrUpdateList(ArrayList<CheckProblemNumberEntity> entities) {
        // Saves each entity separately, with no transaction. A failing one is printed and skipped
        // while the rest are still written, and a null list is ignored.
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
     * The statement filters on userId, checkBatchID, buildingId and projectId, bound in that order
     * rather than in parameter order. A null value becomes the text "null" through String.valueOf.
     */
    public void deleteAllByType(String checkBatchId, String buildingId, String userId, String projectId, String type) {
        String sql = "delete from CheckProblemNumberEntity where userId=? " +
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
    public void deleteAllByCheckProblemId(String checkProblemId, String userId,String projectId) {
        // Matching on checkProblemId removes every record of that problem for the given user and
        // project in one statement.
        String sql = "delete from CheckProblemNumberEntity where checkProblemId=? and userId = ? and projectId = ?";
        try {
            dao.executeRaw(sql, String.valueOf(checkProblemId), String.valueOf(userId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a problem's records matched on checkProblemId, userId and projectId. The SQL has no
     * ORDER BY, so the list comes back in whatever order SQLite yields.
     */
    public ArrayList<CheckProblemNumberEntity> findByCheckProblemId(String checkProblemId, String ecId, String userId, String checkBatchId, String projectId) {
        String sql = "select distinct * from CheckProblemNumberEntity where checkProblemId=? " +
                "and userId = ? and projectId = ?";
        ArrayList<CheckProblemNumberEntity> entities = new ArrayList<CheckProblemNumberEntity>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance()
                    .getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(checkProblemId),
                            String.valueOf(userId), String.valueOf(projectId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    entities.add(cursorToEntity(cursor));
                }
                // With no rows the method falls through to the fresh empty list at the end, so the
                // result is never null.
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
        // Also reached after an exception, in which case rows already read are dropped and the
        // caller gets an empty list.
        return new ArrayList<CheckProblemNumberEntity>();
    }

    /**
     * 将cursor转为实体
     */
    private CheckProblemNumberEntity cursorToEntity(Cursor cursor) {
        // Maps columns by name, so each name here must exist in the table. _index is read as a
        // long and the rest as strings.
        CheckProblemNumberEntity entity = new CheckProblemNumberEntity();
        entity.id = cursor.getString(cursor.getColumnIndex("id"));
        entity.checkRoomID = cursor.getString(cursor.getColumnIndex("checkRoomID"));
        entity.questionID = cursor.getString(cursor.getColumnIndex("questionID"));
        entity.questionName = cursor.getString(cursor.getColumnIndex("questionName"));
        entity.description = cursor.getString(cursor.getColumnIndex("description"));
        entity.status = cursor.getString(cursor.getColumnIndex("status"));
        entity.checkPartID = cursor.getString(cursor.getColumnIndex("checkPartID"));
        entity.checkPartName = cursor.getString(cursor.getColumnIndex("checkPartName"));
        entity.checkItemID = cursor.getString(cursor.getColumnIndex("checkItemID"));
        entity.checkItemName = cursor.getString(cursor.getColumnIndex("checkItemName"));
        entity.remade = cursor.getString(cursor.getColumnIndex("remade"));
        entity.number = cursor.getString(cursor.getColumnIndex("number"));
        entity.rectificationTime = cursor.getString(cursor.getColumnIndex("rectificationTime"));
        entity.recheckResult = cursor.getString(cursor.getColumnIndex("recheckResult"));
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
        entity.checkItemDescriptionName = cursor.getString(cursor.getColumnIndex("checkItemDescriptionName"));
        entity._id = cursor.getString(cursor.getColumnIndex("_id"));
        entity._index = cursor.getLong(cursor.getColumnIndex("_index"));
        entity.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
        return entity;
    }
}
