/*
 * Requests the project list and hands the list from the response to the view to show as a popup.
 * The request is bound to the view's lifetime and runs on the schedulers from SwitchSchedulers;
 * only success is handled here.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.BaseReportProjectBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolTaskContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

public class PatrolTaskPresenter extends BasePresenter<PatrolTaskContract.View> implements PatrolTaskContract.Presenter {
    public PatrolTaskPresenter(PatrolTaskContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }


    @Override
    public void loadProjectList() {
        // No progress is shown for this request, unlike the report loads.
        RetrofitManager.getService().getProjectList()
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseReportProjectBean>() {
                    @Override
                    protected void onSuccess(BaseReportProjectBean resp) {
                        // The public projects field of the response is passed unchanged.
                        mView.showProjectListPop(resp.projects);
                    }
                });
    }
}
