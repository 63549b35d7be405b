/*
 * Stores equipment type entries for each user and project. Writes go through ORMLite's
 * createOrUpdate, and reads are raw SQL mapped by cursorToEntity. findAllByEquTypeID returns the
 * first matching row that has a non-blank equTypeID, or a new empty entity. findAll returns every
 * type for a user and project, or an empty list. delete clears one user's project, and deleteAll
 * hands this table's name to the inherited deleteAll(String).
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MaintenanceEquipmentTypeDao extends BaseDao<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity, Long> {

    public MaintenanceEquipmentTypeDao() {
        // The same table name is written into the raw SQL below.
        super(DatabaseHelper.getInstance(), "MaintenanceEquipmentTypeEntity", MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity.class);
    }

    /**
     * Saves a single entity. A SQLException is printed and the caller is not told.
     */
    public void insertOrUpdate(MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity entity) {
        try {
            this.dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list does nothing. Each element is written by its own createOrUpdate, and a failing
     * one is printed and skipped.
     */
    public void insertOrUpdateList(ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    this.dao.createOrUpdate(list.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * name is bound to equTypeID and customerId is bound to userId. Only those two and projectID
     * reach the query.
     */
    public MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity findAllByEquTypeID(String name, String customernName, String customerId, String userId, String projectID) {
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select distinct * from MaintenanceEquipmentTypeEntity");
            sb.append(" where ");
            sb.append("equTypeID = ?");
            sb.append(" and ");
            sb.append("userId = ?");
            sb.append(" and projectId = ?");
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(),
                    new String[]{String.valueOf(name), String.valueOf(customerId), String.valueOf(projectID)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity p = cursorToEntity(cursor);
                    // Rows whose equTypeID TextUtil.isNull rejects are skipped, and the first row
                    // that passes is returned at once.
                    if (!TextUtil.isNull(p.equTypeID)) {
                        return p;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no passing row, no cursor or any exception, it returns a new empty entity, never
        // null.
        return new MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity();
    }

    /**
     * Copies each column by name, so it expects a cursor from select * on
     * MaintenanceEquipmentTypeEntity.
     */
    private MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity cursorToEntity(Cursor cursor) {
        MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity item = new MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity();
        item.setEquTypeID(cursor.getString(cursor.getColumnIndex("equTypeID")));
        item.setName(cursor.getString(cursor.getColumnIndex("name")));
        item.setLongName(cursor.getString(cursor.getColumnIndex("longName")));

        item.setAlreadyNum(cursor.getString(cursor.getColumnIndex("alreadyNum")));
        item.setTodayWaitNum(cursor.getString(cursor.getColumnIndex("todayWaitNum")));
        item.setHistoryWaitNum(cursor.getString(cursor.getColumnIndex("historyWaitNum")));
        item.setBookZipState(cursor.getString(cursor.getColumnIndex("bookZipState")));
        item.setProcessInfo(cursor.getString(cursor.getColumnIndex("processInfo")));

        item.setMaiIsPhoto(cursor.getString(cursor.getColumnIndex("maiIsPhoto")));
        item.setTypeID(cursor.getString(cursor.getColumnIndex("typeID")));
        item.setTypeName(cursor.getString(cursor.getColumnIndex("typeName")));
        item.setMaiIsPhotographOnly(cursor.getString(cursor.getColumnIndex("maiIsPhotographOnly")));
        return item;
    }


    /**
     * 查询当前用户所有行业类型
     *
     * @param typeId      未使用
     * @param factoryName 等价于userId
     * @param userName    未使用
     * @param projectID   项目id
     * @return
     */
    public List<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> findAll(String typeId, String factoryName, String userName, String projectID) {
        // Returns an empty list, not null, when there are no rows or any exception occurs.
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select distinct * from MaintenanceEquipmentTypeEntity");
            sb.append(" where ");
            sb.append("userId = ?");
            sb.append(" and projectId = ?");
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(),
                    new String[]{String.valueOf(factoryName), String.valueOf(projectID)});
            if (cursor != null) {
                ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> customs = new ArrayList<>();
                while (cursor.moveToNext()) {
                    MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity p = cursorToEntity(cursor);
                    customs.add(p);
                }
                if (customs.size() > 0) {
                    return customs;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }


    /**
     * Passes this table's name to the inherited deleteAll(String), with no user or project filter.
     */
    public void deleteAll() {
        deleteAll("MaintenanceEquipmentTypeEntity");
    }

    /**
     * Unlike deleteAll, this removes only the rows of one user and project.
     */
    public void delete(String customerId, String projectID) {
        String sql = "delete from MaintenanceEquipmentTypeEntity where userId = ? and projectId = ?";
        try {
            this.dao.executeRaw(sql, String.valueOf(customerId), String.valueOf(projectID));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
