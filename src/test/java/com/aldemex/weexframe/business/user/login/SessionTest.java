/*
 * Calls the wxYCCommon and getAccessToken module methods on a bare WXSDKInstance, as the Weex
 * pages would. Results are checked in UserHelper, the IM SDK's login user, the gateway's recorded
 * requests and the activity the application starts. One shared callback collects every answer in
 * order, so tests wait for answers to arrive before reading them. Tests that need an existing
 * session call HostServer.signIn first. The token tests script getSSOToken answers in turn, so the
 * first call meets EXPIRED and any retry gets the next answer.
 */
package com.aldemex.weexframe.business.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.weexframe.HostServer;
import com.aldemex.weexframe.login.LoginActivity;
import com.bellelia.user.UserHelper;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session as the Weex login and settings pages drive it through wxYCCommon: signing in keeps
 * the token, asks for the user's company and logs into IM; an expired token is refreshed once and
 * the refused request sent again; a refresh the gateway refuses, or signing out, ends at the login
 * page with the user's data gone.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * A gateway envelope with ret 1, errorCode 109001 and null data; the tests serve it to make a
     * request look refused because its token has expired.
     */
    private static final String EXPIRED = "{\"ret\":1,\"msg\":\"token失效\",\"errorCode\":\"109001\",\"data\":null}";

    private HostServer gateway;
    private WXSDKInstance page;
    private final List<Object> answers = new ArrayList<>();
    /**
     * Both reply paths add to answers, so a test sees a reply whichever of the two the module
     * uses.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        gateway = new HostServer().start();
        // A WXSDKInstance on the application context, with no activity, is enough to call modules,
        // and any activity they start is read from the application's shadow.
        page = new WXSDKInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    @Test
    public void signingInKeepsTheTokenAndLogsIntoIm() throws Exception {
        // The company info comes back as a JSON string inside the answer, holding companyId co7.
        gateway.answer("userCenter/getCompanyInfo", "\"{\\\"companyId\\\":\\\"co7\\\",\\\"companyName\\\":\\\"云城科技\\\"}\"");
        // accessToken carries token t-1 and uuid u9, while identityId and sign are what the IM
        // login uses.
        page.callModuleMethod("wxYCCommon", "login", "{\"accessToken\":{\"access_token\":\"t-1\",\"token_type\":\"bearer\","
                + "\"refresh_token\":\"r-1\",\"expires_in\":7200,\"uuid\":\"u9\"},\"identityId\":\"im-9\",\"sign\":\"sig-9\","
                + "\"aliasName\":\"小王\",\"loginName\":\"13800000000\"}");

        // Token and user id are checked without waiting, whereas the company id and the IM login
        // are awaited.
        assertEquals("t-1", UserHelper.getToken());
        assertEquals("u9", UserHelper.getUserId());
        RecordedRequest company = gateway.request("userCenter/getCompanyInfo");
        // The company request must already carry the new token in its Authorization header.
        assertTrue(company.getHeader("Authorization").endsWith("t-1"));
        HostServer.await(() -> "co7".equals(UserHelper.getCompanyId()));
        assertEquals("co7", UserHelper.getCompanyId());
        HostServer.await(() -> "im-9".equals(TIMManager.getInstance().getLoginUser()));
        assertEquals("im-9", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void aSignInWithoutTheImSignDoesNotKeepTheNextOneOutOfIm() throws Exception {
        // This first sign-in has no sign, so it cannot log into IM; the second one, with sig-7,
        // must still reach IM as im-7.
        page.callModuleMethod("wxYCCommon", "login", "{\"accessToken\":{\"access_token\":\"t-1\",\"token_type\":\"bearer\","
                + "\"refresh_token\":\"r-1\",\"expires_in\":7200,\"uuid\":\"u7\"},\"identityId\":\"im-7\","
                + "\"aliasName\":\"小李\",\"loginName\":\"13800000007\"}");
        page.callModuleMethod("wxYCCommon", "login", "{\"accessToken\":{\"access_token\":\"t-2\",\"token_type\":\"bearer\","
                + "\"refresh_token\":\"r-2\",\"expires_in\":7200,\"uuid\":\"u7\"},\"identityId\":\"im-7\",\"sign\":\"sig-7\","
                + "\"aliasName\":\"小李\",\"loginName\":\"13800000007\"}");

        HostServer.await(() -> "im-7".equals(TIMManager.getInstance().getLoginUser()));
        assertEquals("im-7", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestSentAgain() throws Exception {
        HostServer.signIn();
        // answerInTurn gives EXPIRED to the first getSSOToken and the success with at-2 to the
        // second, and the refresh answer's refresh_token is an object rather than a string.
        gateway.answerInTurn("uaa/iam/getSSOToken", EXPIRED, "{\"ret\":0,\"msg\":\"ok\",\"data\":\"at-2\"}")
                .answer("oauth2/refresh_token", "{\"access_token\":\"token2\",\"token_type\":\"bearer\","
                        + "\"refresh_token\":{\"value\":\"refresh2\"},\"expires_in\":7200}");
        page.callModuleMethod("getAccessToken", "getSSOToken", "{\"ssoToken\":\"sso-1\"}", callback);

        HostServer.await(() -> !answers.isEmpty());
        assertEquals("at-2", ((JSONObject) answers.get(0)).getString("accessToken"));
        // The refresh must send refresh1, the refresh token of the session signIn set up.
        assertEquals("refresh1", JSON.parseObject(gateway.request("oauth2/refresh_token").getBody().readUtf8())
                .getString("refresh_token"));
        assertEquals("token2", UserHelper.getToken());
        List<String> tokens = new ArrayList<>();
        // All recorded requests are scanned for getSSOToken: the first went out with token1 and
        // the retry with token2, so the refused request was sent again exactly once, with the new
        // token.
        for (RecordedRequest request : gateway.requests) {
            if (request.getPath().contains("uaa/iam/getSSOToken")) {
                tokens.add(request.getHeader("Authorization"));
            }
        }
        assertEquals(2, tokens.size());
        assertTrue(tokens.get(0).endsWith("token1"));
        assertTrue(tokens.get(1).endsWith("token2"));
    }

    @Test
    public void refusedRefreshEndsAtTheLoginPage() throws Exception {
        HostServer.signIn();
        // Only the EXPIRED answer is scripted for getSSOToken, and the refresh itself fails with
        // ret 1.
        gateway.answerInTurn("uaa/iam/getSSOToken", EXPIRED)
                .answerFailure("oauth2/refresh_token", 1, "refresh_token失效");
        page.callModuleMethod("getAccessToken", "getSSOToken", "{\"ssoToken\":\"sso-1\"}", callback);

        // The login page is started from the application, and not straight away, so it is polled
        // for.
        Intent login = awaitStarted();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the sign-out clears the token, then the user's data, on a worker thread: wait for both,
        // so that none of it runs into the next test
        HostServer.await(() -> UserHelper.getUserId() == null || UserHelper.getUserId().isEmpty());
        assertTrue(UserHelper.getToken() == null || UserHelper.getToken().isEmpty());
    }

    @Test
    public void signingOutAnswersThePageAndOpensTheLoginPage() throws Exception {
        HostServer.signIn();
        // The reply arrives before the call returns, so one answer is counted without any wait.
        page.callModuleMethod("wxYCCommon", "logout", callback);
        assertEquals(1, answers.size());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        HostServer.await(() -> UserHelper.getUserId() == null || UserHelper.getUserId().isEmpty());
        assertTrue(UserHelper.getToken() == null || UserHelper.getToken().isEmpty());
    }

    /**
     * Polls the application's started activities; each check consumes the intent it finds, so the
     * one that ends the wait is kept in the array and returned.
     */
    private static Intent awaitStarted() throws Exception {
        final Intent[] started = new Intent[1];
        HostServer.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
