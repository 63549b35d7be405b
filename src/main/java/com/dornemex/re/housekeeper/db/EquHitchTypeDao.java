/*
 * Stores equipment-inspection fault types per user and project in the EquHitchTypeEntity table.
 * Saves go through the inherited ORMLite dao's createOrUpdate. Most lookups run raw SQL on
 * DatabaseHelper's readable database and copy each cursor row into an entity. queryAll instead
 * uses the ORMLite query builder, scoped to the user and project that LoginStoreUtil holds for the
 * logged-in session. Rows can be cleared for the whole table or for one user and project, and
 * errors are printed, logged or swallowed rather than thrown.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备故障类型Dao
 */
public class EquHitchTypeDao extends BaseDao<InspectionEquipmentTypeListEntity.EquHitchTypeEntity, Long> {

    public EquHitchTypeDao() {
        // The table name given here is the one that the raw SQL and deleteAll below rely on.
        super(DatabaseHelper.getInstance(), "EquHitchTypeEntity", InspectionEquipmentTypeListEntity.EquHitchTypeEntity.class);
    }

    public void insertOrUpdate(InspectionEquipmentTypeListEntity.EquHitchTypeEntity entity) {
        try {
            // Inserts the entity when its id is not stored yet and updates the stored row
            // otherwise; a SQLException is only printed.
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void insertOrUpdateList(ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> list) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            try {
                // Each element is saved separately; a failing one is printed and the loop goes on
                // with the next.
                dao.createOrUpdate(list.get(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 根据故障类型id，查询指定用户和项目下的故障类型
     *
     * @param id
     * @return
     */
    public InspectionEquipmentTypeListEntity.EquHitchTypeEntity findEntityByID(String id, String equId,String userId,String deptId,String projectId) {
        try {
            // The fault type is looked up by its id within one user and project.
            String sql = "select distinct * from EquHitchTypeEntity where id=? and userId = ? and projectId = ?";
            Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{
                    String.valueOf(id), String.valueOf(userId), String.valueOf(projectId)});
            // A null cursor gives an empty entity instead of null.
            if (cursor == null) return new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            try {
            while (cursor.moveToNext()) {
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity entity = cursorToEntity(cursor);
                // Rows for which TextUtil.isNull(entity.id) holds are skipped, so the first row
                // with a usable id is returned; if there is none, control falls through to an
                // empty entity.
                if (TextUtil.isNull(entity.id)) continue;
                return entity;
            }
            } finally {
                // The inner finally closes the cursor even when the loop returns early.
                cursor.close();
            }
        } catch (Exception ignored) {

        }
        return new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
    }

    /**
     * 查询所有数据
     *
     * @return List<EquHitchTypeEntity>
     */
    public List<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> queryAll() {
        try {
            // The filter comes from stored login state, not from arguments: the stored customer id
            // is matched against the userId column.
            String userId=LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
            String projectId=LoginStoreUtil.getProjectId(KingdeeApp.getContext());
            return dao.queryBuilder().where()
                    .eq("userId", userId)
                    .and()
                    .eq("projectId", projectId)
                    .query();
        } catch (SQLException e) {
            LogUtils.e("设备巡查,查询所有故障类型", e);
        }
        // Returns null after a query failure, whereas findAll returns an empty list, so callers of
        // this method must check for null.
        return null;
    }
    /**
     * 查询指定用户和项目下的所有故障类型
     *
     * @return
     */
    public ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> findAll(String deptId, String userid, String companyId,String projectId) {
        try {
            // deptId and companyId are not used.
            String sql = "select distinct * from EquHitchTypeEntity where userId=? and projectId = ?";
            Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{
                    String.valueOf(userid), String.valueOf(projectId)});
            // The result is never null: a null cursor, no rows or an exception all give a new
            // empty list.
            if (cursor == null) return new ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity>();
            ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> list = new ArrayList<>();
            try {
            while (cursor.moveToNext()) {
                list.add(cursorToEntity(cursor));
            }
            } finally {
                cursor.close();
            }
            if (list.size() > 0) return list;
        } catch (Exception ignored) {

        }
        return new ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity>();
    }

    /**
     * 根据游标填充实体
     *
     * @param cursor
     * @return
     */
    private InspectionEquipmentTypeListEntity.EquHitchTypeEntity cursorToEntity(Cursor cursor) {
        // Copies six columns by name from the current row; the cursor must already be positioned
        // on a row.
        InspectionEquipmentTypeListEntity.EquHitchTypeEntity entity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
        entity.id = cursor.getString(cursor.getColumnIndex("id"));
        entity.name = cursor.getString(cursor.getColumnIndex("name"));
        entity.ecId= cursor.getString(cursor.getColumnIndex("ecId"));
        entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
        entity.userName= cursor.getString(cursor.getColumnIndex("userName"));
        entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
        return entity;
    }

    /**
     * 删除数据
     */
    public void deleteAll() {
        // Passes this dao's table name to the inherited deleteAll; unlike delete below, it is not
        // limited to one user or project.
        deleteAll("EquHitchTypeEntity");
    }

    public void delete(String userid, String projectId) {
        // Removes only the rows of one user and project, the same scope that findAll reads.
        String sql = "delete from EquHitchTypeEntity where userId=? and projectId = ?";
        try {
            // The delete is run through executeRaw; its row count is not used.
            dao.executeRaw(sql, String.valueOf(userid), String.valueOf(projectId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
