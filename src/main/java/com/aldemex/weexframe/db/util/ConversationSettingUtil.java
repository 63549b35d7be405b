/*
 * Reads and writes ConversationSetting rows through the shared greenDAO session from DaoManager,
 * keyed by conversation id plus owner uuid.
 */
package com.aldemex.weexframe.db.util;

import com.aldemex.weexframe.db.ConversationSettingDao;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.model.ConversationSetting;

public class ConversationSettingUtil {
    /**
     * Returns null when either key is null or when no row matches. unique() throws if more than
     * one row has the same pair.
     */
    public static ConversationSetting queryData(String id,String userId){
        if(id==null||userId==null){
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getConversationSettingDao().queryBuilder()
                .where(ConversationSettingDao.Properties.DialogueId.eq(id),
                        ConversationSettingDao.Properties.Uuid.eq(userId))
                .unique();
    }

    /**
     * insertOrReplace overwrites any row with the same primary key, so the entity's id decides
     * whether this call inserts or updates.
     */
    public static void insertOrUpdate(ConversationSetting setting){
        DaoManager.getInstance().getDaoSession().getConversationSettingDao().insertOrReplace(setting);
    }
}
