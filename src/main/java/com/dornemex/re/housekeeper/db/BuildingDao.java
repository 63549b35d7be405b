/*
 * Stores building rows through ORMLite and reads them back with raw SQL on the readable database
 * of the shared DatabaseHelper. Lists are saved row by row with createOrUpdate. Queries build
 * entities column by column through cursorToEntity. When nothing matches or a query fails, they
 * return an empty list or a new empty entity rather than null.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.BuildingEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BuildingDao extends BaseDao<BuildingEntity, Long> {

    public BuildingDao() {
        super(DatabaseHelper.getInstance(), "BuildingEntity", BuildingEntity.class);
    }

    public void insertOrUpdateList(List<BuildingEntity> list) {
        if (list == null) {
            return;
        }

        // Each item is saved on its own, so an exception on one is printed and the rest are still
        // tried. Earlier saves stay in place.
        for (int i = 0; i < list.size(); i++) {
            try {
                dao.createOrUpdate(list.get(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public List<BuildingEntity> findAll(String userId, String projectId, String meterType, String meterLocType) {
        Cursor cursor = null;
        try {
            // All four filters must match, and distinct drops rows that are identical in every
            // column.
            String sql = "select distinct * from BuildingEntity where userId = ? and projectId = ? and meterType = ? and meterLocType = ?";
            // The cursor is closed in the finally block.
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{userId, projectId, meterType, meterLocType});
            if (cursor != null) {
                List<BuildingEntity> items = new ArrayList<BuildingEntity>();

                while (cursor.moveToNext()) {
                    items.add(cursorToEntity(cursor));
                }

                // An empty result and a caught exception both end in the fresh empty list returned
                // below, after finally has closed the cursor.
                if (items.size() > 0) {
                    return items;
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new ArrayList<BuildingEntity>();
    }

    private BuildingEntity cursorToEntity(Cursor c) {
        BuildingEntity entity = new BuildingEntity();
        // Columns are found by name, so their order in select * does not matter.
        entity.buildingIdAddMeterType = c.getString(c.getColumnIndex("buildingIdAddMeterType"));
        entity.ecId = c.getString(c.getColumnIndex("ecId"));
        entity.buildingId = c.getString(c.getColumnIndex("buildingId"));
        entity.buildingName = c.getString(c.getColumnIndex("buildingName"));
        entity.userId = c.getString(c.getColumnIndex("userId"));
        entity.userName = c.getString(c.getColumnIndex("userName"));
        entity.projectId = c.getString(c.getColumnIndex("projectId"));
        entity.meterType = c.getString(c.getColumnIndex("meterType"));
        entity.meterLocType = c.getString(c.getColumnIndex("meterLocType"));
        entity.noMeterReadNum = c.getString(c.getColumnIndex("noMeterReadNum"));
        return entity;
    }

    public BuildingEntity findNameByBuildingId(String buildingId, String ecId, String userId, String companyNum, String projectId, String meterType) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from BuildingEntity where userId = ? and projectId = ? and buildingId = ? and meterType = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{userId, projectId, buildingId, meterType});
            if (cursor != null) {
                // The while returns on the first row, so only the first match is used. With no
                // rows or an error, a new BuildingEntity is returned instead.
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
        return new BuildingEntity();
    }
}
