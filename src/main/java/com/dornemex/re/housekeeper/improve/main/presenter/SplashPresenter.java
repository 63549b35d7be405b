/*
 * Runs the splash screen's two network steps. appLogin sends the view's code, open id and park id
 * to a login endpoint. getUserInfo fetches the user profile and saves its fields through
 * LoginStoreUtil. Both pick a base URL by appType and show the view's progress loader from
 * subscription until the stream ends. They report through SplashContract.View callbacks, showing
 * the retry button on failure and hiding it on success. The view decides when each step runs, and
 * the class declares no fields of its own.
 */
package com.dornemex.re.housekeeper.improve.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.main.bean.LoginBean;
import com.dornemex.re.housekeeper.improve.main.bean.UserInfoBean;
import com.dornemex.re.housekeeper.improve.main.contract.SplashContract;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {

    /**
     * Hands the view to BasePresenter, which provides it as mView to every callback below.
     */
    public SplashPresenter(SplashContract.View view) {
        super(view);
    }

    /**
     * Does nothing, so no request starts until the view calls appLogin or getUserInfo.
     */
    @Override
    public void start() {

    }

    @Override
    public void appLogin(String appType) {
        // The three values are read once when appLogin is called, so the view must have them ready
        // before calling.
        String ticket = mView.getCode();
        String openId = mView.getOpenId();
        String parkId = mView.getParkId();
        String url;
        // TextUtils.equals accepts null. appType "guanjia" gives getNET_URL() +
        // "/api/aldemex/aldemexAppLogin", while null or any other value gives getWJ_NET_URL() with
        // the same path.
        if (TextUtils.equals(appType, "guanjia")) {
            url = ConstantUtil.getNET_URL() + "/api/aldemex/aldemexAppLogin";
        } else {
            url = ConstantUtil.getWJ_NET_URL() + "/api/aldemex/aldemexAppLogin";
        }

        RetrofitManager.getService().appLogin(url, ticket, openId, parkId)
                .compose(SwitchSchedulers.<HttpResponse<LoginBean>>applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgressLoading();
                    }
                })
                .doFinally(
                        new Action() {
                            @Override
                            public void run() {
                                mView.hideProgressLoading();
                            }
                        }
                )
                .subscribe(new Observer<HttpResponse<LoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResponse<LoginBean> loginBeanHttpResponse) {
                        LogUtils.e("loginBeanHttpResponse=" + loginBeanHttpResponse.toString());
                        // Login counts as done only when isSuccess() is true and getCode() is 0.
                        // Either check failing shows the server's message and the retry button.
                        if (loginBeanHttpResponse.isSuccess()) {
                            if (loginBeanHttpResponse.getCode() == 0) {
                                LoginBean bean = loginBeanHttpResponse.getResult();
                                LogUtils.e("登录成功=" + bean.toString());
                                mView.loginSussce(bean);
                                mView.hideReTryBtn();
                            } else {
                                LogUtils.e(loginBeanHttpResponse.getMsg());
                                // Failure paths hide the loader at once rather than waiting for
                                // doFinally, which still runs after the stream ends.
                                mView.hideProgressLoading();
                                mView.showMessage(loginBeanHttpResponse.getMsg());
                                mView.showReTryBtn();
                            }

                        } else {
                            LogUtils.e(loginBeanHttpResponse.getMsg());
                            mView.hideProgressLoading();
                            mView.showMessage(loginBeanHttpResponse.getMsg());
                            mView.showReTryBtn();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        mView.hideProgressLoading();
                        mView.showMessage("网络连接异常");
                        mView.showReTryBtn();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getUserInfo(String appType) {
        // The loader is shown here immediately and again in doOnSubscribe; doFinally hides it once
        // at the end.
        mView.showProgressLoading();

        String url;
        // The two branches differ in path as well as host: "guanjia" uses "/users/getUserInfo" and
        // every other value uses "/users/api/getUserInfo".
        if (TextUtils.equals(appType, "guanjia")) {
            url = ConstantUtil.getNET_URL() + "/users/getUserInfo";
        } else {
            url = ConstantUtil.getWJ_NET_URL() + "/users/api/getUserInfo";
        }

        LogUtils.e("开始获取用户信息");

        RetrofitManager.getService().getAldemexUserInfo(url)
                .compose(SwitchSchedulers.<HttpResponse<UserInfoBean>>applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                        mView.showProgressLoading();
                    }
                })
                .doFinally(
                        new Action() {
                            @Override
                            public void run() {
                                mView.hideProgressLoading();
                            }
                        }
                )
                .subscribe(new Observer<HttpResponse<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResponse<UserInfoBean> httpBean) {
                        LogUtils.e("loginBeanHttpResponse=" + httpBean.toString());
                        // Unlike appLogin, success here depends only on isSuccess(), with no check
                        // of the response code.
                        if (httpBean.isSuccess()) {
                            UserInfoBean userInfoBean = httpBean.getResult();
                            // The application context is used for every store write, so they do
                            // not depend on the splash activity's lifetime.
                            Context context = KingdeeApp.getContext();
                            // All fields are saved before loadUserInfoSussce runs, so the view
                            // callback already sees the new values in LoginStoreUtil. customerId
                            // is read as a field, the rest through getters.
                            LoginStoreUtil.saveUserId(context, userInfoBean.getUserId());
                            LoginStoreUtil.saveCustomerId(context, userInfoBean.customerId);
                            LoginStoreUtil.saveUserName(context, userInfoBean.getUserName());
                            LoginStoreUtil.saveEmpName(context, userInfoBean.getEmpName());
                            LoginStoreUtil.saveSex(context, userInfoBean.getSex());
                            LoginStoreUtil.saveUserImgUrl(context, userInfoBean.getUserImageUrl());
                            LoginStoreUtil.saveEcId(context, userInfoBean.getEcId());
                            LoginStoreUtil.saveProjectId(context, userInfoBean.getProjectId());

                            LogUtils.e("项目id为="+userInfoBean.getProjectId());

                            LoginStoreUtil.saveProjectName(context, userInfoBean.getProjectName());

                            LogUtils.e("项目名称为="+userInfoBean.getProjectName());

                            LoginStoreUtil.saveKdToken(context, userInfoBean.getKdAccessToken());
                            mView.loadUserInfoSussce(userInfoBean);
                            mView.hideReTryBtn();
                        } else {
                            mView.loadUserInfoFailed();
                            mView.showMessage(httpBean.getMsg());
                            mView.showReTryBtn();

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("获取用户信息失败=" + e.getMessage());
                        mView.hideProgressLoading();
                        mView.loadUserInfoFailed();
                        mView.showReTryBtn();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
