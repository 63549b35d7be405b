/*
 * Manages the floor rows of a check, scoped by check batch, building, build unit, user, project
 * and type. Deletes run raw statements with bound arguments through the inherited ORMLite dao, and
 * saves use createOrUpdate. Reads use raw cursors on the shared DatabaseHelper's readable
 * database, map rows with cursorToEntity and sort floors numerically from highest down. Exceptions
 * are swallowed: deletes print them, and reads return a new empty list or entity when nothing
 * matches or a query fails.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckFloorEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class CheckFloorDao extends BaseDao<CheckFloorEntity, Long> {

    public CheckFloorDao() {
        super(DatabaseHelper.getInstance(), "CheckFloorEntity", CheckFloorEntity.class);
    }

    /**
     * Overloads the inherited deleteById(Long) with a full key. It removes the rows for one floor
     * value that carry the given status.
     */
    public void deleteById(String status, String checkBatchId, String buildingId, String buildUnitId, String floor, String userId, String projectId, String type) {
        String sql = "delete from CheckFloorEntity  where status = ? and userId = ? and checkBatchId = ?" +
                " and buildingId = ? and buildUnitId = ? and floor = ?" +
                " and projectId = ? and type = ?";
        try {
            // Arguments bind in SQL order, which puts userId second rather than following the
            // method's parameter order. Keep both lists aligned when editing the statement.
            dao.executeRaw(sql, status, userId, checkBatchId, buildingId, buildUnitId, floor, projectId, type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllByType(String checkBatchId, String buildingId, String userId, String projectId, String type) {
        // With no status, isPos or buildUnitId filter, this clears every floor of the building in
        // the batch for that user, project and type.
        String sql = "delete from CheckFloorEntity where userId = ? and checkBatchId = ?" +
                " and buildingId = ? and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, userId, checkBatchId, buildingId, projectId, type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the floors with one isPos value in a single build unit.
     */
    public void deleteAllByIsPos(String isPos, String checkBatchId, String buildingId, String buildUnitId, String userId, String projectId, String type) {
        String sql = "delete from CheckFloorEntity where isPos = ? and userId = ?" +
                " and checkBatchId = ? and buildingId = ? and buildUnitId = ?" +
                " and projectId = ? and type = ?";
        try {
            // isPos binds first and buildUnitId fifth, following the placeholders.
            dao.executeRaw(sql, isPos, userId, checkBatchId, buildingId, buildUnitId, projectId, type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllByStatus(String status, String checkBatchId, String buildingId, String buildUnitId, String userId, String projectId, String type) {
        // Has the same shape as deleteAllByIsPos but filters on status instead of isPos.
        String sql = "delete from CheckFloorEntity where status = ? and userId = ?" +
                " and checkBatchId = ? and buildingId = ? and buildUnitId = ?" +
                " and projectId = ? and type = ?";
        try {
            dao.executeRaw(sql, status, userId, checkBatchId, buildingId, buildUnitId, projectId, type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertOrUpdate(CheckFloorEntity checkFloorEntity) {
        // A null entity is ignored instead of being passed to createOrUpdate.
        if (checkFloorEntity == null) {
            return;
        }
        try {
            // createOrUpdate decides between insert and update from the entity's ORMLite id field.
            // Failures are printed.
            dao.createOrUpdate(checkFloorEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertOrUpdateList(ArrayList<CheckFloorEntity> list) {
        if (list == null) {
            return;
        }

        // Saves are independent: a failing element is printed and the loop continues, and earlier
        // rows stay saved.
        for (int i = 0; i < list.size(); i++) {
            try {
                dao.createOrUpdate(list.get(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists the floors with the given isPos in one build unit, highest floor first.
     */
    public ArrayList<CheckFloorEntity> findAllByIsPos(String isPos, String checkBatchId, String buildingId, String buildUnitId, String ecId, String userId, String companyNum, String projectId, String type) {
        Cursor cursor = null;
        try {
            // SQLite gives the type name UNSIGNED numeric affinity, so CAST sorts floors as
            // numbers. Text values 2, 10 and 9 come out as 10, 9, 2, where plain text order would
            // give 9, 2, 10.
            String sql = "select distinct * from CheckFloorEntity where isPos = ? and " +
                    "checkBatchId = ? and buildingId = ? and buildUnitId = ?" +
                    " and userId = ? and projectId = ? and type = ?" +
                    " order by CAST(floor as UNSIGNED) desc";
            // The array order must match the placeholders: isPos, checkBatchId, buildingId,
            // buildUnitId, userId, projectId, type.
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{isPos, checkBatchId, buildingId, buildUnitId, userId, projectId, type});
            if (cursor != null) {
                ArrayList<CheckFloorEntity> items = new ArrayList<CheckFloorEntity>();

                while (cursor.moveToNext()) {
                    items.add(cursorToEntity(cursor));
                }

                // No rows and any caught exception both end at the empty list returned after
                // finally closes the cursor.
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

        return new ArrayList<CheckFloorEntity>();
    }

    public ArrayList<CheckFloorEntity> findAllByStatusAndIsPosNot2(String status, String checkBatchId, String buildingId, String buildUnitId, String ecId, String userId, String companyNum, String projectId, String type) {
        Cursor cursor = null;
        try {
            // isPos != '2' is not true for a NULL isPos either, so rows with no isPos are left out
            // along with those equal to '2'.
            String sql = "select distinct * from CheckFloorEntity where status = ? and isPos != '2' and " +
                    "checkBatchId = ? and buildingId = ? and buildUnitId = ? and userId = ?" +
                    " and projectId = ? and type = ?" +
                    " order by CAST(floor as UNSIGNED) desc";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{status, checkBatchId, buildingId, buildUnitId, userId, projectId, type});
            if (cursor != null) {
                ArrayList<CheckFloorEntity> items = new ArrayList<CheckFloorEntity>();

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

        return new ArrayList<CheckFloorEntity>();
    }

    public ArrayList<CheckFloorEntity> findAllByStatus(String status, String checkBatchId, String buildingId, String buildUnitId, String ecId, String userId, String companyNum, String projectId, String type) {
        Cursor cursor = null;
        try {
            // Works like findAllByStatusAndIsPosNot2 but keeps rows with any isPos, including '2'
            // and NULL.
            String sql = "select distinct * from CheckFloorEntity where status = ? and " +
                    "checkBatchId = ? and buildingId = ? and buildUnitId = ?" +
                    " and userId = ? and projectId = ? and type = ?" +
                    " order by CAST(floor as UNSIGNED) desc";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{status, checkBatchId, buildingId, buildUnitId, userId, projectId, type});
            if (cursor != null) {
                ArrayList<CheckFloorEntity> items = new ArrayList<CheckFloorEntity>();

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

        return new ArrayList<CheckFloorEntity>();
    }

    /**
     * Finds a floor row by its exact floor value within the batch, building, unit, status and
     * type.
     */
    public CheckFloorEntity findByStatusAndFloor(String status, String checkBatchId, String buildingId, String buildUnitId, String floor, String ecId, String userId, String companyNum, String projectId, String type) {
        Cursor cursor = null;
        try {
            String sql = "select distinct * from CheckFloorEntity where status = ?" +
                    " and checkBatchId = ? and buildingId = ?" +
                    " and buildUnitId = ? and floor = ?" +
                    " and userId = ? and projectId = ?" +
                    " and type = ? order by CAST(floor as UNSIGNED) desc";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{status, checkBatchId, buildingId, buildUnitId, floor, userId, projectId, type});
            if (cursor != null) {
                // Only the first row of the sorted result is returned. With no row, or on error, a
                // new CheckFloorEntity comes back instead.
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
        return new CheckFloorEntity();
    }

    /**
     * Builds a new entity from the cursor's current row; the caller has already moved the cursor
     * onto that row.
     */
    private CheckFloorEntity cursorToEntity(Cursor c) {
        CheckFloorEntity entity = new CheckFloorEntity();
        entity.floor = c.getString(c.getColumnIndex("floor"));
        entity.status = c.getString(c.getColumnIndex("status"));
        entity.checkBatchId = c.getString(c.getColumnIndex("checkBatchId"));
        entity.checkBuildingId = c.getString(c.getColumnIndex("checkBuildingId"));
        entity.buildUnitId = c.getString(c.getColumnIndex("buildUnitId"));
        entity.ecId = c.getString(c.getColumnIndex("ecId"));
        entity.userId = c.getString(c.getColumnIndex("userId"));
        entity.projectId = c.getString(c.getColumnIndex("projectId"));
        entity.id = c.getString(c.getColumnIndex("id"));
        entity.type = c.getString(c.getColumnIndex("type"));
        entity._id = c.getString(c.getColumnIndex("_id"));
        // _index is the only column read with getLong; every other column is read as a string.
        entity._index = c.getLong(c.getColumnIndex("_index"));
        entity.buildingId = c.getString(c.getColumnIndex("buildingId"));
        entity.isPos = c.getString(c.getColumnIndex("isPos"));
        return entity;
    }
}
