/*
 * Saves and reads the equipment type list for inspection, one table scoped by userId and
 * projectID. Writes use the inherited dao's createOrUpdate, and reads run raw SQL on the
 * DatabaseHelper singleton and map rows through cursorToEntity. deleteAll hands the table name to
 * the base class. Unlike the equipment and info DAOs, the lookups here bind the userName argument,
 * not customerId, to the userId column.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡查设备类型
 */
public class InspectEquipmentTypeDao extends BaseDao<InspectEquipmentTypeEntity, Long> {
    public InspectEquipmentTypeDao() {
        super(DatabaseHelper.getInstance(), "InspectEquipmentTypeEntity", InspectEquipmentTypeEntity.class);
    }

    /**
     * 新增或者修改
     */
    public void insertOrUpdate(InspectEquipmentTypeEntity entity) {
        // The entity is passed on without a null check, and a SQLException is printed and
        // swallowed.
        try {
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each item is written separately: one failure is printed and the loop continues. A null list
     * is skipped.
     */
    public void insertOrUpdateList(List<InspectEquipmentTypeEntity> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    dao.createOrUpdate(list.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据条件查询
     */
    public InspectEquipmentTypeEntity findAllByEquTypeID(String equTypeID, String customerId, String userName, String searchString, String projectId) {
        // Only equTypeID, userName and projectId are bound, and userName is matched against the
        // userId column.
        String sql = "select " + "distinct * from InspectEquipmentTypeEntity where equTypeID=? and userId = ? and projectID = ?";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{String.valueOf(equTypeID), String.valueOf(userName), String.valueOf(projectId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    InspectEquipmentTypeEntity entity = cursorToEntity(cursor);
                    // Rows whose equTypeID counts as empty by TextUtil.isNull are skipped, and the
                    // first row that has one is returned. If no row qualifies or the query fails,
                    // a new blank entity is returned instead of null.
                    if (!TextUtil.isNull(entity.equTypeID)) {
                        return entity;
                    }
                }
            }
        } catch (Exception e) {
            // 查询失败时返回空对象
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new InspectEquipmentTypeEntity();
    }

    /**
     * 根据条件查询
     */
    public List<InspectEquipmentTypeEntity> findAll(String customerId, String userName, String searchString, String projectId) {
        // userName again fills the userId condition. The result is every type of that user in the
        // project, or a new empty list when there are none or the query fails.
        String sql = "select " + "distinct * from InspectEquipmentTypeEntity where userId=? and projectID = ?";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{String.valueOf(userName), String.valueOf(projectId)});
            if (cursor != null) {
                ArrayList<InspectEquipmentTypeEntity> pList = new ArrayList<InspectEquipmentTypeEntity>();
                while (cursor.moveToNext()) {
                    InspectEquipmentTypeEntity entity = cursorToEntity(cursor);
                    pList.add(entity);
                }
                if (pList.size() > 0) {
                    return pList;
                }
            }
        } catch (Exception e) {
            // 查询失败时返回空列表
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<InspectEquipmentTypeEntity>();
    }

    /**
     * 游标转对象
     */
    private InspectEquipmentTypeEntity cursorToEntity(Cursor cursor) {
        InspectEquipmentTypeEntity entity = new InspectEquipmentTypeEntity();
        // Fields are filled by column name. The cursor must already be on a row.
        entity.equTypeID = cursor.getString(cursor.getColumnIndex("equTypeID"));
        entity.equTypeName = cursor.getString(cursor.getColumnIndex("equTypeName"));
        entity.equNum = cursor.getString(cursor.getColumnIndex("equNum"));
        entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.userName = cursor.getString(cursor.getColumnIndex("userName"));
        entity.projectID = cursor.getString(cursor.getColumnIndex("projectID"));
        entity.bookZipState = cursor.getString(cursor.getColumnIndex("bookZipState"));
        entity.processInfo = cursor.getString(cursor.getColumnIndex("processInfo"));
        return entity;
    }

    public void deleteAll() {
        // Passes this DAO's table name to the base class's deleteAll(String); no user or project
        // filter is applied here.
        deleteAll("InspectEquipmentTypeEntity");
    }
}
