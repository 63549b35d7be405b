/*
 * Serves a patrol-feedback screen from two sources: a local record read through PatrolFeedbackDao
 * by guid, and the abnormal-type list from the remote service. The local read is wrapped in an
 * Observable so it goes through the same transformer chain as the network call. A found record may
 * carry an image-path string. That string is split into a path list and passed to the view before
 * the record itself.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.db.PatrolFeedbackDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolAbnormalBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolFeedbackContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class PatrolFeedbackPresenter extends BasePresenter<PatrolFeedbackContract.View> implements PatrolFeedbackContract.Presenter {
    public PatrolFeedbackPresenter(PatrolFeedbackContract.View mView) {
        super(mView);
    }

    @Override
    public void start() {

    }


    /**
     * The Disposable returned by subscribe is not kept, which this annotation covers.
     */
    @SuppressLint("CheckResult")
    @Override
    public void fetchTaskFeedback(String guid) {
        // The DAO lookup runs inside the create callback, so it happens only once subscribe below
        // is called.
        Observable.create((ObservableOnSubscribe<PatrolFeedbackEntity>) e -> {
            PatrolFeedbackEntity patrolFeedbackEntity = new PatrolFeedbackDao().queryByID(guid);
            if (patrolFeedbackEntity != null) {
                e.onNext((patrolFeedbackEntity));
            } else {
                // A missing record becomes an error, and the error consumer only logs it, so the
                // view gets neither setter call.
                e.onError(new Throwable("没有反馈数据!"));
            }
            e.onComplete();
        })
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(feedback -> {
                    // Pictures are set only when imgPath is non-empty, and before setFeedbackData,
                    // so the path list reaches the view ahead of the record.
                    if (!TextUtils.isEmpty(feedback.imgPath)) {
                        ArrayList<String> pathList = SdcardBitmapUtil.getPathList(feedback.imgPath);
                        mView.setPicData(pathList);
                    }
                    mView.setFeedbackData(feedback);
                }, throwable -> LogUtils.e("查询巡更反馈数据错误:", throwable));
    }

    @Override
    public void fetchPatrolAbnormal() {
        // Abnormal types from the service go unchanged to the view; failures are left to
        // BaseObserver.
        RetrofitManager.getService().getPatrolAbnormalType().compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<PatrolAbnormalBean>>() {
                    @Override
                    protected void onSuccess(List<PatrolAbnormalBean> patrolAbnormalBean) {
                        mView.setPatrolAbnormalType(patrolAbnormalBean);
                    }
                });
    }
}
