/*
 * Maps IM conversation types to integer chat codes and keeps per-conversation push notification
 * records in a greenDAO table. Records are looked up by the user and friend pair and written with
 * insertOrReplace. resetRecord zeroes every stored notification count.
 */
package com.aldemex.weexframe.db.util;

import com.tencent.imsdk.TIMConversationType;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.IMPushModuleDao;
import com.aldemex.weexframe.util.tencent.IMPushModule;

import java.util.List;

public class IMPushUtil {

    /**
     * C2C gives 1, Group gives 2, and any other type, including null, gives 0.
     */
    public static int getChatType(TIMConversationType timConversationType) {
        if (TIMConversationType.C2C == timConversationType) {
            return 1;
        } else if (TIMConversationType.Group == timConversationType) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Only 1 maps to C2C. Every other code, including the 0 from getChatType, comes back as Group.
     */
    public static TIMConversationType getTIMConversationType(int chatType) {
        if (chatType == 1) {
            return TIMConversationType.C2C;
        }
        return TIMConversationType.Group;
    }

    /**
     * unique() returns null when the pair has no record and throws if more than one record
     * matches.
     */
    public static IMPushModule queryByFriendIdUserId(String userId, String friendId) {
        if (userId == null || friendId == null) {
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getIMPushModuleDao().queryBuilder().where(
                IMPushModuleDao.Properties.FriendId.eq(friendId),
                IMPushModuleDao.Properties.UserId.eq(userId)
        ).unique();
    }

    public static void insertOrUpdate(IMPushModule imPushModule) {
        DaoManager.getInstance().getDaoSession().getIMPushModuleDao().insertOrReplace(imPushModule);
    }

    public static List<IMPushModule> queryAll() {
        return DaoManager.getInstance().getDaoSession().getIMPushModuleDao().loadAll();
    }

    /**
     * Lists records whose MsgNtfCount is strictly greater than 0.
     */
    public static List<IMPushModule> queryCountAbove0() {
        return DaoManager.getInstance().getDaoSession().getIMPushModuleDao().queryBuilder().where(IMPushModuleDao.Properties.MsgNtfCount.gt(0)).list();
    }

    /**
     * Saves each record on its own, outside a transaction. An empty table makes this a no-op.
     */
    public static void resetRecord() {
        List<IMPushModule> modules = queryAll();
        for (IMPushModule module : modules) {
            module.setMsgNtfCount(0);
            insertOrUpdate(module);
        }
    }

}
