/*
 * Writes and removes ring-alert records through the shared DaoManager session.
 */
package com.aldemex.weexframe.db.util;

import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.RingMessageInfoDao;
import com.aldemex.weexframe.db.model.RingMessageInfo;

/**
 * 响铃提醒消息的本地记录
 */
public class RingMessageUtil {

    public static void insertOrUpdate(RingMessageInfo ringMessageInfo) {
        // insertOrReplace overwrites a row with the same key instead of failing on the duplicate.
        DaoManager.getInstance().getDaoSession().getRingMessageInfoDao().insertOrReplace(ringMessageInfo);
    }

    /**
     * 删除会话的全部提醒记录
     */
    public static void delDataBySessionId(String sessionId) {
        // Builds a delete query on sessionId and runs it in the database; the
        // WithoutDetachingEntities variant leaves entities already loaded in the session attached
        // to it.
        DaoManager.getInstance().getDaoSession().getRingMessageInfoDao().queryBuilder()
                .where(RingMessageInfoDao.Properties.SessionId.eq(sessionId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除会话中一条消息的提醒记录
     */
    public static void delDataBySessionIdAndMessageId(String sessionId, String messageId) {
        // The two conditions are combined with AND, so only that message's row in that session is
        // removed; the same messageId under another session is kept.
        DaoManager.getInstance().getDaoSession().getRingMessageInfoDao().queryBuilder()
                .where(RingMessageInfoDao.Properties.SessionId.eq(sessionId),
                        RingMessageInfoDao.Properties.MessageId.eq(messageId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
