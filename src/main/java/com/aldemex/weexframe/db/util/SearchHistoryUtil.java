/*
 * Stores search history entries per user and per search type, so every query and delete here
 * filters on both UserId and SearchType. queryByCondition finds one stored search text, which
 * callers can then overwrite through insertOrUpdate.
 */
package com.aldemex.weexframe.db.util;

import com.aldemex.weexframe.business.search.model.SearchHistoryModel;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.SearchHistoryModelDao;

import java.util.List;

/**
 * 功能::　搜索历史工具类
 */
public class SearchHistoryUtil {
    /**
     * 根据条件查询
     */
    public static SearchHistoryModel queryByCondition(String userId, int type, String condition) {
        // A null condition returns null without querying.
        if (condition == null) {
            return null;
        }

        // unique() returns null when the text is not yet stored. It throws if the same user, type
        // and text appear in more than one row.
        return DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().queryBuilder()
                .where(SearchHistoryModelDao.Properties.UserId.eq(userId),
                        SearchHistoryModelDao.Properties.SearchType.eq(type),
                        SearchHistoryModelDao.Properties.Condition.eq(condition))
                .unique();
    }

    /**
     * 插入或者替换
     */
    public static void insertOrUpdate(SearchHistoryModel model) {
        DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().insertOrReplace(model);
    }

    /**
     * 查询所有搜索历史
     */
    public static List<SearchHistoryModel> queryAll(String userId, int type) {
        return DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().queryBuilder()
                .where(SearchHistoryModelDao.Properties.UserId.eq(userId),
                        SearchHistoryModelDao.Properties.SearchType.eq(type)).list();
    }

    /**
     * 删除某个用户的某种类型的搜索条目
     */
    public static void deleteAll(String userId, int type) {
        // Runs one bulk DELETE for that user and type. Entities already loaded into the session
        // cache stay there.
        DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().queryBuilder()
                .where(SearchHistoryModelDao.Properties.UserId.eq(userId),
                        SearchHistoryModelDao.Properties.SearchType.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
