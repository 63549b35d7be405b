/*
 * Keeps per-equipment plan records in the InspectEquipmentInfoEntity table, scoped by userId and
 * projectID like the other inspection tables. Writes go through the inherited dao's createOrUpdate
 * and a raw delete of one user's project data. Reads run raw SQL on the DatabaseHelper singleton's
 * readable database and map rows with cursorToEntity. One findAll overload returns every plan of
 * an equipment id, and the other keeps only plans whose planDate lies in the month of a given day.
 * Errors are printed or swallowed and replaced with an empty list or a blank entity.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.InspectEquipmentInfoEntity;
import com.dornemex.re.housekeeper.utils.AssistUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 巡查设备信息
 */
public class InspectEquipmentInfoDao extends BaseDao<InspectEquipmentInfoEntity, Long> {
    public InspectEquipmentInfoDao() {
        super(DatabaseHelper.getInstance(), "InspectEquipmentInfoEntity", InspectEquipmentInfoEntity.class);
    }

    /**
     * 新增或者修改
     */
    public void insertOrUpdate(InspectEquipmentInfoEntity entity) {
        // A null entity is ignored, and a SQLException is printed but not reported, so callers
        // can't tell whether the row was saved.
        if (entity == null) return;

        try {
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Items are saved one by one; a failed item is printed and skipped, and the rest are still
     * written. A null list does nothing.
     */
    public void insertOrUpdateList(ArrayList<InspectEquipmentInfoEntity> list) {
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
     * 删除当前用户在该项目下的全部数据
     */
    public void deleteAll(String customerId, String projectId) {
        // customerId is matched against userId, so every plan of that user in that project is
        // removed, whatever its equipment or plan date.
        String sql = "delete from InspectEquipmentInfoEntity where userId=? and projectID = ?";
        try {
            dao.executeRaw(sql, String.valueOf(customerId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游标转对象
     */
    private InspectEquipmentInfoEntity cursorToEntity(Cursor cursor) {
        // Column names match the entity fields one to one. The cursor must already point at a row.
        InspectEquipmentInfoEntity entity = new InspectEquipmentInfoEntity();
        entity.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));
        entity.planDate = cursor.getString(cursor.getColumnIndex("planDate"));
        entity.insEmpName = cursor.getString(cursor.getColumnIndex("insEmpName"));
        entity.maiEmpName = cursor.getString(cursor.getColumnIndex("maiEmpName"));
        entity.level = cursor.getString(cursor.getColumnIndex("level"));
        entity.equNumber = cursor.getString(cursor.getColumnIndex("equNumber"));
        entity.installAddress = cursor.getString(cursor.getColumnIndex("installAddress"));
        entity.equName = cursor.getString(cursor.getColumnIndex("equName"));
        entity.specification = cursor.getString(cursor.getColumnIndex("specification"));
        entity.equID = cursor.getString(cursor.getColumnIndex("equID"));
        entity.equSubareaName = cursor.getString(cursor.getColumnIndex("equSubareaName"));
        entity.equTypeID = cursor.getString(cursor.getColumnIndex("equTypeID"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.projectID = cursor.getString(cursor.getColumnIndex("projectID"));
        entity.pID = cursor.getString(cursor.getColumnIndex("pID"));
        entity.isLockStr = cursor.getString(cursor.getColumnIndex("isLockStr"));
        entity.typeStr = cursor.getString(cursor.getColumnIndex("typeStr"));
        entity.maiUnit = cursor.getString(cursor.getColumnIndex("maiUnit"));
        entity.customer = cursor.getString(cursor.getColumnIndex("customer"));
        entity.factoryTime = cursor.getString(cursor.getColumnIndex("factoryTime"));
        entity.purDate = cursor.getString(cursor.getColumnIndex("purDate"));
        entity.installDate = cursor.getString(cursor.getColumnIndex("installDate"));
        return entity;
    }

    /**
     * 根据设备ID查询，查不到时返回空对象
     */
    public InspectEquipmentInfoEntity findVagueNameById(String customerId, String projectId, String keyword) {
        // The placeholders are filled as customerId, keyword, projectId, which is the same order
        // as userId, equID, projectID in the SQL.
        String sql = "select " + "distinct * from InspectEquipmentInfoEntity where userId=? and equID = ? and projectID = ?";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{String.valueOf(customerId), String.valueOf(keyword), String.valueOf(projectId)});
            if (cursor != null) {
                // Returns on the first row. No match or any exception yields a new blank entity,
                // not null.
                while (cursor.moveToNext()) {
                    InspectEquipmentInfoEntity entity = cursorToEntity(cursor);
                    return entity;
                }
            }
        } catch (Exception e) {
            // 查询失败时返回空对象
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new InspectEquipmentInfoEntity();
    }

    /**
     * 查询设备在 settingDate 所在月份内的计划
     */
    public ArrayList<InspectEquipmentInfoEntity> findAll(String keyword, String customerId, String projectId, String settingDate) {
        String sql = "select " + "distinct * from InspectEquipmentInfoEntity where userId=? and equID = ? and projectID = ?";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{String.valueOf(customerId), String.valueOf(keyword), String.valueOf(projectId)});
            if (cursor != null) {
                ArrayList<InspectEquipmentInfoEntity> pList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    InspectEquipmentInfoEntity entity = cursorToEntity(cursor);
                    // The month bounds depend only on settingDate, expected in yyyy-MM-dd form;
                    // they are recomputed for each row and come out the same every time.
                    Date currentDate = AssistUtil.toChangeStringToDate(settingDate, "yyyy-MM-dd");
                    Date firstDateOfMonth = AssistUtil.getFirstDayOfMonth(currentDate);
                    Date lastDateOfMonth = AssistUtil.getLastDayOfMonth(currentDate);
                    Date planDate = AssistUtil.toChangeStringToDate(entity.planDate, "yyyy-MM-dd");
                    // A row is kept when compareDate against the first day is not -1 and
                    // compareDate against the last day is not 1, so plans on the first and the
                    // last day of the month are both kept. Any exception while reading or
                    // comparing a row leaves the loop and discards rows already collected, so the
                    // caller gets an empty list.
                    if (AssistUtil.compareDate(planDate, firstDateOfMonth) != -1
                            && AssistUtil.compareDate(planDate, lastDateOfMonth) != 1) {
                        pList.add(entity);
                    }
                }
                // An empty match and a failure both end in a new empty list, so the result is
                // never null.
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
        return new ArrayList<>();
    }

    /**
     * 查询设备的全部计划
     */
    public ArrayList<InspectEquipmentInfoEntity> findAll(String keyword, String customerId, String projectId) {
        // Same query as the dated overload, but every row is kept whatever its planDate.
        String sql = "select " + "distinct * from InspectEquipmentInfoEntity where userId=? and equID = ? and projectID = ?";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{String.valueOf(customerId), String.valueOf(keyword), String.valueOf(projectId)});
            if (cursor != null) {
                ArrayList<InspectEquipmentInfoEntity> pList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    InspectEquipmentInfoEntity entity = cursorToEntity(cursor);
                    pList.add(entity);
                }
                if (pList.size() > 0) {
                    return pList;
                }
            }
        } catch (Exception e) {
            // 查询失败时返回空列表
        } finally {
            // Closing in finally also covers the early return of pList.
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }
}
