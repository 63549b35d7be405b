/*
 * Loads the project's patrol points in pages of 10 through one paging service call used three
 * ways. The first load shows progress and passes the result to showPatrolPoint. Refresh fetches
 * page 1 again without progress. Load-more fetches a caller-given page and hands it to
 * showMorePatrolPoint. Each call reads the project id from the view at call time and ends with
 * requestComplete whatever the outcome.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolPointBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolPointContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

import java.util.List;

public class PatrolPointPresenter extends BasePresenter<PatrolPointContract.View>
    implements PatrolPointContract.Presenter{

    public PatrolPointPresenter(PatrolPointContract.View mView) {
        super(mView);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadPatrolPointList() {
        String projectId = mView.getProjectId();
        // Here the page number is the third argument (load-more passes its page there) and "10" is
        // the second, the reverse of the leak-sign list call.
        RetrofitManager.getService().getPatrolPointPagingList(projectId, "10", "1")
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> {
                    // Runs on success, error or disposal, so the view leaves its loading state in
                    // each case.
                    mView.requestComplete();
                    mView.hideProgress();
                })
                .subscribe(new BaseObserver<List<PatrolPointBean>>() {
                    @Override
                    protected void onSuccess(List<PatrolPointBean> bean) {
                        mView.showPatrolPoint(bean);
                    }
                });
    }

    @Override
    public void refreshPatrolPointList() {
        String projectId = mView.getProjectId();
        // Same request as the first load, and the result also goes to showPatrolPoint, but no
        // progress indicator is shown.
        RetrofitManager.getService().getPatrolPointPagingList(projectId, "10", "1")
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(() -> mView.requestComplete())
                .subscribe(new BaseObserver<List<PatrolPointBean>>() {
                    @Override
                    protected void onSuccess(List<PatrolPointBean> bean) {
                        mView.showPatrolPoint(bean);
                    }
                });
    }


    @Override
    public void loadMorePatrolPointList(int page) {
        String projectId = mView.getProjectId();
        // Example: page 2 sends projectId, "10", "2", and the list goes to showMorePatrolPoint
        // rather than showPatrolPoint.
        RetrofitManager.getService().getPatrolPointPagingList(projectId, "10", String.valueOf(page))
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(() -> mView.requestComplete())
                .subscribe(new BaseObserver<List<PatrolPointBean>>() {
                    @Override
                    protected void onSuccess(List<PatrolPointBean> bean) {
                        mView.showMorePatrolPoint(bean);
                    }
                });
    }
}
