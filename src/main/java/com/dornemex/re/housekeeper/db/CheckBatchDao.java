/*
 * Keeps check-batch rows for a user and project. Lists are saved through ORMLite createOrUpdate,
 * deletes by type use a bound raw statement, and reads use raw SQL cursors mapped by
 * cursorToEntity. Queries never return null: no match and any exception both give a new empty
 * list.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckBatchEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class CheckBatchDao extends BaseDao<CheckBatchEntity, Long> {

    public CheckBatchDao() {
        super(DatabaseHelper.getInstance(), "CheckBatchEntity", CheckBatchEntity.class);
    }

    /**
     * Runs the delete through executeRaw; the statement takes no query params beyond the three bound
     * arguments type, userId and projectId.
     */
    public void deleteAllByType(String type, String userId, String projectId) {
        String sql = "delete from CheckBatchEntity where type = ? and userId = ? and projectId = ?";
        try {
            // Arguments bind in placeholder order: type, userId, projectId. An exception is
            // printed and not rethrown.
            dao.executeRaw(sql, type, userId, projectId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertOrUpdateList(ArrayList<CheckBatchEntity> list) {
        if (list == null) {
            return;
        }

        // Items are saved one at a time; a failing item is printed and skipped. A null list
        // returns at once.
        for (int i = 0; i < list.size(); i++) {
            try {
                dao.createOrUpdate(list.get(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<CheckBatchEntity> findAllByUserId(String ecId, String userId, String companyNum, String projectId) {
        try {
            String sql = "select distinct * from CheckBatchEntity where " +
                    "userId = ? and projectId = ?";
            // Only userId and projectId filter the rows, so every type for that user and project
            // comes back.
            Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{userId, projectId});
            if (cursor != null) {
                ArrayList<CheckBatchEntity> items = new ArrayList<CheckBatchEntity>();

                // The inner finally closes the cursor as soon as the rows are read, even if
                // mapping throws. The outer catch then swallows that exception.
                try {
                    while (cursor.moveToNext()) {
                        items.add(cursorToEntity(cursor));
                    }
                } finally {
                    cursor.close();
                }

                if (items.size() > 0) {
                    return items;
                }
            }
        } catch (Exception e) {

        }

        return new ArrayList<CheckBatchEntity>();
    }

    public ArrayList<CheckBatchEntity> findAllByType(String type, String ecId, String userId, String companyNum, String projectId) {
        try {
            String sql = "select distinct * from CheckBatchEntity where " +
                    "type = ? and userId = ? and projectId = ?";
            // Works like findAllByUserId but is narrowed by type, which binds first to match the
            // first placeholder.
            Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{type, userId, projectId});
            if (cursor != null) {
                ArrayList<CheckBatchEntity> items = new ArrayList<CheckBatchEntity>();

                try {
                    while (cursor.moveToNext()) {
                        items.add(cursorToEntity(cursor));
                    }
                } finally {
                    cursor.close();
                }

                if (items.size() > 0) {
                    return items;
                }
            }
        } catch (Exception e) {

        }

        return new ArrayList<CheckBatchEntity>();
    }

    private CheckBatchEntity cursorToEntity(Cursor c) {
        CheckBatchEntity entity = new CheckBatchEntity();
        // id is read as text with getString, like every other column here. Looking it up by name
        // keeps the mapping independent of column order.
        entity.id = c.getString(c.getColumnIndex("id"));
        entity.name = c.getString(c.getColumnIndex("name"));
        entity.planTimeStr = c.getString(c.getColumnIndex("planTimeStr"));
        entity.projectName = c.getString(c.getColumnIndex("projectName"));
        entity.type = c.getString(c.getColumnIndex("type"));
        entity.ecId = c.getString(c.getColumnIndex("ecId"));
        entity.userId = c.getString(c.getColumnIndex("userId"));
        entity.projectId = c.getString(c.getColumnIndex("projectId"));
        return entity;
    }
}
