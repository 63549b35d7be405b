/*
 * Fetches the logged-in user's profile from the Retrofit service and caches its fields through
 * LoginStoreUtil. getUserInfoObservable builds the request stream: it runs on a new thread,
 * delivers on the Android main thread, and saves the fields in doOnNext before any subscriber sees
 * the response. getUserInfo subscribes to that stream through a BaseObserver. It hands the result
 * to an optional callback, or shows the error message on failure. Static fields hold process-wide
 * location and binding state.
 */
package com.dornemex.re.housekeeper.improve.common.manager;

import android.content.Context;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.model.LoginUserEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserManager {

    private static final int RETRY_INTERVAL_TIME = 3000;
    private static int retryCount = 0;

    /**
     * Both coordinates start at -1 until some caller assigns them.
     */
    public static double mLatitude = -1;
    public static double mLongitude = -1;

    public static boolean isBind = false;

    /**
     * Nothing is requested until the observable is subscribed, and each subscription sends a new
     * request. The save step is inside the stream, so every subscriber gets the caching, not only
     * getUserInfo.
     */
    public static Observable<HttpResponse<LoginUserEntity>> getUserInfoObservable() {
        return RetrofitManager.getService().getUserInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // Only a non-null, successful response is cached; any other response passes
                    // through without touching the previously stored values.
                    if (response != null && response.isSuccess()) {
                        LoginUserEntity loginUserEntity = response.getResult();
                        // The application context lets saving work without an Activity reference.
                        Context context = KingdeeApp.getContext();
                        LoginStoreUtil.saveUserId(context, loginUserEntity.userId);
                        LoginStoreUtil.saveAuditStatus(context, loginUserEntity.auditStatus);
                        LoginStoreUtil.saveCerNumber(context, loginUserEntity.cerNumber);
                        LoginStoreUtil.saveUserName(context, loginUserEntity.userName);
                        LoginStoreUtil.saveEmpName(context, loginUserEntity.empName);
                        LoginStoreUtil.saveSex(context, loginUserEntity.sex);
                        LoginStoreUtil.saveUserImgUrl(context, loginUserEntity.userImageUrl);
                        LoginStoreUtil.saveEcId(context, loginUserEntity.ecId);
                        LoginStoreUtil.saveCertificateType(context, loginUserEntity.certificateType);
                        LoginStoreUtil.saveProjectId(context, loginUserEntity.projectId);
                        LoginStoreUtil.saveProjectName(context, loginUserEntity.projectName);
                        LoginStoreUtil.saveCustomerId(context, loginUserEntity.customerId);
                        LoginStoreUtil.savePhone(context, loginUserEntity.empPhone);
                        LoginStoreUtil.saveKdToken(context,loginUserEntity.kdAccessToken);
                    }
                });
    }

    public static void getUserInfo(UserInfoCallback userInfoCallback){
        getUserInfoObservable().subscribe(new BaseObserver<LoginUserEntity>(true) {
            @Override
            protected void onSuccess(LoginUserEntity userInfo) {
                // A null callback is allowed; the result is then only cached by the observable's
                // save step.
                if (userInfoCallback!=null) {
                    userInfoCallback.fetched(userInfo);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showMsg(msg);
            }
        });
    }

    public static void HuaWeiToken(Context context){


    }

    /**
     * A single method lets callers pass a lambda to getUserInfo.
     */
    @FunctionalInterface
    public interface UserInfoCallback{
        void fetched(LoginUserEntity loginUserEntity);
    }
}
