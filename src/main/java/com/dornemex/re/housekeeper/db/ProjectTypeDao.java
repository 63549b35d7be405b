/*
 * Saves and looks up ProjectTypeEntity rows for a user and project. Writes use the ORMLite dao.
 * Deletion and lookup by name use raw SQL, and the lookup maps the first row with cursorToEntity.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;

import java.sql.SQLException;

public class ProjectTypeDao extends BaseDao<ProjectTypeEntity, Long> {

    public ProjectTypeDao() {
        super(DatabaseHelper.getInstance(), ProjectTypeEntity.class.getSimpleName(),
                ProjectTypeEntity.class);
    }

    public void insertOrUpdate(ProjectTypeEntity result) {
        try {
            dao.createOrUpdate(result);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every project type row of the user in the project, and a failure is only printed.
     */
    public void delete(String userId, String projectId) {
        String sql = "delete from ProjectTypeEntity where userId = ? and projectId = ?";
        try {
            dao.executeRaw(sql, userId, projectId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters on userId, projectId and name only, and returns the first row. With no match or on
     * any exception it returns a new empty entity rather than null. The finally block closes the
     * cursor.
     */
    public ProjectTypeEntity find(String ecId, String userId,
                                  String customerId, String projectId, String name) {

        Cursor cursor = null;
        try {
            String sql = "select distinct * from ProjectTypeEntity " +
                    "where userId = ? and projectId = ? and name = ?";
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{userId, projectId, name});
            if (cursor == null) {
                return new ProjectTypeEntity();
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
        return new ProjectTypeEntity();
    }

    /**
     * Maps columns by name, so each name must be present in the selected row, because
     * getColumnIndex returns -1 otherwise.
     */
    private ProjectTypeEntity cursorToEntity(Cursor cursor) {
        ProjectTypeEntity entity = new ProjectTypeEntity();
        entity._id = cursor.getString(cursor.getColumnIndex("_id"));
        entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.userName = cursor.getString(cursor.getColumnIndex("userName"));
        entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.bookZipState = cursor.getString(cursor.getColumnIndex("bookZipState"));
        entity.processInfo = cursor.getString(cursor.getColumnIndex("processInfo"));
        return entity;
    }
}
