/*
 * Keeps a park record per user in the UserParkModule table. It is read by the UserId column, saved
 * with insert-or-replace and removed by primary key.
 */
package com.aldemex.weexframe.db.util;

import com.aldemex.weexframe.business.system.park.module.UserParkModule;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.UserParkModuleDao;

public class UserParkUtil {
    public static UserParkModule queryByUserId(String userId) {
        if (userId == null) {
            return null;
        }
        // Null when no row has this UserId; throws when more than one does.
        return DaoManager.getInstance().getDaoSession().getUserParkModuleDao()
                .queryBuilder()
                .where(UserParkModuleDao.Properties.UserId.eq(userId))
                .unique();

    }

    public static void insertOrReplace(UserParkModule updateEntity) {
        DaoManager.getInstance().getDaoSession().getUserParkModuleDao().insertOrReplace(updateEntity);
    }

    public static void deleteByUserId(String userId) {
        if (userId == null) {
            return;
        }
        // deleteByKey matches the primary key, so a row is removed only when its key holds the
        // user id.
        DaoManager.getInstance().getDaoSession().getUserParkModuleDao().deleteByKey(userId);
    }
}
