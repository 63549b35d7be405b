/*
 * Loads a leak-sign list in pages of 10 for the view's date range and project. There are three
 * variants that share one service call. The initial load shows and hides progress and sets the
 * total count. Refresh fetches page 1 without progress and leaves the count as it was. Load-more
 * requests a given page. Each variant calls requestComplete when its stream ends, whether it
 * succeeded or failed.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakSignBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.LeakSignContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

/**
 * Description：泄漏标记
 */

public class LeakSignPresenter extends BasePresenter<LeakSignContract.View>
        implements LeakSignContract.Presenter {

    public LeakSignPresenter(LeakSignContract.View mView) {
        super(mView);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadLeakSignList() {
        String startDate = mView.getStartDate();
        String endDate = mView.getEndDate();
        String projectId = mView.getProjectId();
        // The first argument is the page number (load-more passes its page there), so this call
        // fetches page "1"; the second stays fixed at "10".
        RetrofitManager.getService().getAppLeakageDetailList("1", "10", startDate, endDate, projectId)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> {
                    mView.requestComplete();
                    mView.hideProgress();
                })
                .subscribe(new BaseObserver<LeakSignBean>() {
                    @Override
                    protected void onSuccess(LeakSignBean leakSignBean) {
                        // getTotal is turned into a string for the view; only this initial load
                        // updates the count.
                        mView.setLeakSignCount(String.valueOf(leakSignBean.getTotal()));
                        mView.showLeakList(leakSignBean);
                    }
                });
    }

    @Override
    public void refreshLeakSignList() {
        String startDate = mView.getStartDate();
        String endDate = mView.getEndDate();
        String projectId = mView.getProjectId();
        // Same request as the initial load, but with no progress indicator and no count update.
        RetrofitManager.getService().getAppLeakageDetailList("1", "10", startDate, endDate, projectId)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(() -> mView.requestComplete())
                .subscribe(new BaseObserver<LeakSignBean>() {
                    @Override
                    protected void onSuccess(LeakSignBean leakSignBean) {
                        mView.showLeakList(leakSignBean);
                    }
                });
    }

    @Override
    public void loadMoreLeakSignList(int page) {
        String startDate = mView.getStartDate();
        String endDate = mView.getEndDate();
        String projectId = mView.getProjectId();
        // Example: page 3 sends "3" and "10"; the result goes to showMoreList instead of
        // showLeakList.
        RetrofitManager.getService().getAppLeakageDetailList(String.valueOf(page), "10", startDate, endDate, projectId)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(() -> mView.requestComplete())
                .subscribe(new BaseObserver<LeakSignBean>() {
                    @Override
                    protected void onSuccess(LeakSignBean leakSignBean) {
                        mView.showMoreList(leakSignBean);
                    }
                });
    }
}
