/*
 * Pairs the search screen's view callbacks with the abstract presenter operations that drive it.
 * These cover fetching results, sending an invitation SMS, checking whether a search type needs
 * login, and opening the authorization page.
 */
package com.aldemex.weexframe.business.search.mvp;

import android.app.Activity;

import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.base.mvp.BaseView;
import com.aldemex.weexframe.business.search.model.SearchType;
import com.aldemex.weexframe.business.search.model.use.SearchGroupModel;

import java.util.List;

public interface HomeSearchContract {

    interface View extends BaseView {
        void sendSMSResult(boolean isSuccess, String message);

        void showParkDisableDialog();
    }

    /**
     * Concrete presenters must implement all six abstract methods, because this class supplies
     * none of them.
     */
    abstract class Presenter extends BasePresenter {

        public abstract List<SearchGroupModel> getSearchResult();

        public abstract void sendInvitationSMS(String phone);

        /**
         * 是否需要登录验证
         *
         * @param searchType 搜索类型
         * @return true 表示需要登录，否则不需要
         */
        public abstract boolean searchIsCheckUserAuth(SearchType searchType);

        public abstract String getUserId();

        public abstract String getEmptyMessage();

        /**
         * 打开授权页面
         *
         * @param context context
         */
        public abstract void openAuthPage(Activity context);
    }
}
