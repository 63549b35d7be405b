/*
 * Fetches the feedback photo URLs of one leak-sign record, identified by the view's id, and hands
 * the list to the view. Only the success path is handled here; other outcomes are left to
 * BaseObserver.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.contract.LeakSignInfoContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

import java.util.List;

public class LeakSignInfoPresenter extends BasePresenter<LeakSignInfoContract.View>
        implements LeakSignInfoContract.Presenter {

    public LeakSignInfoPresenter(LeakSignInfoContract.View mView) {
        super(mView);
    }

    /**
     * Does nothing, so loading begins only when loadSignPicture is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadSignPicture() {
        // The id is read at call time, so the view must have it ready before loadSignPicture runs.
        String id = mView.getId();
        RetrofitManager.getService().getFeedBackImage(id).compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<String>>() {
                    @Override
                    protected void onSuccess(List<String> leakSignBean) {
                        mView.showFeedBackPhoto(leakSignBean);
                    }
                });
    }
}
