/*
 * Stores image-base-info records in the CheckModelImageBaseInfoEntity table, where the queries
 * look them up by userId and projectId. insertOrUpdate writes through the dao inherited from
 * BaseDao. delete removes rows by user and project with raw SQL, and find reads the first matching
 * row back through cursorToEntity. No method throws: errors are printed, or in find turned into an
 * empty entity.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckModelImageBaseInfoEntity;

import java.sql.SQLException;

public class CheckModelImageBaseInfoDao extends BaseDao<CheckModelImageBaseInfoEntity, Long> {
    public CheckModelImageBaseInfoDao() {
        super(DatabaseHelper.getInstance(), "CheckModelImageBaseInfoEntity", CheckModelImageBaseInfoEntity.class);
    }

    /**
     * A failed write is only printed, so the caller cannot tell that nothing was stored.
     */
    public void insertOrUpdate(CheckModelImageBaseInfoEntity CheckModelImageBaseInfoEntity) {
            try {
                dao.createOrUpdate(CheckModelImageBaseInfoEntity);
            } catch (SQLException e) {
                e.printStackTrace();
            }

    }

    /**
     * projectType is bound to the projectId placeholder, and a null argument becomes the text
     * "null".
     */
    public void delete(String username, String projectType) {
        String sql = "";
        sql = "delete from CheckModelImageBaseInfoEntity where userId=? and projectId = ?";
        try {
            dao.executeRaw(sql, String.valueOf(username), String.valueOf(projectType));
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }
    /**
     * 通过用户ID和项目ID查询CheckModelImageBaseInfoEntity
     *  @param checkBatchID
     * @param userName
     * @param roomId
     * @param projectId
     * @return 查询到的第一条记录，没有时返回空实体
     */
    public CheckModelImageBaseInfoEntity find(String checkBatchID, String userName, String roomId, String projectId) {


        try {
            String sql;

                // Only userName and projectId reach the query, matched against userId and
                // projectId.
                sql = "select distinct * from CheckModelImageBaseInfoEntity where userId=? and projectId = ?";

            Cursor c = DatabaseHelper.getInstance().getReadableDatabase()
                    .rawQuery(sql, new String[]{String.valueOf(userName), String.valueOf(projectId)});
            if (null != c) {
                try {
                    // Returning inside the loop yields only the first row. The inner finally
                    // closes the cursor before that return completes.
                    while (c.moveToNext()) {
                        return cursorToEntity(c);
                    }
                } finally {
                    c.close();
                }
            }
        } catch (Exception ex) {

        }
        // Reached when there are no rows, the cursor is null or any exception occurs, so callers
        // get a fresh entity and never null.
        return new CheckModelImageBaseInfoEntity();

    }
    /**
     * cursor转换CheckModelImageBaseInfoEntity
     *
     * @param c
     * @return CheckModelImageBaseInfoEntity
     */
    private CheckModelImageBaseInfoEntity cursorToEntity(Cursor c) {
        CheckModelImageBaseInfoEntity entity = new CheckModelImageBaseInfoEntity();
        entity._id = c.getString(c.getColumnIndex("_id"));
        entity.ecId = c.getString(c.getColumnIndex("ecId"));
        entity.userId = c.getString(c.getColumnIndex("userId"));
        entity.userName = c.getString(c.getColumnIndex("userName"));
        entity.projectId = c.getString(c.getColumnIndex("projectId"));
        entity.userId = c.getString(c.getColumnIndex("userId"));
        entity.bookZipState = c.getString(c.getColumnIndex("bookZipState"));
        entity.processInfo = c.getString(c.getColumnIndex("processInfo"));
        return entity;
    }

}
