/*
 * Pairs the view and presenter for a paged leak-sign list. The presenter reads the date range and
 * project id from the view. It then pushes back a total count and either a first list or a further
 * page.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakSignBean;

/**
 * Description： 泄漏标记列表
 */

public interface LeakSignContract {

    public interface Presenter extends IPresenter {
        void loadLeakSignList();
        void refreshLeakSignList();
        void loadMoreLeakSignList(int page);
    }

    public interface View extends IView {
        String getStartDate();
        String getEndDate();
        String getProjectId();
        /**
         * The presenter calls this when a request ends, whether it succeeded or failed.
         */
        void requestComplete();
        void setLeakSignCount(String count);
        void showLeakList(LeakSignBean bean);
        void showMoreList(LeakSignBean bean);
    }
}
