/*
 * Stores and reads the questions attached to check items in the CheckItemQuestionEntity table.
 * Inserts and deletes use the dao inherited from BaseDao. findAll runs raw SQL on the shared
 * DatabaseHelper's readable database and maps the rows through cursorToEntity. Failures are caught
 * inside each method: writes print them, and findAll returns an empty list.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class CheckItemQuestionDao extends BaseDao<CheckItemQuestionEntity, Long> {
    public CheckItemQuestionDao() {
        super(DatabaseHelper.getInstance(), "CheckItemQuestionEntity", CheckItemQuestionEntity.class);
    }

    /**
     * Each entity goes through create, which only inserts and never updates a stored row, unlike
     * insertOrUpdateList. An entity that fails is printed, and the loop moves on to the next one,
     * with no transaction around the batch.
     */
    public void insertList(ArrayList<CheckItemQuestionEntity> CheckItemQuestionEntitys) {
        int size;
        int i;
        if (CheckItemQuestionEntitys != null) {
            size = CheckItemQuestionEntitys.size();
            for (i = 0; i < size; i++) {
                try {
                    dao.create(CheckItemQuestionEntitys.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the same loop as insertList but with createOrUpdate, so sending an entity whose id is
     * already stored updates that row instead of inserting another.
     */
    public void insertOrUpdateList(ArrayList<CheckItemQuestionEntity> CheckItemQuestionEntitys) {
        int size;
        int i;
        if (CheckItemQuestionEntitys != null) {
            size = CheckItemQuestionEntitys.size();
            for (i = 0; i < size; i++) {
                try {
                    dao.createOrUpdate(CheckItemQuestionEntitys.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The projectType argument fills the projectId placeholder. String.valueOf binds a null
     * argument as the text "null".
     */
    public void deleteAll(String username, String projectType) {
        String sql = "";
        sql = "delete from CheckItemQuestionEntity where userId=? and projectId = ?";
        try {
            dao.executeRaw(sql, String.valueOf(username), String.valueOf(projectType));
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }



    /**
     * Deletes the user's questions across all projects.
     */
    public void deleteAllWhenTypeNull(String username) {
        String sql = "";
        sql = "delete from CheckItemQuestionEntity where userId=?";
        try {
            dao.executeRaw(sql, String.valueOf(username));
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * 通过项ID查询CheckItemQuestionEntity
     *
     * @param  checkItemID
     * @param projectType
     * @param username
     */
    public ArrayList<CheckItemQuestionEntity> findAll(String checkItemID, String projectType, String username, String projectId) {

        Cursor c = null;
        try {
            // Filters only on checkItemID and userId. distinct compares whole rows, and with no
            // order by the rows come back in whatever order SQLite returns.
            String sql = "select distinct * from CheckItemQuestionEntity where checkItemID=? and userId = ?";
            c = DatabaseHelper.getInstance().getReadableDatabase()
                    .rawQuery(sql, new String[]{String.valueOf(checkItemID), String.valueOf(username)});
            if (null != c) {
                ArrayList<CheckItemQuestionEntity> CheckItemQuestionEntitys = new ArrayList<CheckItemQuestionEntity>();
                while (c.moveToNext()) {

                    CheckItemQuestionEntitys.add(cursorToEntity(c));
                }
                // No rows and an exception both yield a new empty list, never null.
                if (CheckItemQuestionEntitys.size() > 0) {
                    return CheckItemQuestionEntitys;
                }
            }
        } catch (Exception ex) {

        } finally {
            // The finally block also closes the cursor on the early return.
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<CheckItemQuestionEntity>();

    }


    /**
     * cursor转换CheckItemQuestionEntity
     *
     * @param c
     * @return CheckItemQuestionEntity
     */
    private CheckItemQuestionEntity cursorToEntity(Cursor c) {
        // Fills the fields from same-named columns, reading each value as a string.
        CheckItemQuestionEntity baseProperty = new CheckItemQuestionEntity();
        baseProperty.id = c.getString(c.getColumnIndex("id"));
        baseProperty.name = c.getString(c.getColumnIndex("name"));
        baseProperty.checkItemID = c.getString(c.getColumnIndex("checkItemID"));
        baseProperty.projectId = c.getString(c.getColumnIndex("projectId"));
        baseProperty.ecId = c.getString(c.getColumnIndex("ecId"));
        baseProperty.userId = c.getString(c.getColumnIndex("userId"));
        baseProperty._id = c.getString(c.getColumnIndex("_id"));
        return baseProperty;
    }


}
