/*
 * Stores, deletes and lists ErrorMessageInfo rows through the shared greenDAO session. The
 * session-based operations also filter on the current user id from UserHelper, so they neither
 * touch nor return another user's rows. The single-entity calls go by the entity's key instead.
 */
package com.aldemex.weexframe.db.util;

import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.ErrorMessageInfoDao;
import com.aldemex.weexframe.db.model.ErrorMessageInfo;

import java.util.List;

/**
 * ErrorMessage的相关操作
 */

public class ErrorMessageUtil {
    private final String TAG = ErrorMessageUtil.class.getSimpleName();

    public static void insertOrUpdate(ErrorMessageInfo userInfo) {
        DaoManager.getInstance().getDaoSession().getErrorMessageInfoDao().insertOrReplace(userInfo);
    }

    /**
     * Deletes by the entity's primary key, without any user check.
     */
    public static void delDataByBean(ErrorMessageInfo userInfo) {
        DaoManager.getInstance().getDaoSession().getErrorMessageInfoDao().delete(userInfo);
    }

    /**
     * Removes the rows with a bulk delete statement. Entities already loaded in the session cache
     * are not detached, so objects read earlier still exist in memory after their rows are gone.
     */
    public static void delDataBySessionId(String sessionId) {
        DaoManager.getInstance().getDaoSession().getErrorMessageInfoDao().queryBuilder()
                .where(ErrorMessageInfoDao.Properties.SessionId.eq(sessionId),
                        ErrorMessageInfoDao.Properties.Uuid.eq(UserHelper.getUserId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns an empty list, not null, when nothing matches.
     */
    public static List<ErrorMessageInfo> queryDataBySessionId(String sessionId) {
        List<ErrorMessageInfo> list = DaoManager.getInstance().getDaoSession().getErrorMessageInfoDao().queryBuilder()
                .where(ErrorMessageInfoDao.Properties.SessionId.eq(sessionId),
                        ErrorMessageInfoDao.Properties.Uuid.eq(UserHelper.getUserId())).list();
        return list;
    }
}
