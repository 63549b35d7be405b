/*
 * Stores park records and their period records in two greenDAO tables, linked by the park id held
 * on each period. A single-park lookup with a null key returns null, while list lookups return an
 * empty list. Writes use insertOrReplace, so re-saving a park or period overwrites its row.
 * Deleting a park leaves its periods in place; deleteParkPeriodByParkId clears those separately.
 */
package com.aldemex.weexframe.db.util;

import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.business.system.park.module.ParkPeriodModule;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.ParkModuleDao;
import com.aldemex.weexframe.db.ParkPeriodModuleDao;

import java.util.ArrayList;
import java.util.List;

public class ParkUtil {

    /**
     * Matches the Id column. unique() gives null when the park is absent and throws on duplicates.
     */
    public static ParkModule queryByParkId(String parkId) {
        if (parkId == null) {
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getParkModuleDao().queryBuilder().where(ParkModuleDao.Properties.Id.eq(parkId)).unique();
    }

    public static void deleteAll() {
        DaoManager.getInstance().getDaoSession().getParkModuleDao().deleteAll();
    }

    /**
     * Saves parks one at a time with no wrapping transaction, so rows written before a failure
     * stay written.
     */
    public static void insertList(List<ParkModule> parkModuleList) {
        for (ParkModule park : parkModuleList) {
            DaoManager.getInstance().getDaoSession().getParkModuleDao().insertOrReplace(park);
        }
    }

    public static void insertOrUpdate(ParkModule parkModule) {
        DaoManager.getInstance().getDaoSession().getParkModuleDao().insertOrReplace(parkModule);
    }

    public static List<ParkModule> queryAll() {
        return DaoManager.getInstance().getDaoSession().getParkModuleDao().loadAll();
    }

    /**
     * A null city returns an empty list, not null, so callers can iterate the result directly.
     */
    public static List<ParkModule> queryByCity(String city){
        if (city == null) {
            return new ArrayList<>(0);
        }

        return DaoManager.getInstance().getDaoSession().getParkModuleDao().
                queryBuilder().where(ParkModuleDao.Properties.City.eq(city)).list();
    }

    /**
     * count() returns a long, and the cast narrows it to int.
     */
    public static int getParkCount() {
        return (int) DaoManager.getInstance().getDaoSession().getParkModuleDao().count();
    }

    /**
     * deleteByKey takes the park id string as the primary key. Periods stored for that park are
     * not touched.
     */
    public static void deleteParkByParkId(String parkId) {
        DaoManager.getInstance().getDaoSession().getParkModuleDao().deleteByKey(parkId);
    }

    /**
     * Skips a null list and null entries instead of failing on them.
     */
    public static void insertParkPeriodList(List<ParkPeriodModule> periodModules) {
        if (periodModules == null) {
            return;
        }
        for (ParkPeriodModule period : periodModules) {
            if (period != null) {
                DaoManager.getInstance().getDaoSession().getParkPeriodModuleDao()
                        .insertOrReplace(period);
            }
        }
    }

    public static List<ParkPeriodModule> queryParkPeriodByParkId(String parkId) {
        if (parkId == null) {
            return new ArrayList<>(0);
        }
        return DaoManager.getInstance().getDaoSession().getParkPeriodModuleDao()
                .queryBuilder()
                .where(ParkPeriodModuleDao.Properties.ParkId.eq(parkId))
                .list();
    }

    /**
     * Loads the matching periods first, then deletes them as entities in one transaction. A null
     * parkId yields an empty list, so nothing is deleted.
     */
    public static void deleteParkPeriodByParkId(String parkId) {
        List<ParkPeriodModule> periods = queryParkPeriodByParkId(parkId);
        DaoManager.getInstance().getDaoSession().getParkPeriodModuleDao().deleteInTx(periods);
    }

}
