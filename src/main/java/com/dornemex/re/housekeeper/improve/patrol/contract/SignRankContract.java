/*
 * Contract for a sign ranking screen. The view provides a date string and a project id. It
 * receives a ranked member list, the total sign count as text, and month and date labels.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;

import java.util.List;

/**
 * Description： 签名排行
 */

public interface SignRankContract {

    public interface Presenter extends IPresenter {
        void loadSignRank();
    }

    public interface View extends IView {
        void setMonth(String month);
        void setDate(String date);
        void showRankList(List<SignatureMemberInfoBean> list);
        void showTotalSignCount(String count);
        String getDate();
        String getProjectId();
    }
}
