/*
 * Keeps supplier–room relation rows in local SQLite. Writes go one entity at a time through the
 * inherited dao, and the delete runs raw SQL on that same dao. The lookup reads the helper's
 * database directly and maps columns by name. Failures are printed or swallowed and never thrown.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.SupplierRoomRelationEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class SupplierRoomRelationDao extends BaseDao<SupplierRoomRelationEntity, Long> {
    public SupplierRoomRelationDao() {
        // Gives BaseDao the shared helper singleton, the table name that the raw SQL below also
        // uses, and the entity class.
        super(DatabaseHelper.getInstance(), "SupplierRoomRelationEntity", SupplierRoomRelationEntity.class);
    }

    public void insertOrUpdate(SupplierRoomRelationEntity supplierRoomRelationEntity) {
        try {
            // A SQLException is only printed, so the caller cannot tell whether the row was
            // written.
            dao.createOrUpdate(supplierRoomRelationEntity);
        } catch (SQLException throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A null list is ignored. Each entity is written on its own, so a failing row is printed and
     * skipped while later rows are still saved.
     */
    public void insertOrUpdateList(ArrayList<SupplierRoomRelationEntity> entities) {
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                SupplierRoomRelationEntity entity = entities.get(i);
                try {
                    dao.createOrUpdate(entity);
                } catch (SQLException throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * SQLite matches column names regardless of case, so checkbuildingID here is the same
     * checkBuildingID column that is read below.
     */
    public void deleteAllByType(String checkBatchID, String checkBuildingID, String userId, String projectId, String type) {
        // Values are bound as text; a null value is matched as the text "null"
        String sql = "delete from SupplierRoomRelationEntity where type=? and userId = ? " +
                "and checkBatchID = ? and checkbuildingID = ? " +
                "and projectId = ?";
        try {
            // The delete statement goes through executeRaw with positional arguments in this order:
            // type, userId, checkBatchID, checkBuildingID, projectId. Keep it in step with the
            // placeholders above. Errors are printed and not rethrown.
            dao.executeRaw(sql, String.valueOf(type), String.valueOf(userId), String.valueOf(checkBatchID),
                    String.valueOf(checkBuildingID), String.valueOf(projectId));
        } catch (SQLException throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The unitID argument is compared with the checkBuildingID column, and only the first matching
     * row is mapped.
     */
    public SupplierRoomRelationEntity findByPartID(String checkBatchID, String unitID, String roomId, String partID, String ecId, String userId, String endTime, String projectId, String lastTime) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from SupplierRoomRelationEntity where checkBatchID=?" +
                    " and checkBuildingID = ? and roomID = ? and partID = ? and userId = ? and projectId = ?";
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(checkBatchID), String.valueOf(unitID),
                    String.valueOf(roomId), String.valueOf(partID), String.valueOf(userId), String.valueOf(projectId)});
            // On a fresh cursor, moveToNext steps to the first row and returns false when nothing
            // matched.
            if (cursor != null && cursor.moveToNext()) {
                return cursorToEntity(cursor);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row matched or any exception was thrown. A blank entity comes back
        // instead of null, so callers must test its fields.
        return new SupplierRoomRelationEntity();
    }

    /**
     * getColumnIndex gives -1 for a column absent from the result, and getString then throws;
     * findByPartID's catch turns that into the blank entity.
     */
    private SupplierRoomRelationEntity cursorToEntity(Cursor cursor) {
        SupplierRoomRelationEntity model = new SupplierRoomRelationEntity();
        model._id = cursor.getString(cursor.getColumnIndex("_id"));
        model.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
        model.checkBuildingID = cursor.getString(cursor.getColumnIndex("checkBuildingID"));
        model.supplierID = cursor.getString(cursor.getColumnIndex("supplierID"));
        model.type = cursor.getString(cursor.getColumnIndex("type"));
        model.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        model.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        model.userId = cursor.getString(cursor.getColumnIndex("userId"));
        model.partID = cursor.getString(cursor.getColumnIndex("partID"));
        model.buildUnitID = cursor.getString(cursor.getColumnIndex("buildUnitID"));
        model.roomID = cursor.getString(cursor.getColumnIndex("roomID"));
        return model;
    }
}
