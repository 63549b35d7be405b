/*
 * Refreshes the stored access token with the saved refresh token. After a refresh it replays a
 * request that failed on a stale token; if refreshing fails, it closes all activities, logs out
 * and opens the login page. Both entry points hold refreshTokenLock, and refreshToken is also
 * synchronized on the class, so refreshes run one at a time. tokenInvalid works on a background
 * thread and sends the login redirect through the HTTP library's delivery.
 */
package com.aldemex.weexframe.net;

import android.content.Context;
import android.text.TextUtils;

import com.bellelia.net.HttpManager;
import com.bellelia.net.HttpRequestModule;
import com.bellelia.net.ResponseModel;
import com.bellelia.net.SingleRequest;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.bellelia.user.login.RefreshToken;
import com.bellelia.utils.ActivityUtil;
import com.aldemex.http.VKHttp;
import com.aldemex.http.request.PostRequest;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 刷新token，用于遇到没有token的请求，能快速刷新token并且跳到登陆页面
 */
public class RefreshTokenManager {


    /**
     * Guards the check-and-refresh sequence so threads that failed on the same old token refresh
     * it only once.
     */
    private static final Object refreshTokenLock = new Object();

    /**
     * Runs the refresh request synchronously on the calling thread and returns whether it
     * succeeded.
     */
    public static boolean autoRefreshAccessToken() {
        synchronized (refreshTokenLock) {
            return refreshToken();
        }
    }


    /**
     * 刷新token ,如果失败 跳转登陆页面
     * @param context 用于启动activity
     * @param requestModule 需要应该使用的参数
     */
    public static void tokenInvalid(final Context context, final HttpRequestModule requestModule) {
        // Without a request module there is nothing to replay, so no refresh is attempted.
        if (requestModule == null) {
            return;
        }

        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                // Defaults to true so a request whose old token differs from the current one is
                // replayed with the token another thread already refreshed.
                boolean hasRefresh = true;
                synchronized (refreshTokenLock) { //加锁。防止多个线程同时刷新token
                    String currentToken = UserHelper.getToken();
                    // With no stored token, nothing is refreshed, replayed or redirected.
                    if (TextUtils.isEmpty(UserHelper.getToken())) {
                        return;
                    }
                    // Only a request sent with the token still stored triggers a refresh; e.g.
                    // threads A and B both fail on token T, A refreshes it to T2, then B sees T
                    // differs from T2 and replays directly.
                    if (requestModule.getOldToken() != null && requestModule.getOldToken().equals(currentToken)) {
                        hasRefresh = refreshToken(); //应该使用新的token重试。

                    }

                }

                if (hasRefresh) {
                    // Replays with the original URL, body, parse class and callback.
                    HttpManager.RequestAsyncManager.requestPostString(context, requestModule.getUrl(), requestModule
                            .getRequestBody(), requestModule.getParseClass(), requestModule.getHttpCallback());
                } else {
                    // The redirect is posted through the library's delivery because it finishes
                    // activities and starts the login page.
                    VKHttp.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            ActivityUtil.finishAll(); // 关闭所有activity ,防止出现多个登陆页面
                            IMLoginHelper.logoutAppIMCleanCache(); //退出登陆
                            IMLoginHelper.toLoginPage("刷新token失败", context);
                        }
                    });
                }
            }
        });

    }


    /**
     * 刷新token ，只有在请求的token是旧时，才使用新的token请求。否则使用 已经刷新的token。
     * @return true ：刷新成功
     */
    private static synchronized boolean refreshToken() {
        // Refresh-token grant parameters; the refresh token is read from UserHelper at call time.
        Map params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("appid", "YOUR_APP_ID");
        params.put("refresh_token", UserHelper.getRefreshToken());

        try {
            String json = ((PostRequest) VKHttp.post("https://api.example/uaa/sns/oauth2/refresh_token")
                    .upJson(SingleRequest.mapToRequest(params))).execute().body().string();
            ResponseModel responseModel = SingleRequest.parseResponse(json, RefreshToken.class);
            // Success needs a parsed model that is flagged successful and has a body; the new
            // access token, type, refresh token value and expiry are saved before returning true.
            if (responseModel != null && responseModel.isSuccess() && responseModel.getBody() != null) {
                RefreshToken refreshToken = (RefreshToken) responseModel.getBody();
                UserHelper.saveToken(refreshToken.getAccess_token(),
                        refreshToken.getToken_type(),
                        refreshToken.getRefresh_token().getValue(),
                        refreshToken.getExpires_in());
                return true;
            }
        } catch (IOException e) {
            // An IOException is printed and falls through to false, which makes tokenInvalid send
            // the user to login.
            e.printStackTrace();
        }

        return false;
    }
}
