/*
 * Contract for a paged patrol-point list. The view gives the project id and receives either a
 * first page or a further page. It is told through requestComplete when each request ends.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolPointBean;

import java.util.List;

public interface PatrolPointContract {

    public interface View extends IView {
        void showPatrolPoint(List<PatrolPointBean> list);
        void showMorePatrolPoint(List<PatrolPointBean> list);
        String getProjectId();
        void requestComplete();

    }

    public interface Presenter extends IPresenter {
        void loadPatrolPointList();
        void refreshPatrolPointList();
        void loadMorePatrolPointList(int page);
    }
}
