/*
 * Loads the signed-in user's profile and replaces the portrait for MineContract.View using RxJava.
 * getUserInfo passes the entity from UserManager's observable to the view. uploadPortrait uploads
 * the image file, registers the uploaded file's id as the portrait and saves the returned URL.
 * Both streams are composed with RxUtils.bindUntilDestroy(mView), and on failure they show the
 * error message after BaseObserver's own onFailure runs.
 */
package com.dornemex.re.housekeeper.improve.mine.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.mine.contract.MineContract;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.LoginUserEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MultipartBody;

public class MinePresenter extends BasePresenter<MineContract.View> implements MineContract.Presenter {

    public MinePresenter(MineContract.View view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void getUserInfo(boolean isRefresh) {
        // The loading view is skipped on a refresh (isRefresh true), but doFinally still calls
        // hideLoading after success, error or disposal in either case.
        UserManager.getUserInfoObservable().doOnSubscribe(disposable -> {
            if (!isRefresh) {
                mView.showLoading();
            }
        }).compose(RxUtils.bindUntilDestroy(mView)).doFinally(() -> mView.hideLoading()).
                subscribe(new BaseObserver<LoginUserEntity>() {
                    @Override
                    protected void onSuccess(LoginUserEntity data) {
                        mView.setUserInfo(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        mView.showMessage(msg);
                    }
                });
    }

    @Override
    public void uploadPortrait(String filePaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Both requests run on the io scheduler, and observeOn below brings the callbacks back to
        // the main thread so they can touch the view.
        KDUploadUtils.uploadImageOb(new File(filePaths)).subscribeOn(Schedulers.io())
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(RxUtils.progressTransformer(mView)).flatMap(fileBeanHttpResponse -> {
            // Only the id of the first uploaded entry is registered. An empty result makes get(0)
            // throw inside flatMap, and RxJava passes that on as an error to the observer.
            return RetrofitManager.getService().uploadPortraitID(fileBeanHttpResponse.getResult().get(0).id)
                    .subscribeOn(Schedulers.io());
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                // The string returned by the portrait request is stored as the user's image URL,
                // under the application context, before the view is told the upload finished.
                LoginStoreUtil.saveUserImgUrl(KingdeeApp.getContext(),data);
                mView.afterUploadPortrait();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mView.showMessage(msg);
            }
        });
    }
}
