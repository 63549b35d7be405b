/*
 * Contract for one patrol point's sign record. The view supplies the point id, a date range and
 * the project id. The presenter answers with the point's name and address, a sign count as text
 * and the list of per-task sign entries.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolWayBean;

import java.util.List;

public interface PatrolPointInfoContract {

    public interface View extends IView {
        void showPointSignList(List<PatrolWayBean.PatrolLineTaskPointVoListBean> list);
        void setPointName(String name);
        void setPointAddress(String address);
        void setQueryDate(String date);
        void setSignCount(String count);

        String getPointId();
        String getStartDate();
        String getEndDate();
        String getProjectId();
    }

    public interface Presenter extends IPresenter {
        void loadPatrolPointInfo();
    }
}
