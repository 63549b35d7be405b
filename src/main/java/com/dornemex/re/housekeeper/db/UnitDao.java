/*
 * Stores unit rows in local SQLite and reads them back, filtered by building, user, project and
 * meter type. Lists are written entity by entity through the inherited dao. Both lookups run raw
 * queries on the helper's readable database and build UnitEntity objects from columns found by
 * name. No method throws: write errors are printed, and lookups fall back to an empty list or a
 * blank entity.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.UnitEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UnitDao extends BaseDao<UnitEntity, Long> {
    public UnitDao() {
        // Gives BaseDao the shared helper singleton, the table name that the raw queries below
        // also use, and the entity class.
        super(DatabaseHelper.getInstance(), "UnitEntity", UnitEntity.class);
    }

    /**
     * A null list is ignored. Each entity is written separately, so one failed write is printed
     * and the loop goes on to the next.
     */
    public void insertOrUpdateList(ArrayList<UnitEntity> entities) {
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                UnitEntity entity = entities.get(i);
                try {
                    dao.createOrUpdate(entity);
                } catch (SQLException throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Filters on buildingId, userId, projectId and meterType. Every argument passes through
     * String.valueOf, so a null argument is compared as the text "null".
     */
    public List<UnitEntity> findAll(String ecId, String buildingId, String userId, String unitId, String projectId, String meterType) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from UnitEntity where buildingId = ? " +
                    "and userId = ? and projectId = ? and meterType = ?";
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(buildingId), String.valueOf(userId),
                    String.valueOf(projectId), String.valueOf(meterType)});
            if (cursor != null) {
                List<UnitEntity> result = new ArrayList<>();
                // distinct drops rows that are identical in every column, and each remaining row
                // becomes one entity in query order.
                while (cursor.moveToNext()) {
                    result.add(cursorToEntity(cursor));
                }
                // An empty result, like any exception, ends in the new empty list below, so
                // callers never get null.
                if (result.size() > 0) {
                    return result;
                }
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
     * Copies ten columns by name. A column missing from the result yields index -1 and getString
     * throws, which the callers' catch turns into their empty fallback.
     */
    private UnitEntity cursorToEntity(Cursor cursor) {
        UnitEntity model = new UnitEntity();
        model.unitIdAddMeterType = cursor.getString(cursor.getColumnIndex("unitIdAddMeterType"));
        model.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        model.userId = cursor.getString(cursor.getColumnIndex("userId"));
        model.userName = cursor.getString(cursor.getColumnIndex("userName"));
        model.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
        model.buildingName = cursor.getString(cursor.getColumnIndex("buildingName"));
        model.unitId = cursor.getString(cursor.getColumnIndex("unitId"));
        model.unitName = cursor.getString(cursor.getColumnIndex("unitName"));
        model.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        model.meterType = cursor.getString(cursor.getColumnIndex("meterType"));
        return model;
    }

    /**
     * Like findAll, but it also matches unitId and maps only the first row inline. That mapping
     * repeats cursorToEntity, so a new column must be added in both places.
     */
    public UnitEntity findNameByUnitId(String unitId, String ecId, String buildingId, String userId, String userName, String projectId, String meterType) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from UnitEntity where buildingId = ? " +
                    "and userId = ? and unitId = ? " +
                    "and projectId = ? and meterType = ?";
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(buildingId), String.valueOf(userId),
                    String.valueOf(unitId), String.valueOf(projectId), String.valueOf(meterType)});
            if (cursor != null && cursor.moveToNext()) {
                UnitEntity model = new UnitEntity();
                model.unitIdAddMeterType = cursor.getString(cursor.getColumnIndex("unitIdAddMeterType"));
                model.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
                model.userId = cursor.getString(cursor.getColumnIndex("userId"));
                model.userName = cursor.getString(cursor.getColumnIndex("userName"));
                model.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
                model.buildingName = cursor.getString(cursor.getColumnIndex("buildingName"));
                model.unitId = cursor.getString(cursor.getColumnIndex("unitId"));
                model.unitName = cursor.getString(cursor.getColumnIndex("unitName"));
                model.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
                model.meterType = cursor.getString(cursor.getColumnIndex("meterType"));
                return model;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returned when no row matched or a query step threw, so callers must check fields such as
        // unitName before using them.
        return new UnitEntity();
    }
}
