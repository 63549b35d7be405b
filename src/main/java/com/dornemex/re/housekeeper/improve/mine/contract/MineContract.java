/*
 * Pairs a view and a presenter: the presenter loads user info, given an isPwd flag, and uploads a
 * portrait by file path, answering through the view's callbacks.
 */
package com.dornemex.re.housekeeper.improve.mine.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.model.LoginUserEntity;

public interface MineContract {
    interface View extends IView {
        void setUserInfo(LoginUserEntity entity);

        void afterUploadPortrait();
    }

    interface Presenter extends IPresenter {
        void getUserInfo(boolean isPwd);
        void uploadPortrait(String filePath);
    }
}
