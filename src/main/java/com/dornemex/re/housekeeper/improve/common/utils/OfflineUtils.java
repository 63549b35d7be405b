/*
 * Counts the current user's offline task records: it fetches the customer ID from the login store
 * and asks one DAO per task kind for that user's records. getAllOfflineTaskCount calls the
 * inspection and maintenance helpers, which each fetch the ID again, then queries the patrol DAO
 * itself; total is the sum of the three counts.
 */
package com.dornemex.re.housekeeper.improve.common.utils;

import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.bean.OfflineTaskCountBean;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

/**
 * description:离线 工具类
 */
public class OfflineUtils {
    /**
     * 获取所有离线任务数量
     */
    public static OfflineTaskCountBean getAllOfflineTaskCount() {

        OfflineTaskCountBean offlineTaskCountBean = new OfflineTaskCountBean();

        //用户ID
        String userId = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());

        //巡检
        int insCount = getInspectionCount();
        offlineTaskCountBean.insCount = insCount;
        //维保任务量
        int mainCount = getMaintenanceCount();
        offlineTaskCountBean.mainCount = mainCount;

        //安防任务量
        DealPatrolSubmitDao dealPatrolSubmitDao = new DealPatrolSubmitDao();
        // The patrol count is kept only in this local and added into total; the bean gets no
        // separate field for it here.
        int safetyCount = ListUtils.sizeOf(dealPatrolSubmitDao.findAllByUserId(userId));
        //总数量
        offlineTaskCountBean.total = offlineTaskCountBean.insCount + offlineTaskCountBean.mainCount + safetyCount;
        return offlineTaskCountBean;
    }

    /**
     * 获取离线巡检项目总数
     */
    public static int getInspectionCount() {
        //用户ID
        String userId = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
        InspectionProjectSubmitDao dao = new InspectionProjectSubmitDao();
        // The second argument, false, is passed to the inspection DAO as given; the maintenance
        // and patrol queries take only the user ID.
        return ListUtils.sizeOf(dao.findAllByUserId(userId, false));
    }

    /**
     * 获取离线维保项目总数
     */
    public static int getMaintenanceCount() {
        //用户ID
        String userId = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
        MaintenanceProjectSubmitDao dao = new MaintenanceProjectSubmitDao();
        return ListUtils.sizeOf(dao.findAllByUserId(userId));
    }
}
