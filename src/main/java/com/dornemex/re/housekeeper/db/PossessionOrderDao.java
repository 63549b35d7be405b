/*
 * Keeps possession order rows in the PossessionOrderEntity table, scoped by user, project and a
 * type value. Rows are written one at a time with the ORMLite dao. Raw DELETEs remove either a
 * whole building of a check batch or a single room. The two finders run raw SELECTs on the shared
 * DatabaseHelper's readable database and map rows with cursorToEntity. Errors are swallowed, so
 * the finders return an empty list or an empty entity instead of throwing.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class PossessionOrderDao extends BaseDao<PossessionOrderEntity, String> {

    public PossessionOrderDao() {
        super(DatabaseHelper.getInstance(), PossessionOrderEntity.class.getSimpleName(),
                PossessionOrderEntity.class);
    }

    /**
     * createOrUpdate inserts or updates by the entity's id, and a SQLException is only printed.
     */
    public void insertOrUpdate(PossessionOrderEntity result) {
        try {
            dao.createOrUpdate(result);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every order of one check batch and building for the user, project and type. The
     * arguments passed to executeRaw follow the placeholder order (userId, checkBatchID,
     * buildingId, projectId, type), not the parameter order of this method.
     */
    public void deleteAllByType(String checkBatchID, String buildingId, String userId, String projectId, String type) {
        String sql = "delete from PossessionOrderEntity where userId = ? and checkBatchID = ?"
                + " and buildingId = ? and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, userId, checkBatchID, buildingId, projectId, type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the orders of one room of a batch. Here the placeholder order is the same as the
     * parameter order.
     */
    public void deleteAllByRoomId(String checkBatchID, String roomId, String userId, String projectId, String type) {
        String sql = "delete from PossessionOrderEntity where checkBatchID = ?"
                + " and roomId = ? and userId = ? and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, checkBatchID, roomId, userId, projectId, type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on room, user, project and type with no checkBatchID condition, so orders for the
     * same room come back from every batch. No match, a null cursor or an exception gives an empty
     * list, and the cursor is closed in finally.
     */
    public ArrayList<PossessionOrderEntity> findByRoomIdNotCheckBatchID(String roomId, String buildingId,
                                                                 String userId, String customerId, String projectId, String type) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from PossessionOrderEntity where roomId = ? and userId" +
                    " = ? and projectId = ? and type = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{roomId, userId, projectId, type});
            if (cursor == null) {
                return new ArrayList<>();
            }
            ArrayList<PossessionOrderEntity> list = new ArrayList<>();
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
     * Returns the first matching row only. The buildingId column is compared with checkBuildingId,
     * not with buildingId. When nothing matches or the query fails, a new empty
     * PossessionOrderEntity is returned, never null, so callers must test its fields rather than
     * test for null.
     */
    public PossessionOrderEntity findByRoomId(String checkBatchID, String checkBuildingId,
                                             String roomId, String buildingId, String userId, String customerId, String projectId, String type) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from PossessionOrderEntity where checkBatchID = ? and buildingId" +
                    " = ? and roomId = ? and userId" +
                    " = ? and projectId = ? and type = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{checkBatchID, checkBuildingId, roomId, userId, projectId, type});
            if (cursor == null) {
                return new PossessionOrderEntity();
            }
            if (cursor.moveToNext()) {
                return cursorToEntity(cursor);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new PossessionOrderEntity();
    }

    /**
     * Maps columns by name and reads every field as a string. Each name must be present in the
     * result, because getColumnIndex returns -1 for a name it cannot find.
     */
    private PossessionOrderEntity cursorToEntity(Cursor cursor) {

        PossessionOrderEntity entity = new PossessionOrderEntity();
        entity.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
        entity.roomID = cursor.getString(cursor.getColumnIndex("roomID"));
        entity.projectName = cursor.getString(cursor.getColumnIndex("projectName"));
        entity.buildingName = cursor.getString(cursor.getColumnIndex("buildingName"));
        entity.buildUnitName = cursor.getString(cursor.getColumnIndex("buildUnitName"));
        entity.roomName = cursor.getString(cursor.getColumnIndex("roomName"));
        entity.customerID = cursor.getString(cursor.getColumnIndex("customerID"));
        entity.customerName = cursor.getString(cursor.getColumnIndex("customerName"));
        entity.customerPhone = cursor.getString(cursor.getColumnIndex("customerPhone"));
        entity.waterDegree = cursor.getString(cursor.getColumnIndex("waterDegree"));
        entity.electricDegree = cursor.getString(cursor.getColumnIndex("electricDegree"));

        entity.gasDegree = cursor.getString(cursor.getColumnIndex("gasDegree"));
        entity.employeeID = cursor.getString(cursor.getColumnIndex("employeeID"));
        entity.employeeName = cursor.getString(cursor.getColumnIndex("employeeName"));
        entity.orderDate = cursor.getString(cursor.getColumnIndex("orderDate"));
        entity.description = cursor.getString(cursor.getColumnIndex("description"));
        entity._id = cursor.getString(cursor.getColumnIndex("_id"));
        entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.checkBuildingId = cursor.getString(cursor.getColumnIndex("checkBuildingId"));
        entity.type = cursor.getString(cursor.getColumnIndex("type"));
        entity.id = cursor.getString(cursor.getColumnIndex("id"));
        entity.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
        entity.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
        entity.imgPathList = cursor.getString(cursor.getColumnIndex("imgPathList"));
        entity.keyNumber = cursor.getString(cursor.getColumnIndex("keyNumber"));
        entity.waterNumber = cursor.getString(cursor.getColumnIndex("waterNumber"));
        entity.electricNumber = cursor.getString(cursor.getColumnIndex("electricNumber"));
        entity.gasNumber = cursor.getString(cursor.getColumnIndex("gasNumber"));
        entity.deliveryStatus = cursor.getString(cursor.getColumnIndex("deliveryStatus"));
        return entity;
    }
}
