/*
 * Fetches patrol report figures for one project and pushes each result into the view as display
 * text or table data. Each load method reads its inputs from the view, calls one service endpoint
 * through RetrofitManager, and delivers the response on the schedulers from SwitchSchedulers.
 * Success handling lives in a BaseObserver subclass, so only onSuccess is written here. Two of the
 * loads tie the request to the view's lifetime and pair showProgress with hideProgress. The other
 * two only call showProgress on subscribe.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakageSignInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.RecentSignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolReportContract;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

import java.util.List;

public class PatrolReprotPresenter extends BasePresenter<PatrolReportContract.View> implements PatrolReportContract.Presenter {
    public PatrolReprotPresenter(PatrolReportContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }


    @Override
    public void loadSignInfo() {
        // The type is read once from the view and sent with the project id, so the request
        // reflects the view's state at call time.
        int type = mView.getType();
        // bindUntilDestroy is composed first so the request is tied to the view's lifetime.
        // doFinally hides the progress after success, error or disposal alike.
        RetrofitManager.getService().getSigntureInfo(type,mView.getProjectId())
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver<SignatureInfoBean>() {
                    @Override
                    protected void onSuccess(SignatureInfoBean resp) {
                        // The rate is shown with a percent sign appended, e.g. a finish rate of 85
                        // becomes "85%".
                        mView.showCompleteRate(resp.getFinishRate()+"%");
                        mView.showPatrolPointCount(String.valueOf(resp.getPatrolPointNum()));
                        mView.showPatrolWayCount(String.valueOf(resp.getPatrolLineNum()));
                        mView.showPatrolPersonCount(String.valueOf(resp.getEmployeeNum()));
                        // Only the last entry of the sign map's value list is used for the
                        // unsigned rate.
                        List<String> allRate = resp.getSignMap().getValue();
                        // With values ["10","25"] this shows "25%". An empty or null-judged list
                        // shows "0" with no percent sign, because the ternary binds before the
                        // concatenation.
                        mView.showPatrolUnsignRate(String.valueOf(ListUtils.isEmpty(allRate) ? "0" :allRate.get(allRate.size() - 1)+"%"));
                        // The whole sign map goes to the table, not just the last value used
                        // above.
                        mView.showSignTable(resp.getSignMap());
                    }
                });
    }

    /**
     * Progress is shown on subscribe and hidden when the request finishes, as in loadSignInfo.
     */
    @Override
    public void loadMonthRank(String date) {
        RetrofitManager.getService().getSignRank(mView.getProjectId(),date)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver<List<SignatureMemberInfoBean>>() {
                    @Override
                    protected void onSuccess(List<SignatureMemberInfoBean> resp) {
                        // The full rank list is passed unchanged; nothing here trims it to three
                        // entries.
                        mView.showSignTopThree(resp);
                    }
                });
    }

    @Override
    public void loadRecentSignMember(int type) {
        // Unlike loadSignInfo, this chain has no bindUntilDestroy and no doFinally.
        RetrofitManager.getService().getRecentSignature(type,mView.getProjectId())
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<RecentSignatureInfoBean>() {
                    @Override
                    protected void onSuccess(RecentSignatureInfoBean resp) {
                        // The whole response goes to the list, and its count goes separately to
                        // the today counter.
                        mView.showRecentSignature(resp);
                        mView.showTodaySignMemberCount(resp.getCount());
                    }
                });
    }

    @Override
    public void loadtLeakageSign() {

        // Only the project id is sent. Three period counts come back in one response.
        RetrofitManager.getService().getLeakageInfo(mView.getProjectId())
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<LeakageSignInfoBean>() {
                    @Override
                    protected void onSuccess(LeakageSignInfoBean resp) {
                        // Each count is passed straight through with no formatting.
                        mView.showYesterdayCount(resp.getYesterdayCount());
                        mView.showLastWeekCount(resp.getLastweekCount());
                        mView.showLastMonthCount(resp.getLastmonthCount());
                    }
                });
    }
}
