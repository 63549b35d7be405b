/*
 * Stores the parks a user has visited. The table can be cleared as a whole, filled from a list row
 * by row, and read back by user id.
 */
package com.aldemex.weexframe.db.util;

import com.aldemex.weexframe.business.system.park.module.VisitedParkModel;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.VisitedParkModelDao;

import java.util.ArrayList;
import java.util.List;

public class VisitedParkUtil {
    public static void deleteAll(){
        DaoManager.getInstance().getDaoSession().getVisitedParkModelDao()
                .deleteAll();
    }

    public static void insertList(List<VisitedParkModel> list) {
        // Each model is inserted by its own statement, outside any shared transaction. Plain
        // insert does not replace a row whose key already exists.
        for(VisitedParkModel model : list){
            DaoManager.getInstance().getDaoSession().getVisitedParkModelDao()
                    .insert(model);
        }
    }

    public static List<VisitedParkModel> queryByUser(String userId) {
        if (userId == null) {
            // A null user id gives an empty list without querying.
            return new ArrayList<>(0);
        }
        return DaoManager.getInstance().getDaoSession().getVisitedParkModelDao()
                .queryBuilder().where(VisitedParkModelDao.Properties.UserId.eq(userId))
                .list();

    }
}
