/*
 * Turns a login response into stored user state and fetches the user's company. login parses the
 * body with fastjson into LoginModel, and loginSuccess wipes cached contacts, friends, groups,
 * group members and companies when the new token's uuid differs from the stored user id. It then
 * saves the login info and token through UserHelper. After that, login requests the company info
 * without a listener. userCompanyInfo saves a returned companyId and companyName when they are
 * non-empty and reports them to an optional listener. logout posts a logout event and opens the
 * login screen.
 */
package com.aldemex.weexframe.business.user.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.bellelia.user.login.LoginModel;
import com.orhanobut.logger.Logger;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.db.util.ProfileInfoUtil;
import com.aldemex.weexframe.db.util.UserCompanyUtil;
import com.aldemex.weexframe.listener.OnCompanyBackListener;
import com.aldemex.weexframe.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 登入相关数据处理类
 */
public class LoginHelper {
    private static final String TAG = "LoginHelper";

    /**
     * 数据转换 登录
     *
     * @param loginBody LOGIN 返回 body 字符串
     */
    public static void login(String loginBody) {
        Logger.t(TAG).i("LOGIN:" + loginBody);
        LoginModel lm = JSON.parseObject(loginBody, LoginModel.class);
        // The company request is sent only after the login info and token have been saved.
        loginSuccess(lm);
        userCompanyInfo(null);
    }

    /**
     * 登录成功后操作
     *
     * @param lm LoginModel
     */
    private static void loginSuccess(LoginModel lm) {
        // The cache is wiped only when both ids are non-empty and differ. For example, a stored
        // "u1" and a new uuid "u2" clear the tables, while a first login with no stored user id
        // clears nothing.
        if (lm != null && lm.getAccessToken() != null && (!TextUtils.isEmpty(lm.getAccessToken().getUuid()) && !TextUtils.isEmpty(UserHelper.getUserId()))) {
            if (!lm.getAccessToken().getUuid().equals(UserHelper.getUserId())) {
                //table Clean user contacts
                ProfileInfoUtil.delProfileInfoAll();
                //table Clean buddy list
                FriendInfoNetUtil.delFriendAll();
                //table Clean group list
                GroupUtil.delAllGroup();
                //table Clean group members list
                GroupUtil.delAllGroupMember();
                //table Clean user company list
                UserCompanyUtil.delAllUserCompany();
            }
        }
        // The comparison above reads the id UserHelper held before this save runs, so the check
        // must stay ahead of the save.
        if (lm != null) {
            UserHelper.saveUserLoginInfo(lm);
            // Login info is saved whenever a model was parsed; the token only when the model
            // carries one.
            if (lm.getAccessToken() != null) {
                UserHelper.saveToken(
                        lm.getAccessToken().getAccess_token(),
                        lm.getAccessToken().getToken_type(),
                        lm.getAccessToken().getRefresh_token(),
                        lm.getAccessToken().getExpires_in()
                );
            }
        }
    }

    /**
     * 所有退出登录 操作
     */
    public static void logout(Context context) {
        // The event is posted before the login screen starts, so subscribers react to logout
        // first.
        EventBus.getDefault().post(new YCEvent(25));//退出登录
        LoginActivity.startLoginActivity(context);
    }

    /* ********************  获取用户公司(租户)信息 ******************** */

    /**
     * @param listener 返回结果
     */
    public static void userCompanyInfo(OnCompanyBackListener listener) {
        // Sends no parameters and asks for the body as a String, which is parsed as JSON below.
        HttpManager.RequestAsyncManager.requestPostMap(
                WeexApplication.getContext(),
                "https://appioc.example/userservice/userCenter/getCompanyInfo",
                null,
                String.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        // id and name stay null on any failure path, and a listener then receives
                        // (null, null).
                        String id = null;
                        String name = null;
                        try {
                            if (response.isSuccess()) {
                                if (response.getBody() != null) {
                                    JSONObject json = JSONObject.parseObject(response.getBody().toString());
                                    if (json != null) {
                                        id = json.getString("companyId");
                                        name = json.getString("companyName");
                                        // Empty values are not saved, so any previously stored
                                        // company id or name stays in place.
                                        if (!TextUtils.isEmpty(id))
                                            UserHelper.saveCompanyId(id);
                                        if (!TextUtils.isEmpty(name))
                                            UserHelper.saveCompanyName(name);
                                    } else {
                                        Logger.t(TAG).e("data analyze is failed");
                                    }
                                } else {
                                    Logger.t(TAG).e("data is null");
                                }
                            } else {
                                Logger.t(TAG).e("ResponseModel code is failed" + response.getResMessage());
                            }
                        } catch (Exception e) {
                            // Parsing exceptions are logged and swallowed; the listener is still
                            // called with whatever was read before the failure.
                            Logger.t(TAG).e("response company info catch exception");
                        }
                        if (listener != null) {
                            listener.onRequestCompanyBack(id, name);
                        }
                    }

                    @Override
                    public void onError(ResponseModel response) {
                        // On a transport error the listener is not called; the error is only
                        // logged.
                        Logger.t(TAG).e("request company info error：" + response.getErrorMessage());
                    }

                });

    }


}
