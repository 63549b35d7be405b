/*
 * Declares the splash screen's view and presenter. The view supplies login inputs and receives the
 * login and user-info results, along with retry-button and loader toggles. The presenter exposes
 * the two network steps, each keyed by an app type.
 */
package com.dornemex.re.housekeeper.improve.main.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.main.bean.LoginBean;
import com.dornemex.re.housekeeper.improve.main.bean.UserInfoBean;

public interface SplashContract {

    interface View extends IView{
        String getCode();

        String getOpenId();

        String getParkId();

        String getAssceToken();

        void loadUserInfoSussce(UserInfoBean info);

        void loadUserInfoFailed();

        void loginSussce(LoginBean loginBean);

        void showReTryBtn();

        void hideReTryBtn();

        void showProgressLoading();

        void hideProgressLoading();


    }

    interface Presenter extends IPresenter{

        /**
         * SplashPresenter treats appType "guanjia" as selecting one base URL; any other value,
         * null included, selects the other.
         */
        void appLogin(String appType);

        void getUserInfo(String appType);
    }


}
