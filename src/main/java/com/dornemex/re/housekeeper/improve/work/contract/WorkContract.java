/*
 * Pairs the work screen's presenter requests with the view callbacks that receive their results.
 * Menu data goes to setMenuData and setReportData, the offline task count to setTaskCountData, and
 * the receive status to setOrderReceiveData. The order count is not returned through the View.
 */
package com.dornemex.re.housekeeper.improve.work.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.common.bean.OfflineTaskCountBean;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.MenuListBean;
import com.dornemex.re.housekeeper.improve.work.bean.OrderReceiveStatusBean;

import java.util.ArrayList;

public interface WorkContract {

    interface Presenter extends IPresenter {

        void getMenuData();

        void getTaskCount();

        void getOrderReceiveStatus();

        /**
         * The result is posted as an event rather than passed to a View callback.
         */
        void getOrderCount();
    }

    interface View extends IView {

        void setMenuData(ArrayList<MenuListBean> list);

        void setTaskCountData(OfflineTaskCountBean bean);

        void setOrderReceiveData(OrderReceiveStatusBean bean);

        /**
         * Fed by the presenter's getTodoCount, which is public on WorkPresenter but not declared
         * in Presenter.
         */
        void setTodoCount(int num);

        void setReportData(ArrayList<MenuBean> list);
    }
}
