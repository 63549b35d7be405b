/*
 * Keeps room model image rows in the RoomModelImageEntity table, scoped by check batch, room or
 * building, user, project and type. A list is written row by row through the ORMLite dao, and raw
 * DELETEs clear either a whole building or one room. Raw SELECTs on the shared DatabaseHelper's
 * readable database read images back through cursorToEntity. Failures are printed or swallowed, so
 * the finders return an empty list or an empty entity.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.RoomModelImageEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class RoomModelImageDao extends BaseDao<RoomModelImageEntity, Long> {

    public RoomModelImageDao() {
        super(DatabaseHelper.getInstance(), RoomModelImageEntity.class.getSimpleName(),
                RoomModelImageEntity.class);
    }

    /**
     * A null list is ignored. Each createOrUpdate has its own try, so a failed row does not stop
     * the rest.
     */
    public void insertOrUpdateList(ArrayList<RoomModelImageEntity> resultList) {
        if (resultList == null)
            return;
        for (int i = 0; i < resultList.size(); i++) {
            try {
                RoomModelImageEntity result = resultList.get(i);
                dao.createOrUpdate(result);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Arguments are passed in placeholder order (userId, checkBatchID, buildingId, projectId,
     * type), which differs from the parameter order.
     */
    public void deleteAllByType(String checkBatchID, String buildingId, String userId, String projectId, String type) {
        String sql = "delete from RoomModelImageEntity where userId = ? and checkBatchID = ?"
                + " and buildingId = ? and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, userId, checkBatchID, buildingId, projectId, type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the images of one room of a batch. Placeholder order and parameter order match here.
     */
    public void deleteAllByRoomId(String checkBatchID, String roomId, String userId, String projectId, String type) {
        String sql = "delete from RoomModelImageEntity where checkBatchID = ?"
                + " and roomId = ? and userId = ? and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, checkBatchID, roomId, userId, projectId, type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the images of one room in a batch, sorted by _index ascending, so display order
     * follows the stored _index values: rows with _index 3, 1, 2 come back as 1, 2, 3. No match or
     * an error gives an empty list, and the cursor is closed in finally.
     */
    public ArrayList<RoomModelImageEntity> findAll(String checkBatchID, String roomId, String buildingId,
                                                   String userId, String customerId, String projectId, String type) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from RoomModelImageEntity where checkBatchID = ?" +
                    " and roomId = ? and userId" +
                    " = ? and projectId = ? and type = ? order by _index asc";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{checkBatchID, roomId, userId, projectId, type});
            if (cursor == null) {
                return new ArrayList<>();
            }
            // 将Cursor中的数据转换为实体类对象
            ArrayList<RoomModelImageEntity> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(cursorToEntity(cursor));
            }
            if (list.size() > 0) {
                return list;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }


    /**
     * Looks up by id, userId and projectId only and takes the first row. It returns a new empty
     * entity when nothing matches or the query fails, never null.
     */
    public RoomModelImageEntity findById(String id, String checkBatchID, String userId, String roomId, String projectId) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from RoomModelImageEntity where id = ? and userId" +
                    " = ? and projectId = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{id, userId, projectId});
            if (cursor == null) {
                return new RoomModelImageEntity();
            }
            // 将Cursor中的数据转换为实体类对象
            if (cursor.moveToNext()) {
                return cursorToEntity(cursor);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new RoomModelImageEntity();
    }

    /**
     * _index is read with getLong so it keeps its numeric sort value. Every other column is read
     * by name as a string.
     */
    private RoomModelImageEntity cursorToEntity(Cursor cursor) {
        RoomModelImageEntity entity = new RoomModelImageEntity();
        entity.id = cursor.getString(cursor.getColumnIndex("id"));
        entity.roomModelId = cursor.getString(cursor.getColumnIndex("roomModelId"));
        entity.url = cursor.getString(cursor.getColumnIndex("url"));
        entity.height = cursor.getString(cursor.getColumnIndex("height"));
        entity.width = cursor.getString(cursor.getColumnIndex("width"));
        entity.name = cursor.getString(cursor.getColumnIndex("name"));
        entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
        entity.checkBuildingId = cursor.getString(cursor.getColumnIndex("checkBuildingId"));
        entity.roomId = cursor.getString(cursor.getColumnIndex("roomId"));
        entity.type = cursor.getString(cursor.getColumnIndex("type"));
        entity._id = cursor.getString(cursor.getColumnIndex("_id"));
        entity._index = cursor.getLong(cursor.getColumnIndex("_index"));
        entity.roomModelName = cursor.getString(cursor.getColumnIndex("roomModelName"));

        entity.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
        return entity;
    }

}
