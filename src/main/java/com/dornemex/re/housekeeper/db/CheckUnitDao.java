/*
 * Stores and reads CheckUnitEntity rows in the CheckUnitEntity table in two ways. Deletes and
 * upserts go through the inherited dao. Reads open the shared DatabaseHelper's readable SQLite
 * database, run raw SQL and map each row by hand in cursorToEntity. Every filter value passes
 * through String.valueOf, so a null argument becomes the text "null" and matches only rows that
 * store that text, never SQL NULL. No method throws to its caller: write failures are printed and
 * dropped, and read failures give an empty list or an empty entity.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckUnitEntity;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 验房通知单楼栋表
 *
 */
public class CheckUnitDao extends BaseDao<CheckUnitEntity, Long> {

    /**
     * Binds this DAO to the app-wide DatabaseHelper singleton and to the CheckUnitEntity table and
     * class; Long is the key type handed to BaseDao.
     */
    public CheckUnitDao() {
        super(DatabaseHelper.getInstance(), "CheckUnitEntity", CheckUnitEntity.class);
    }

    /**
     * Deletes every row that matches all seven equality filters. executeRaw fills the placeholders
     * strictly in the order they appear in the SQL, so the argument list must stay in step with
     * the where clause.
     */
    public void deleteById(String _id, String checkBatchID, String buildingId, String buildUnitID, String userId,
                           String projectId, String type) {

        String sql = "delete from CheckUnitEntity where status=?"
                + " and userId = ? and checkBatchID = ? and buildingId = ? and buildUnitID = ?"
                + " and projectId = ? and type = ?";

        // An SQLException is only printed, so the caller cannot tell whether any row was removed.
        try {
            dao.executeRaw(sql, String.valueOf(_id), String.valueOf(userId), String.valueOf(checkBatchID),
                    String.valueOf(buildingId), String.valueOf(buildUnitID), String.valueOf(projectId),
                    String.valueOf(type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all rows of one type for a user, batch, building and project, across every unit,
     * status and isPos; buildUnitID plays no part here.
     */
    public void deleteAllByType(String checkBatchID, String buildingId, String userId, String projectId,
                                String type) {

        String sql = "delete from CheckUnitEntity where type=? and userId = ? and checkBatchID = ? and buildingId = ? and projectId = ?";

        try {
            dao.executeRaw(sql, String.valueOf(type), String.valueOf(userId), String.valueOf(checkBatchID),
                    String.valueOf(buildingId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scope as deleteAllByType, narrowed further to a single isPos value.
     */
    public void deleteAllByIsPos(String isPos, String checkBatchID, String buildingId, String userId,
                                 String projectId, String type) {

        String sql = "delete from CheckUnitEntity where isPos=? and userId = ? and checkBatchID = ? and buildingId = ? and projectId = ?"
                + " and type = ?";

        try {
            dao.executeRaw(sql, String.valueOf(isPos), String.valueOf(userId), String.valueOf(checkBatchID),
                    String.valueOf(buildingId), String.valueOf(projectId), String.valueOf(type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scope as deleteAllByType, narrowed further to a single status value.
     */
    public void deleteAllByStatus(String status, String checkBatchID, String buildingId, String userId,
                                  String projectId, String type) {

        String sql = "delete from CheckUnitEntity where status=? and userId = ?"
                + " and checkBatchID = ? and buildingId = ? and projectId = ?"
                + " and type = ?";

        try {
            dao.executeRaw(sql, String.valueOf(status), String.valueOf(userId), String.valueOf(checkBatchID),
                    String.valueOf(buildingId), String.valueOf(projectId), String.valueOf(type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertOrUpdate(CheckUnitEntity items) {
        // A null entity is ignored. createOrUpdate inserts the row, or overwrites the stored row
        // when one with the same id already exists.
        if (items == null) {
            return;
        }

        try {
            dao.createOrUpdate(items);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertOrUpdateList(ArrayList<CheckUnitEntity> itemsList) {
        if (itemsList == null) {
            return;
        }

        // Each element is written in its own try block with no surrounding transaction. A failed
        // row is printed and skipped, while rows written before and after it stay in the table.
        for (int i = 0; i < itemsList.size(); i++) {
            try {
                dao.createOrUpdate(itemsList.get(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<CheckUnitEntity> findAllByIsPos(String isPos, String checkBatchID, String projectID,
                                                     String type, String userId, String status, String projectId, String typeStr) {
        // "distinct *" drops rows that are identical in every column. The six placeholders are
        // filled in SQL order: isPos, checkBatchID, buildingId, userId, projectId, type. The
        // method always returns a non-null list, which is empty when no row matches or anything
        // throws.
        try {

            String sql = "select distinct * from " + "CheckUnitEntity"
                    + " where isPos=? and checkBatchID = ?"
                    + " and buildingId = ? and userId = ?"
                    + " and projectId = ?"
                    + " and type = ?";

            SQLiteDatabase db = DatabaseHelper
                    .getInstance()
                    .getReadableDatabase();

            Cursor cursor = db.rawQuery(
                    sql,
                    new String[]{String.valueOf(isPos), String.valueOf(checkBatchID), String.valueOf(projectID),
                            String.valueOf(userId), String.valueOf(projectId), String.valueOf(typeStr)});
            if (cursor != null) {
                ArrayList<CheckUnitEntity> list = new ArrayList<CheckUnitEntity>();

                // The cursor is read to the end and then closed here.
                while (cursor.moveToNext()) {
                    list.add(cursorToEntity(cursor));
                }
                cursor.close();

                // An empty result falls through to the fresh list at the end, so callers get an
                // empty list either way, never null.
                if (list.size() > 0) {
                    return list;
                }
            }
        } catch (Exception e) {
        }

        return new ArrayList<>();
    }

    public ArrayList<CheckUnitEntity> findAllByStatusAndIsPosNot2(String status, String checkBatchID, String projectID,
                                                                  String type, String userId, String status2, String projectId, String typeStr) {
        // Works like findAllByStatus but also excludes rows whose isPos is '2'. A row whose isPos
        // is SQL NULL is excluded as well, because NULL != '2' is not true in SQL.
        try {

            String sql = "select distinct * from " + "CheckUnitEntity"
                    + " where status=? and isPos != '2' and checkBatchID = ?"
                    + " and buildingId = ? and userId = ?"
                    + " and projectId = ?"
                    + " and type = ?";

            SQLiteDatabase db = DatabaseHelper
                    .getInstance()
                    .getReadableDatabase();

            Cursor cursor = db.rawQuery(
                    sql,
                    new String[]{String.valueOf(status), String.valueOf(checkBatchID), String.valueOf(projectID),
                            String.valueOf(userId), String.valueOf(projectId), String.valueOf(typeStr)});
            if (cursor != null) {
                ArrayList<CheckUnitEntity> list = new ArrayList<CheckUnitEntity>();

                // If cursorToEntity throws partway through, the catch below discards the partly
                // built list and the method returns an empty one.
                while (cursor.moveToNext()) {
                    list.add(cursorToEntity(cursor));
                }
                cursor.close();

                if (list.size() > 0) {
                    return list;
                }
            }
        } catch (Exception e) {
        }

        return new ArrayList<>();
    }

    public ArrayList<CheckUnitEntity> findAllByStatus(String status, String checkBatchID, String projectID,
                                                      String type, String userId, String status2, String projectId, String typeStr) {
        // Returns every row with the given status for the batch, building, user, project and type.
        // The result is empty when nothing matches or the query fails.
        try {

            String sql = "select distinct * from " + "CheckUnitEntity"
                    + " where status=? and checkBatchID = ?"
                    + " and buildingId = ? and userId = ?"
                    + " and projectId = ?"
                    + " and type = ?";

            SQLiteDatabase db = DatabaseHelper
                    .getInstance()
                    .getReadableDatabase();

            Cursor cursor = db.rawQuery(
                    sql,
                    new String[]{String.valueOf(status), String.valueOf(checkBatchID), String.valueOf(projectID),
                            String.valueOf(userId), String.valueOf(projectId), String.valueOf(typeStr)});
            if (cursor != null) {
                ArrayList<CheckUnitEntity> list = new ArrayList<CheckUnitEntity>();

                while (cursor.moveToNext()) {
                    list.add(cursorToEntity(cursor));
                }
                cursor.close();

                if (list.size() > 0) {
                    return list;
                }
            }
        } catch (Exception e) {
        }

        return new ArrayList<>();
    }

    public CheckUnitEntity findByStatusAndUnitID(String status, String checkBatchID, String projectID,
                                                 String unitID, String type, String userId, String status2, String projectId, String typeStr) {
        // Only the first matching row is returned, even when several match. When none match or the
        // query fails, a new CheckUnitEntity is returned instead of null, so callers must check
        // its fields rather than test for null.
        try {

            String sql = "select distinct * from " + "CheckUnitEntity"
                    + " where status=? and checkBatchID = ?"
                    + " and buildingId = ? and buildUnitID = ? and userId = ?"
                    + " and projectId = ?"
                    + " and type = ?";

            SQLiteDatabase db = DatabaseHelper
                    .getInstance()
                    .getReadableDatabase();

            Cursor cursor = db.rawQuery(
                    sql,
                    new String[]{String.valueOf(status), String.valueOf(checkBatchID), String.valueOf(projectID),
                            String.valueOf(unitID), String.valueOf(userId), String.valueOf(projectId),
                            String.valueOf(typeStr)});
            if (cursor != null) {
                // The inner finally closes the cursor even when cursorToEntity throws; the outer
                // catch then turns that failure into the empty entity.
                try {
                    if (cursor.moveToNext()) {
                        return cursorToEntity(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }

        return new CheckUnitEntity();
    }

    /**
     * Copies twelve text columns into a new entity by column name, so the query must return each
     * of them. getColumnIndex gives -1 for an absent column and reading index -1 throws, which the
     * find methods catch. Entity fields not read here keep their defaults.
     */
    private CheckUnitEntity cursorToEntity(Cursor cursor) {
        CheckUnitEntity item = new CheckUnitEntity();
        item.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
        item.buildUnitID = cursor.getString(cursor.getColumnIndex("buildUnitID"));
        item.buildUnit = cursor.getString(cursor.getColumnIndex("buildUnit"));
        item.status = cursor.getString(cursor.getColumnIndex("status"));
        item.checkBuildingId = cursor.getString(cursor.getColumnIndex("checkBuildingId"));
        item.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        item.userId = cursor.getString(cursor.getColumnIndex("userId"));
        item.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        item.type = cursor.getString(cursor.getColumnIndex("type"));
        item._id = cursor.getString(cursor.getColumnIndex("_id"));
        item.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
        item.isPos = cursor.getString(cursor.getColumnIndex("isPos"));

        return item;
    }
}
