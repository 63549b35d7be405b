/*
 * Loads the sign-in ranking for the project and date the view currently holds. It shows the
 * returned list along with a total taken from the list's size. Progress is shown on subscribe and
 * hidden when the request ends, and the request is bound to the view's lifetime.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.SignRankContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

import java.util.List;

public class SignRankPresenter extends BasePresenter<SignRankContract.View> implements SignRankContract.Presenter {
    public SignRankPresenter(SignRankContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }


    @Override
    public void loadSignRank() {
        // Project id and date are read from the view before the request is built, so later changes
        // in the view do not affect a request in flight.
        String projectId = mView.getProjectId();
        String date = mView.getDate();
        RetrofitManager.getService().getSignRank(projectId, date)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver<List<SignatureMemberInfoBean>>() {
                    @Override
                    protected void onSuccess(List<SignatureMemberInfoBean> resp) {
                        // The list is shown first, then its size as the total.
                        mView.showRankList(resp);
                        // The total is the number of ranked entries returned, e.g. 12 entries show
                        // "12", rather than a count supplied by the server.
                        mView.showTotalSignCount(String.valueOf(resp.size()));
                    }
                });
    }
}
