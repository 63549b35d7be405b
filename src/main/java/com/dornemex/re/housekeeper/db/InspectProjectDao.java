/*
 * Reads and writes equipment inspection records (InspectProjectEntity rows), each scoped by
 * equipment, user id and project id. Writes and two of the queries go through the ORMLite dao
 * inherited from BaseDao, and those queries take the customer and project ids from LoginStoreUtil.
 * The two findAll overloads and findNameByIdAndPlanDate instead run raw SQL on DatabaseHelper's
 * readable database and map rows with cursorToEntity. On failure or no match, the queries fall
 * back to an empty list or a blank entity, and getSubmitEntityFromDb wraps one of these lookups
 * with the logged-in ids.
 */
package com.dornemex.re.housekeeper.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.SelectArg;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 巡查操作
 *
 */
public class InspectProjectDao extends BaseDao<InspectProjectEntity, Long> {
    /**
     * Hands the shared DatabaseHelper, the table name and the entity class to BaseDao, which
     * provides the dao field used by the write methods and the ORMLite queries.
     */
    public InspectProjectDao() {
        super(DatabaseHelper.getInstance(), "InspectProjectEntity", InspectProjectEntity.class);
    }

    public void deleteAllByEquID(String equipmentID, String UserID, String projectID, String
        date) {
        // Deletes one equipment's inspection rows for one user, inspection date and project. The
        // arguments are passed in placeholder order (equipment, user, date, project), so
        // reordering either side changes which column each value is compared with.
        String execSql = "delete from InspectProjectEntity where equipmentId=? and userId = ?" +
                " and inspectDate = ? and projectId = ?";
        try {
            // String.valueOf turns a null argument into the text "null", so a null id deletes
            // nothing unless a row holds that text; SQL errors are printed and then ignored.
            dao.executeRaw(execSql, String.valueOf(equipmentID), String.valueOf(UserID), String.valueOf(date),
                    String.valueOf(projectID));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null entity is ignored; ORMLite's createOrUpdate inserts the entity or updates the
     * existing row with the same id.
     */
    public void insertOrUpdate(InspectProjectEntity temp) {
        if (temp == null) return;
        try {
            dao.createOrUpdate(temp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entity is saved by its own createOrUpdate call, so an item that fails is printed and
     * skipped while the rest are still written; a null list does nothing.
     */
    public void insertOrUpdateList(List<InspectProjectEntity> temps) {
        if (temps != null) {
            for (int i = 0; i < temps.size(); i++) {
                try {
                    dao.createOrUpdate(temps.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lists one equipment's records for the logged-in customer and project, newest inspectDate
     * first (orderBy with ascending set to false).
     */
    public List<InspectProjectEntity> queryAll(String equipmentId) {
        List<InspectProjectEntity> list = new ArrayList<>();
        try {
            // The customer id, not the user name, is the value compared with the userId column.
            String customerID = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
            String projectID = LoginStoreUtil.getProjectId(KingdeeApp.getContext());
            list = dao.queryBuilder().orderBy("inspectDate", false).where().eq
                    ("equipmentId", equipmentId).and().eq("userId", customerID).and().eq("projectID",
                    projectID).query();
        } catch (SQLException e) {
            // On a query error the empty list created above is returned instead of null.
            LogUtils.e("设备巡查,巡查数据", e);
            return list;
        }
        return list;
    }

    /**
     * Applies the same filter as queryAll, restricted to a single day. strftime('%Y-%m-%d', ...)
     * reduces both the stored inspectDate and the argument to their date part. A stored value with
     * a time after the date therefore equals a bare yyyy-MM-dd argument for the same day.
     */
    public List<InspectProjectEntity> queryByEquIDAndDate(String equipmentId, String date) {
        List<InspectProjectEntity> list = new ArrayList<>();
        try {
            String customerID = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
            String projectID = LoginStoreUtil.getProjectId(KingdeeApp.getContext());
            // The date is bound as a SelectArg parameter rather than concatenated into the raw SQL
            // text.
            list = dao.queryBuilder().where().eq("equipmentId", equipmentId)
                    .and().eq("userId", customerID).and().eq("projectID", projectID)
                    .and().raw("strftime('%Y-%m-%d',[inspectDate]) =" +
                            " strftime('%Y-%m-%d',?)", new SelectArg(SqlType.STRING, String.valueOf(date)))
                    .query();
        } catch (SQLException e) {
            LogUtils.e("巡查任务", e);
            return list;
        }
        return list;
    }

    /**
     * Returns the records of one equipment, user and project whose inspectDate falls in the
     * calendar month containing date, which is parsed as yyyy-MM-dd. Rows are fetched with raw SQL
     * and the month filter runs in Java.
     */
    public ArrayList<InspectProjectEntity> findAll(String Equid, String UserID, String ctlUnitID,
                                                   String projectID, String date) {
        String execSql = "select distinct * from InspectProjectEntity where equipmentId=?" +
                " and userId = ? and projectID = ?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            cursor = db.rawQuery(execSql, new String[]{String.valueOf(Equid), String.valueOf(UserID),
                    String.valueOf(projectID)});
            if (cursor != null) {
                ArrayList<InspectProjectEntity> temps = new ArrayList<InspectProjectEntity>();
                while (cursor.moveToNext()) {
                    InspectProjectEntity temp = cursorToEntity(cursor);
                    Date now = AssistUtil.toChangeStringToDate(date, "yyyy-MM-dd");
                    // Any day of a month gives that month's first and last day, so every date
                    // within one month selects the same rows.
                    Date firstDay = AssistUtil.getFirstDayOfMonth(now);
                    Date lastDay = AssistUtil.getLastDayOfMonth(now);
                    Date inspectDate = AssistUtil.toChangeStringToDate(temp.inspectDate, "yyyy-MM-dd");
                    // A row is dropped only when compareDate returns -1 against the first day or 1
                    // against the last day; any other result keeps it.
                    if ((AssistUtil.compareDate(inspectDate, firstDay) != -1)
                            && (AssistUtil.compareDate(inspectDate, lastDay) != 1)) {
                        temps.add(temp);
                    }
                }
                // An empty result falls through to the fresh empty list at the end, so callers
                // never receive null.
                if (temps.size() > 0) {
                    return temps;
                }
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the cursor on every path, including the early return of
            // temps and the swallowed exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<InspectProjectEntity>();
    }

    /**
     * Runs the same raw query as the five-argument findAll without the month filter, returning
     * every matching row or an empty list.
     */
    public ArrayList<InspectProjectEntity> findAll(String Equid, String UserID, String ctlUnitID,
                                                   String projectID) {
        String execSql = "select distinct * from InspectProjectEntity where equipmentId=?" +
                " and userId = ? and projectID = ?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            cursor = db.rawQuery(execSql, new String[]{String.valueOf(Equid), String.valueOf(UserID),
                    String.valueOf(projectID)});
            if (cursor != null) {
                ArrayList<InspectProjectEntity> temps = new ArrayList<InspectProjectEntity>();
                while (cursor.moveToNext()) {
                    InspectProjectEntity temp = cursorToEntity(cursor);
                    temps.add(temp);
                }
                if (temps.size() > 0) {
                    return temps;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<InspectProjectEntity>();
    }

    /**
     * 查询实体类
     *
     * @param cursor
     * @return
     */
    private InspectProjectEntity cursorToEntity(Cursor cursor) {
        // Copies one cursor row into a new entity by column name, reading every field as a string.
        // handlerID and handlerName are not read, so entities built by this DAO's raw queries do
        // not get them.
        InspectProjectEntity temp = new InspectProjectEntity();
        temp.idAddPlanDate = cursor.getString(cursor.getColumnIndex("idAddPlanDate"));
        temp.id = cursor.getString(cursor.getColumnIndex("id"));
        temp.equipmentId = cursor.getString(cursor.getColumnIndex("equipmentId"));
        temp.inspectorId = cursor.getString(cursor.getColumnIndex("inspectorId"));
        temp.inspectDate = cursor.getString(cursor.getColumnIndex("inspectDate"));
        temp.description = cursor.getString(cursor.getColumnIndex("description"));
        temp.status = cursor.getString(cursor.getColumnIndex("status"));
        temp.fileCount = cursor.getString(cursor.getColumnIndex("fileCount"));
        temp.maiID = cursor.getString(cursor.getColumnIndex("maiID"));
        temp.maiNumber = cursor.getString(cursor.getColumnIndex("maiNumber"));
        temp.inspectorName = cursor.getString(cursor.getColumnIndex("inspectorName"));
        temp.equName = cursor.getString(cursor.getColumnIndex("equName"));
        temp.isMai = cursor.getString(cursor.getColumnIndex("isMai"));
        temp.userId = cursor.getString(cursor.getColumnIndex("userId"));
        temp.ecID = cursor.getString(cursor.getColumnIndex("ecID"));
        temp.projectID = cursor.getString(cursor.getColumnIndex("projectID"));
        temp.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));
        temp.imgPathList=cursor.getString(cursor.getColumnIndex("imgPathList"));
        temp.urlList=cursor.getString(cursor.getColumnIndex("urlList"));
        temp.equipHitchTypeName = cursor.getString(cursor.getColumnIndex("equipHitchTypeName"));
        temp.equipHitchTypeID = cursor.getString(cursor.getColumnIndex("equipHitchTypeID"));
        return temp;
    }


    /**
     * id搜索设备名称
     *
     * @param ctlUnitID
     * @param projectID
     * @param id
     * @return
     */
    public InspectProjectEntity findNameByIdAndPlanDate(String UserID, String ctlUnitID,
                                                        String projectID, String id, String
                                                                inspectDate) {
        // inspectDate is matched with LIKE '%value%', so a yyyy-MM-dd argument also finds a stored
        // value that has a time after the date; a null inspectDate becomes the pattern %null%.
        String execSql = "select distinct * from InspectProjectEntity where userId=?" +
                " and id = ? and inspectDate like ? and " +
                "projectId = ?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            cursor = db.rawQuery(execSql, new String[]{String.valueOf(UserID), String.valueOf(id),
                    "%" + inspectDate + "%", String.valueOf(projectID)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Only the first matching row is mapped and returned; the finally block still
                    // closes the cursor.
                    return cursorToEntity(cursor);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // No match or any exception yields a new blank entity rather than null.
        return new InspectProjectEntity();
    }



    /**
     * 巡检提交数据
     *
     * @param id
     * @param inspectDate
     * @param context
     * @return
     */
    public InspectProjectEntity getSubmitEntityFromDb(String id, String inspectDate, Context
            context) {
        // Argument order matters in the call below: customerId fills the UserID parameter that
        // filters userId, and the user name fills the ctlUnitID slot, which the SQL does not bind.
        String customerId = LoginStoreUtil.getCustomerId(context);
        String userId = LoginStoreUtil.getUserName(context);
        String projectId = LoginStoreUtil.getProjectId(context);

        InspectProjectEntity submitEntity = findNameByIdAndPlanDate(customerId, userId, projectId, id,
                inspectDate);
        if (submitEntity == null) {
            submitEntity = new InspectProjectEntity();
        }

        return submitEntity;
    }
}
