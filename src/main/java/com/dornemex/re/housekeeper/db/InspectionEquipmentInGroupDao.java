/*
 * Stores equipment that belongs to an inspection group in its own table and converts between group
 * rows and plain inspection equipment entities. Group rows are written with createOrUpdate and
 * cleared per user and project with raw SQL. findAll reads them back with an escaped raw query and
 * a week filter on planDate, turning each row into an entity through cursorToEntity. The list
 * forms of toInGroupEntity and toEntity call the single-item forms once per element, copying
 * fields between the two entity types.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.InspectionEquipmentInGroupEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity.InspectionEquipmentEntity;
import com.dornemex.re.housekeeper.utils.AssistUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class InspectionEquipmentInGroupDao extends BaseDao<InspectionEquipmentInGroupEntity, Long> {
    public InspectionEquipmentInGroupDao() {
        super(DatabaseHelper.getInstance(), "InspectionEquipmentInGroupEntity",
                InspectionEquipmentInGroupEntity.class);
    }

    /**
     * 转义SQL字符串中的单引号，null按"null"拼接
     */
    private static String escapeSql(String value) {
        // A null value becomes the text "null" and each single quote is doubled, e.g. a'b becomes
        // a''b, so the value stays inside its quoted SQL literal.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 根据用户id和projectId删除集合内设备
     */
    public void deleteAll(String userId, String projectId) {
        // The delete runs through executeRaw, and any SQLException is only printed.
        String sql = "delete from InspectionEquipmentInGroupEntity where userId='"+escapeSql(userId)+"' and projectId = '"+escapeSql(projectId)+"'";
        try {
            dao.executeRaw(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * 插入或更新集合数据
     *
     * @param entities
     */
    public void insertOrUpdateList(ArrayList<InspectionEquipmentInGroupEntity> entities) {

        // A null list is ignored; an element whose createOrUpdate throws is printed and skipped
        // while the loop goes on, so a partial write is possible and not reported to the caller.
        if (entities == null) return;

        for (int entitiesCount = 0; entitiesCount < entities.size(); entitiesCount++) {
            try {
                dao.createOrUpdate(entities.get(entitiesCount));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询所有巡检设备
     */
    public ArrayList<InspectionEquipmentInGroupEntity> findAll(String equGroupId, String userId,
                                                               String userName, String projectId, String planDate) {
        Cursor c = null;
        try {
            // The SQL already requires planDate to equal the argument, so each returned row
            // carries the same planDate that the week bounds below are computed from.
            String sql = "select distinct * from InspectionEquipmentInGroupEntity where equGroupId='"+escapeSql(equGroupId)+"' and userId = '"+escapeSql(userId)+"' and projectId = '"+escapeSql(projectId)+"' and planDate = '"+escapeSql(planDate)+"'";
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            c = db.rawQuery(sql,null);
            if(c!=null){
                ArrayList<InspectionEquipmentInGroupEntity> list = new ArrayList<InspectionEquipmentInGroupEntity>();
                while(c.moveToNext()){
                    InspectionEquipmentInGroupEntity entity = cursorToEntity(c);
                    // The Monday and previous-Sunday bounds come from the planDate argument alone,
                    // so they are identical on every pass though rebuilt each time.
                    Date newDate = AssistUtil.toChangeStringToDate(planDate, "yyyy-MM-dd");
                    // 当前周一
                    String monday = AssistUtil.getCurrentMonday(newDate);
                    //上一周日
                    String preSunday = AssistUtil.getPreviousSunday(newDate);
                    // 转换成date对象
                    Date mondayDate = AssistUtil.toChangeStringToDate(monday, "yyyy-MM-dd");
                    Date sundayDate = AssistUtil.toChangeStringToDate(preSunday, "yyyy-MM-dd");
                    // 时间转换成date对象
                    Date planDateDate = AssistUtil.toChangeStringToDate(entity.planDate, "yyyy-MM-dd");

                    // A row is dropped when compareDate gives -1 against the Monday or 1 against
                    // the previous Sunday; all others are kept.
                    if (AssistUtil.compareDate(planDateDate, mondayDate) == -1 || AssistUtil.compareDate(planDateDate, sundayDate) == 1) {
                        continue;
                    } else {
                        list.add(entity);
                    }
                }
                // No kept rows, a null cursor, or any exception swallowed by the empty catch all
                // end in a new empty list.
                if(list.size()>0){
                    return list;
                }
            }

        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<InspectionEquipmentInGroupEntity>();
    }

    /**
     * Reads the row the cursor points at, by column name, into a new group entity without moving
     * the cursor, so callers position it first.
     */
    private InspectionEquipmentInGroupEntity cursorToEntity(Cursor c){
        InspectionEquipmentInGroupEntity entity = new InspectionEquipmentInGroupEntity();
        entity.idAddPlanDate = c.getString(c.getColumnIndex("idAddPlanDate"));
        entity.number = c.getString(c.getColumnIndex("number"));
        entity.equTypeID = c.getString(c.getColumnIndex("equTypeID"));
        entity.id = c.getString(c.getColumnIndex("id"));
        entity.name = c.getString(c.getColumnIndex("name"));
        entity.installAddress = c.getString(c.getColumnIndex("installAddress"));
        entity.level = c.getString(c.getColumnIndex("level"));
        entity.planDate = c.getString(c.getColumnIndex("planDate"));
        entity.checkStatus = c.getString(c.getColumnIndex("checkStatus"));
        entity.status = c.getString(c.getColumnIndex("status"));
        entity.userId = c.getString(c.getColumnIndex("userId"));
        entity.userName = c.getString(c.getColumnIndex("userName"));
        entity.stu = c.getString(c.getColumnIndex("stu"));
        entity.projectId = c.getString(c.getColumnIndex("projectId"));
        entity.number = c.getString(c.getColumnIndex("number"));
        entity.equTypeID = c.getString(c.getColumnIndex("equTypeID"));
        entity.equGroupName = c.getString(c.getColumnIndex("equGroupName"));
        entity.equGroupId = c.getString(c.getColumnIndex("equGroupId"));
        entity.ecId = c.getString(c.getColumnIndex("ecId"));
        return entity;
    }

    /**
     * 转成集合内设备
     *
     * @param equipmentEntities
     * @return
     */
    public ArrayList<InspectionEquipmentInGroupEntity> toInGroupEntity(ArrayList<InspectionEquipmentEntity> equipmentEntities, String equGroupId, String equGroupName) {
        // Result order and size follow the input list, and every element gets the same group id
        // and name.
        ArrayList<InspectionEquipmentInGroupEntity> inGroupEntities = new ArrayList<>();
        for (InspectionEquipmentEntity equipmentEntity : equipmentEntities) {
            inGroupEntities.add(toInGroupEntity(equipmentEntity, equGroupId, equGroupName));
        }
        return inGroupEntities;
    }

    /**
     * Maps each group row back to a plain equipment entity, keeping input order.
     */
    public ArrayList<InspectionEquipmentEntity> toEntity(ArrayList<InspectionEquipmentInGroupEntity> equipmentEntities) {
        ArrayList<InspectionEquipmentEntity> list = new ArrayList<>();
        for (InspectionEquipmentInGroupEntity equipmentEntity : equipmentEntities) {
            list.add(toEntity(equipmentEntity));
        }
        return list;
    }

    /**
     * 转成集合内设备
     *
     * @param equipmentEntity
     * @return
     */
    public InspectionEquipmentInGroupEntity toInGroupEntity(InspectionEquipmentEntity equipmentEntity, String equGroupId, String equGroupName) {
        // Copies fourteen shared fields and takes equGroupId and equGroupName from the arguments;
        // ecId is left unset, and source fields such as delayDate, planDelayDate and equSubareaID
        // are not carried over.
        InspectionEquipmentInGroupEntity entity = new InspectionEquipmentInGroupEntity();
        entity.id = equipmentEntity.id;
        entity.idAddPlanDate = equipmentEntity.idAddPlanDate;
        entity.name = equipmentEntity.name;
        entity.installAddress = equipmentEntity.installAddress;
        entity.level = equipmentEntity.level;
        entity.planDate = equipmentEntity.planDate;
        entity.checkStatus = equipmentEntity.checkStatus;
        entity.status = equipmentEntity.status;
        entity.userId = equipmentEntity.userId;
        entity.userName = equipmentEntity.userName;
        entity.stu = equipmentEntity.stu;
        entity.projectId = equipmentEntity.projectId;
        entity.number = equipmentEntity.number;
        entity.equTypeID = equipmentEntity.equTypeID;
        entity.equGroupName = equGroupName;
        entity.equGroupId = equGroupId;
        return entity;
    }

    /**
     * Reverse copy of the same fourteen fields; equGroupId, equGroupName and ecId are dropped, and
     * fields such as planDelayDate on the new entity keep their defaults.
     */
    public InspectionEquipmentEntity toEntity(InspectionEquipmentInGroupEntity equipmentEntity) {
        InspectionEquipmentEntity entity = new InspectionEquipmentEntity();
        entity.id = equipmentEntity.id;
        entity.idAddPlanDate = equipmentEntity.idAddPlanDate;
        entity.name = equipmentEntity.name;
        entity.installAddress = equipmentEntity.installAddress;
        entity.level = equipmentEntity.level;
        entity.planDate = equipmentEntity.planDate;
        entity.checkStatus = equipmentEntity.checkStatus;
        entity.status = equipmentEntity.status;
        entity.userId = equipmentEntity.userId;
        entity.userName = equipmentEntity.userName;
        entity.stu = equipmentEntity.stu;
        entity.projectId = equipmentEntity.projectId;
        entity.number = equipmentEntity.number;
        entity.equTypeID = equipmentEntity.equTypeID;
        return entity;
    }
}
