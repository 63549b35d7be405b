/*
 * Persists per-building check records, keyed by check batch, user, project and type, through
 * ORMLite createOrUpdate and raw SQL. Writes go through the inherited dao. Reads open a cursor on
 * the readable database of the shared DatabaseHelper, map each row with cursorToEntity and close
 * the cursor in finally. When nothing matches or an exception is caught, single-row lookups return
 * a new empty entity and list queries a new empty list, so these reads never hand back null.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;

public class CheckBuildingDao extends BaseDao<CheckBuildingEntity, Long> {

    public CheckBuildingDao() {
        super(DatabaseHelper.getInstance(), "CheckBuildingEntity", CheckBuildingEntity.class);
    }

    public void insertOrUpdate(CheckBuildingEntity checkBuildingEntity){
        try {
            // createOrUpdate chooses between insert and update from the entity's ORMLite id. A
            // SQLException is printed, not rethrown.
            dao.createOrUpdate(checkBuildingEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertOrUpdateList(ArrayList<CheckBuildingEntity> list) {
        if (list == null) {
            return;
        }

        // Each element goes through its own createOrUpdate, so one failure is printed and later
        // elements still save. A null list returns at once.
        for (int i = 0; i < list.size(); i++) {
            try {
                dao.createOrUpdate(list.get(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteAllByCheckBatchID(String checkBatchID, String userId, String projectId, String type) {
        String sql = "delete from CheckBuildingEntity where checkBatchId = ? " +
                "and userId = ? " +
                "and projectId = ? and type = ?";
        try {
            // Bind order must follow the placeholders: checkBatchId, userId, projectId, type.
            dao.executeRaw(sql, checkBatchID, userId, projectId, type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckBuildingEntity findByID(String checkBatchID, String buildingID, String buildingName, String userId, String ecId, String projectId, String type) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from CheckBuildingEntity where " +
                    "buildingId = ? and checkBatchId = ? and userId = ?" +
                    " and projectId = ? and type = ?";
            // The array follows the placeholder order, with buildingID first, not the order of the
            // method's parameters.
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{buildingID, checkBatchID, userId, projectId, type});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CheckBuildingEntity entity = cursorToEntity(cursor);
                    // Rows whose id TextUtil.isNull reports as null are skipped and the next row
                    // is tried. The first row with an id is returned.
                    if (!TextUtil.isNull(entity.id)) {
                        return entity;
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // This is reached when no row has an id, the cursor is null, or an exception was caught.
        return new CheckBuildingEntity();
    }

    public ArrayList<CheckBuildingEntity> findAllByProjectId(String userId, String projectId) {
        Cursor cursor = null;
        try {
            // Takes every building for the user and project across all batches and types.
            String sql = "select distinct * from CheckBuildingEntity where " +
                    "userId = ? and projectId = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{userId, projectId});
            if (cursor != null) {
                ArrayList<CheckBuildingEntity> items = new ArrayList<CheckBuildingEntity>();

                while (cursor.moveToNext()) {
                    items.add(cursorToEntity(cursor));
                }

                // An empty cursor falls through to the new empty list at the end, the same as a
                // failure does.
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

        return new ArrayList<CheckBuildingEntity>();
    }

    public ArrayList<CheckBuildingEntity> findAllByCheckBatchIdNotType(String checkBatchID, String ecId, String userId, String companyNum, String projectId) {

        Cursor cursor = null;
        try {
            // Unlike findAllByCheckBatchId, there is no type filter, so rows of every type in the
            // batch are returned.
            String sql = "select distinct * from CheckBuildingEntity where " +
                    "checkBatchId = ? and userId = ?" +
                    " and projectId = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{checkBatchID, userId, projectId});
            if (cursor != null) {
                ArrayList<CheckBuildingEntity> items = new ArrayList<CheckBuildingEntity>();

                while (cursor.moveToNext()) {
                    items.add(cursorToEntity(cursor));
                }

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

        return new ArrayList<CheckBuildingEntity>();
    }

    public ArrayList<CheckBuildingEntity> findAllByCheckBatchId(String checkBatchID, String ecId, String userId, String companyNum, String projectId, String type) {

        Cursor cursor = null;
        try {
            // Adds type to the batch, user and project filter, so only one type's buildings come
            // back.
            String sql = "select distinct * from CheckBuildingEntity where " +
                    "checkBatchId = ? and userId = ?" +
                    " and projectId = ? and type = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{checkBatchID, userId, projectId, type});
            if (cursor != null) {
                ArrayList<CheckBuildingEntity> items = new ArrayList<CheckBuildingEntity>();

                while (cursor.moveToNext()) {
                    items.add(cursorToEntity(cursor));
                }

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

        return new ArrayList<CheckBuildingEntity>();
    }

    private CheckBuildingEntity cursorToEntity(Cursor c) {
        CheckBuildingEntity entity = new CheckBuildingEntity();
        // Every column, including _id and updateTime, is read by name as a string.
        entity.id = c.getString(c.getColumnIndex("id"));
        entity.buildingId = c.getString(c.getColumnIndex("buildingId"));
        entity.buildingName = c.getString(c.getColumnIndex("buildingName"));
        entity.rooms = c.getString(c.getColumnIndex("rooms"));
        entity.bookZipState = c.getString(c.getColumnIndex("bookZipState"));
        entity.processInfo = c.getString(c.getColumnIndex("processInfo"));
        entity.checkBatchId = c.getString(c.getColumnIndex("checkBatchId"));
        entity.checkBatchName = c.getString(c.getColumnIndex("checkBatchName"));
        entity.ecId = c.getString(c.getColumnIndex("ecId"));
        entity.userId = c.getString(c.getColumnIndex("userId"));
        entity.projectId = c.getString(c.getColumnIndex("projectId"));
        entity.type = c.getString(c.getColumnIndex("type"));
        entity._id = c.getString(c.getColumnIndex("_id"));
        entity.updateTime = c.getString(c.getColumnIndex("updateTime"));
        entity.downloadType = c.getString(c.getColumnIndex("downloadType"));
        return entity;
    }
}
