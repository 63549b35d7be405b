/*
 * Pairs the main screen's view and presenter; the presenter's only added call is getFirstCircle.
 */
package com.dornemex.re.housekeeper.improve.main.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;

public interface MainContract {

    interface View extends IView{

    }

    interface Presenter extends IPresenter{

        void getFirstCircle();//首次调用获取圈子信息



    }

}
