/*
 * Declares a patrol report screen. The view exposes a project id and an int type. It offers
 * display methods for recent signers, the leading signers, a sign table, day, week and month
 * counts, rates, totals and the request time. The presenter loads recent signers by month, sign
 * info, a month ranking by date, and leakage signs.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.RecentSignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;

import java.util.List;

public interface PatrolReportContract {

    public interface View extends IView {
        void showRecentSignature(RecentSignatureInfoBean recentSignatureInfoBean);
        void showSignTopThree(List<SignatureMemberInfoBean> signatureMemberInfoBeen);
        void showSignTable(SignatureInfoBean.SignMapBean signatureInfoBeen);
        /**
         * Counts arrive as ints while rates and totals arrive as strings, so any formatting
         * happens before these calls.
         */
        void showTodaySignMemberCount(int count);
        void showLastWeekCount(int count);
        void showLastMonthCount(int count);
        void showYesterdayCount(int count);
        void showCompleteRate(String rate);
        void showPatrolUnsignRate(String rate);
        void showPatrolPointCount(String count);
        void showPatrolWayCount(String count);
        void showPatrolPersonCount(String count);
        void showRequestTime(String time);
        String getProjectId();
        int getType();
    }

    public interface Presenter extends IPresenter {
        void loadRecentSignMember(int month);
        void loadSignInfo();
        void loadMonthRank(String date);
        void loadtLeakageSign();
    }
}
