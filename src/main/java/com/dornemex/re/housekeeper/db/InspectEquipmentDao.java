/*
 * Stores and reads inspection equipment rows, each tagged with equTypeID, userId and projectID so
 * that one local table can hold data for several users and projects. Writes go through the
 * inherited dao's createOrUpdate and a raw delete. Reads use either the dao's query builder or raw
 * SQL on the DatabaseHelper singleton's readable database, with rows mapped back by
 * cursorToEntity. The query-builder reads fetch the user and project from LoginStoreUtil
 * themselves, while the raw-SQL reads take them as arguments and match the customer id against the
 * userId column. Failures are printed or logged and turned into false, null, an empty list or a
 * blank entity rather than thrown.
 */
package com.dornemex.re.housekeeper.db;

import android.content.Context;
import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡查设备
 */
public class InspectEquipmentDao extends BaseDao<InspectEquipmentEntity, Long> {
    public InspectEquipmentDao() {
        // Binds the base DAO to the shared DatabaseHelper and the InspectEquipmentEntity table
        // name, which the raw SQL below also spells out by hand.
        super(DatabaseHelper.getInstance(), "InspectEquipmentEntity", InspectEquipmentEntity.class);
    }

    /**
     * 根据设备类型删除
     */
    public void deleteAllByEquTypeID(String equTypeID, String customerId, String projectId) {
        // customerId is matched against the userId column. String.valueOf turns a null argument
        // into the text "null", so a null id matches only rows that hold that literal text, not
        // rows where the column is SQL NULL.
        String sql = "delete from InspectEquipmentEntity where equTypeID=? and userId = ? and projectID = ?";
        try {
            // A failed delete is only printed: callers get no signal and the rows stay.
            dao.executeRaw(sql, String.valueOf(equTypeID), String.valueOf(customerId), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增或者修改
     */
    public boolean insertOrUpdate(InspectEquipmentEntity entity) {
        if (entity == null) return false;

        try {
            // createOrUpdate chooses insert or update by the entity's id, and isCreated is true
            // only when a new row was inserted. An update of an existing row therefore returns
            // false, as do a null entity and a SQLException.
            return dao.createOrUpdate(entity).isCreated();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 只要有一条是新增的就返回 true
     */
    public boolean insertOrUpdateList(List<InspectEquipmentEntity> list) {
        // Each element is written on its own, so a SQLException on one item is printed and the
        // loop goes on, and earlier writes stay even if later ones fail. A null or empty list
        // returns false; two updates plus one insert return true.
        boolean isCreate = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (dao.createOrUpdate(list.get(i)).isCreated()) {
                        isCreate = true;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return isCreate;
    }

    public List<InspectEquipmentEntity> queryAllByEquTypeID(String equTypeID) {
        // The logged-in customer id and project id are read at call time, so results follow
        // whoever is logged in now, and the customer id fills the userId condition.
        String userId = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
        String projectId = LoginStoreUtil.getProjectId(KingdeeApp.getContext());
        try {
            // All three conditions are ANDed. On SQLException the error is logged and a new empty
            // list is returned instead of null.
            return dao.queryBuilder().where().eq("equTypeID", equTypeID).and().eq("userId", userId).and().eq("projectID", projectId).query();
        } catch (SQLException e) {
            LogUtils.e("巡查设备", e);
            return new ArrayList<InspectEquipmentEntity>();
        }
    }

    public InspectEquipmentEntity queryByID(String equID) {
        String userId = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
        String projectId = LoginStoreUtil.getProjectId(KingdeeApp.getContext());
        try {
            // Only the first match is returned, and a failed query gives null; unlike the raw-SQL
            // lookups below, no blank entity is substituted.
            return dao.queryBuilder().where().eq("equID", equID).and().eq("userId", userId).and().eq("projectID", projectId)
                    .queryForFirst();
        } catch (SQLException e) {
            LogUtils.e("巡查设备", e);
        }
        return null;
    }

    /**
     * 根据设备类型查询
     */
    public ArrayList<InspectEquipmentEntity> findAll(String equTypeID, String customerId, String userName, String projectId) {
        // DISTINCT over all columns drops only rows that are equal in every column. Just
        // equTypeID, customerId and projectId are bound, and customerId fills the userId
        // condition.
        String sql = "select " + "distinct * from InspectEquipmentEntity where equTypeID=? and userId = ? and projectID = ?";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{String.valueOf(equTypeID), String.valueOf(customerId), String.valueOf(projectId)});
            if (cursor != null) {
                ArrayList<InspectEquipmentEntity> pList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    InspectEquipmentEntity entity = cursorToEntity(cursor);
                    pList.add(entity);
                }
                // An empty result falls through to the new list after finally, so every path
                // returns a non-null list.
                if (pList.size() > 0) {
                    return pList;
                }
            }
        } catch (Exception e) {
            // 查询失败时返回空列表
        } finally {
            // The cursor is closed on every path, including the early return inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 游标转对象
     */
    private InspectEquipmentEntity cursorToEntity(Cursor cursor) {
        // Copies columns by name into a fresh entity, and only the columns listed here are filled,
        // so any other entity field keeps its default. The caller must have moved the cursor onto
        // a row; this method never moves it.
        InspectEquipmentEntity entity = new InspectEquipmentEntity();
        entity.equID = cursor.getString(cursor.getColumnIndex("equID"));
        entity.inspectNum = cursor.getString(cursor.getColumnIndex("inspectNum"));
        entity.installAddress = cursor.getString(cursor.getColumnIndex("installAddress"));
        entity.equNumber = cursor.getString(cursor.getColumnIndex("equNumber"));
        entity.equName = cursor.getString(cursor.getColumnIndex("equName"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.projectID = cursor.getString(cursor.getColumnIndex("projectID"));
        entity.equTypeID = cursor.getString(cursor.getColumnIndex("equTypeID"));
        entity.checkStatus = cursor.getString(cursor.getColumnIndex("checkStatus"));
        entity.level = cursor.getString(cursor.getColumnIndex("level"));
        entity.pID = cursor.getString(cursor.getColumnIndex("pID"));
        entity.isLockStr = cursor.getString(cursor.getColumnIndex("isLockStr"));
        entity.typeStr = cursor.getString(cursor.getColumnIndex("typeStr"));
        entity.maiUnit = cursor.getString(cursor.getColumnIndex("maiUnit"));
        entity.customer = cursor.getString(cursor.getColumnIndex("customer"));
        entity.factoryTime = cursor.getString(cursor.getColumnIndex("factoryTime"));
        entity.purDate = cursor.getString(cursor.getColumnIndex("purDate"));
        entity.installDate = cursor.getString(cursor.getColumnIndex("installDate"));
        entity.insEmpName = cursor.getString(cursor.getColumnIndex("insEmpName"));
        entity.maiEmpName = cursor.getString(cursor.getColumnIndex("maiEmpName"));
        entity.specification = cursor.getString(cursor.getColumnIndex("specification"));
        entity.equSubareaName = cursor.getString(cursor.getColumnIndex("equSubareaName"));
        entity.devicePicUrls = cursor.getString(cursor.getColumnIndex("devicePicUrls"));
        return entity;
    }

    /**
     * 根据设备ID查询，查不到时返回空对象
     */
    public InspectEquipmentEntity findVagueNameById(String customerId, String userName, String projectId, String keyword) {
        // keyword is compared with equID by exact equality, not LIKE, so this is an id lookup.
        String sql = "select " + "distinct * from InspectEquipmentEntity where userId=? and equID = ? and projectID = ?";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{String.valueOf(customerId), String.valueOf(keyword), String.valueOf(projectId)});
            if (cursor != null) {
                // The loop returns on its first row, so only the first match is used. With no
                // match or any exception a new blank entity is returned, never null.
                while (cursor.moveToNext()) {
                    InspectEquipmentEntity entity = cursorToEntity(cursor);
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
        return new InspectEquipmentEntity();
    }

    /**
     * 根据设备ID查询，查不到时返回空对象
     */
    public InspectEquipmentEntity findNameByIdAndPlanDate(String customerId, String userName, String projectId, String keyword) {
        // Same query, parameter order and blank-entity fallback as findVagueNameById; no plan date
        // appears in the condition.
        String sql = "select " + "distinct * from InspectEquipmentEntity where userId=? and equID = ? and projectID = ?";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql,
                    new String[]{String.valueOf(customerId), String.valueOf(keyword), String.valueOf(projectId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    InspectEquipmentEntity entity = cursorToEntity(cursor);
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
        return new InspectEquipmentEntity();
    }

    public InspectEquipmentEntity getSubmitEntityFromDb(InspectEquipmentEntity planItemEntity, Context context) {
        // planItemEntity must be non-null because its equID is read. The customer, user name and
        // project come from LoginStoreUtil with the given context.
        InspectEquipmentEntity planItemEntity1 = findNameByIdAndPlanDate(LoginStoreUtil.getCustomerId(context), LoginStoreUtil.getUserName(context),
                LoginStoreUtil.getProjectId(context), planItemEntity.equID);
        if (planItemEntity1 == null) {
            planItemEntity1 = new InspectEquipmentEntity();
        }
        return planItemEntity1;
    }

    public InspectEquipmentEntity getSubmitEntityFromDb(String planItemEntity, String userName, Context context) {
        // The string argument is used as the equID key, with customer and project read from
        // LoginStoreUtil.
        InspectEquipmentEntity planItemEntity1 = findNameByIdAndPlanDate(LoginStoreUtil.getCustomerId(context), LoginStoreUtil.getUserName(context),
                LoginStoreUtil.getProjectId(context), planItemEntity);
        if (planItemEntity1 == null) {
            planItemEntity1 = new InspectEquipmentEntity();
        }
        return planItemEntity1;
    }
}
