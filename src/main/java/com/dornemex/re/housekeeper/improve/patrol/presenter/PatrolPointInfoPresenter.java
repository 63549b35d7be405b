/*
 * Loads the sign record of one patrol point for the view's project, point id and date range, with
 * progress shown while the request runs. On success it fills the point's name and address, a
 * signed-over-total count and the list of per-task sign entries.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolWayBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolPointInfoContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

public class PatrolPointInfoPresenter extends BasePresenter<PatrolPointInfoContract.View>
        implements PatrolPointInfoContract.Presenter {

    public PatrolPointInfoPresenter(PatrolPointInfoContract.View mView) {
        super(mView);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadPatrolPointInfo() {
        String projectId = mView.getProjectId();
        String startDate = mView.getStartDate();
        String endDate = mView.getEndDate();
        String pointId = mView.getPointId();
        // The arguments go as project, point, start date, end date. Progress is hidden in
        // doFinally, so it also goes away on an error or disposal.
        RetrofitManager.getService().getPatrolPointSignRecord(projectId, pointId, startDate, endDate)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver<PatrolWayBean>() {
                    @Override
                    protected void onSuccess(PatrolWayBean bean) {
                        mView.setPointName(bean.getName());
                        mView.setPointAddress(bean.getPosition());
                        // Example: signNum 7 and totalNum 12 produce "7/12".
                        mView.setSignCount(bean.getSignNum()+"/"+bean.getTotalNum());
                        mView.showPointSignList(bean.getPatrolLineTaskPointVoList());
                    }
                });
    }
}
