/*
 * Stores and reads check items in the CheckItemEntity table. Inserts and deletes go through the
 * dao inherited from BaseDao, which the constructor builds from the shared DatabaseHelper
 * instance. findAll instead runs raw SQL on the helper's readable database and maps each row with
 * cursorToEntity. Each write and query method catches its own exceptions. Writes print the stack
 * trace, and the query falls back to an empty list, so callers never see a failure.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;

public class CheckItemDao extends BaseDao<CheckItemEntity, Long> {
    public CheckItemDao() {
        super(DatabaseHelper.getInstance(), "CheckItemEntity", CheckItemEntity.class);
    }

    /**
     * Upserts the entities one at a time with createOrUpdate and no surrounding transaction. An
     * entity that fails is printed and skipped, while the ones before and after it are still
     * saved. A null or empty list writes nothing.
     */
    public void insertOrUpdateList(ArrayList<CheckItemEntity> CheckItemEntitys) {
        int size;
        int i;
        if (CheckItemEntitys != null) {
            size = CheckItemEntitys.size();
            for (i = 0; i < size; i++) {
                try {
                    dao.createOrUpdate(CheckItemEntitys.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Arguments fill the placeholders by position, so projectType is compared with the projectId
     * column. String.valueOf turns a null argument into the text "null", so a null username
     * deletes only rows whose userId is literally "null".
     */
    public void deleteAll(String username, String projectType) {
        String sql = "";
        sql = "delete from CheckItemEntity where userId=? and projectId = ?";
        try {
            // The delete statement is run through executeRaw; the row count is not used and
            // failures are only printed.
            dao.executeRaw(sql, String.valueOf(username), String.valueOf(projectType));
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Removes every check item of the user, whatever its projectId.
     */
    public void deleteAllWhenTypeNull(String username) {
        String sql = "";
        sql = "delete from CheckItemEntity where userId=?";
        try {
            dao.executeRaw(sql, String.valueOf(username));
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * 通过部位ID查询CheckItemEntity
     *
     * @param checkPartID
     * @param checkItemId 名称过滤条件，为空时不过滤
     */
    public ArrayList<CheckItemEntity> findAll(String checkPartID, String checkItemId, String projectType, String username, String projectId) {

        Cursor c = null;
        try {
            String sql;
            String[] args;
            // With a filter, the name column is matched as a substring: checkItemId "wall" becomes
            // the pattern %wall%, which matches both "wall crack" and "side wall". Any % or _
            // inside checkItemId is not escaped and also acts as a wildcard.
            if (!TextUtil.isNull(checkItemId)) {
                // distinct compares whole rows, so it drops only rows that are identical in every
                // column. The rows with the largest isDefault come first.
                sql = "select distinct * from CheckItemEntity where checkPartID=? and userId = ? and name like ? order by isDefault desc";
                args = new String[]{String.valueOf(checkPartID), String.valueOf(username), "%" + checkItemId + "%"};
            } else {
                sql = "select distinct * from CheckItemEntity where checkPartID=? and userId = ? order by isDefault desc";
                args = new String[]{String.valueOf(checkPartID), String.valueOf(username)};
            }
            // projectType and projectId are not used in the filter.
            c = DatabaseHelper.getInstance().getReadableDatabase()
                    .rawQuery(sql, args);
            if (null != c) {
                ArrayList<CheckItemEntity> CheckItemEntitys = new ArrayList<CheckItemEntity>();
                while (c.moveToNext()) {

                    CheckItemEntitys.add(cursorToEntity(c));
                }
                // An empty result and an exception both end at the final return, so the caller
                // always gets a non-null list and cannot tell the two apart. An exception thrown
                // while mapping also discards the rows already read.
                if (CheckItemEntitys.size() > 0) {
                    return CheckItemEntitys;
                }
            }
        } catch (Exception ex) {

        } finally {
            // Closing the cursor in finally releases it on the early return as well as on errors.
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<CheckItemEntity>();

    }


    /**
     * cursor转换CheckItemEntity
     *
     * @param c
     * @return CheckItemEntity
     */
    private CheckItemEntity cursorToEntity(Cursor c) {
        // Each column is looked up by name for every row, so the mapping does not depend on column
        // order, and every value is read as a string.
        CheckItemEntity baseProperty = new CheckItemEntity();
        baseProperty.checkItemID = c.getString(c.getColumnIndex("checkItemID"));
        baseProperty.checkName = c.getString(c.getColumnIndex("checkName"));
        baseProperty.content = c.getString(c.getColumnIndex("content"));
        baseProperty.itemProblemCount = c.getString(c.getColumnIndex("itemProblemCount"));
        baseProperty.checkPartID = c.getString(c.getColumnIndex("checkPartID"));
        baseProperty.checkPart = c.getString(c.getColumnIndex("checkPart"));
        baseProperty.id = c.getString(c.getColumnIndex("id"));
        baseProperty.name = c.getString(c.getColumnIndex("name"));
        baseProperty.projectId = c.getString(c.getColumnIndex("projectId"));
        baseProperty.ecId = c.getString(c.getColumnIndex("ecId"));
        baseProperty.userId = c.getString(c.getColumnIndex("userId"));
        baseProperty._id = c.getString(c.getColumnIndex("_id"));
        baseProperty.isDefault = c.getString(c.getColumnIndex("isDefault"));
        return baseProperty;
    }


}
