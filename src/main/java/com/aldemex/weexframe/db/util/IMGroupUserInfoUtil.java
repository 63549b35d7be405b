/*
 * Looks up locally stored group-chat users by their identifyId through the shared DaoManager
 * session.
 */
package com.aldemex.weexframe.db.util;

import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.IMGroupUserInfoDao;
import com.aldemex.weexframe.db.model.IMGroupUserInfo;

import java.util.List;

/**
 * 群聊用户的本地记录
 */
public class IMGroupUserInfoUtil {

    /**
     * Returns every row whose identifyId equals the argument, not just the first, as a list.
     */
    public static List<IMGroupUserInfo> queryUserInfoById(String identifyId) {
        return DaoManager.getInstance().getDaoSession().getIMGroupUserInfoDao().queryBuilder()
                .where(IMGroupUserInfoDao.Properties.IdentifyId.eq(identifyId))
                .list();
    }
}
