/*
 * Fetches the organisation-unit tree for the project picker and switches the active project,
 * passing each result to SelectProjectContract.View. Each request is composed with
 * RxUtils.bindUntilDestroy, SwitchSchedulers.applySchedulers and an indicator transformer for the
 * view. Failures end in showMessage after BaseObserver's onFailure runs.
 */
package com.dornemex.re.housekeeper.improve.mine.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectListBean;
import com.dornemex.re.housekeeper.improve.mine.contract.SelectProjectContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.SwitchProjectEntity;

public class SelectProjectPresenter extends BasePresenter<SelectProjectContract.View> implements SelectProjectContract.Presenter {

    public SelectProjectPresenter(SelectProjectContract.View view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void getProjectInfo() {
        // The initial tree load uses loadingTransformer, whereas the switch request below uses
        // progressTransformer.
        RetrofitManager.getService().getProjectInfo()
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .compose(RxUtils.loadingTransformer(mView))
                .subscribe(new BaseObserver<ProjectListBean>() {
                    @Override
                    protected void onSuccess(ProjectListBean data) {
                        // Only data.orgUnits reaches the view, and setProjectData ignores a null
                        // or empty list, which leaves the screen as it was.
                        mView.setProjectData(data.orgUnits);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        mView.showMessage(msg);
                    }
                });
    }

    @Override
    public void switchProject(String projectId) {
        // The activity calls this only for a node without children. On success, the view persists
        // the returned entity's name and id, not the requested projectId.
        RetrofitManager.getService().switchProject(projectId)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .compose(RxUtils.progressTransformer(mView))
                .subscribe(new BaseObserver<SwitchProjectEntity>() {
                    @Override
                    protected void onSuccess(SwitchProjectEntity data) {
                        mView.afterSwitchProject(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        mView.showMessage(msg);
                    }
                });
    }
}
