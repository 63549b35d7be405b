/*
 * Looks up and stores DataCacheModel rows through the shared greenDAO session, with one row per
 * user, park and type.
 */
package com.aldemex.weexframe.db.util;

import com.aldemex.weexframe.cache.DataCacheModel;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.DataCacheModelDao;

public class DataCacheUtil {
    /**
     * A null userId or parkId returns null without querying. Otherwise the three conditions are
     * ANDed, and unique() returns the single match, null when there is none, and throws on
     * duplicates.
     */
    public static DataCacheModel queryDataCache(String userId, String parkId, int type){
        if (userId == null || parkId == null) {
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getDataCacheModelDao().queryBuilder()
                .where(DataCacheModelDao.Properties.UserId.eq(userId),
                        DataCacheModelDao.Properties.ParkId.eq(parkId),
                        DataCacheModelDao.Properties.Type.eq(type))
                .unique();
    }

    /**
     * Any existing row with the same primary key is replaced.
     */
    public static void insertOrUpdate(DataCacheModel model){
        DaoManager.getInstance().getDaoSession().getDataCacheModelDao().insertOrReplace(model);
    }
}
