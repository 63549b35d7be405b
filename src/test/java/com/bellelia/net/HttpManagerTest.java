/*
 * Drives HttpManager.RequestAsyncManager against a MockWebServer and checks both ends: the request
 * that reaches the server (method, path, auth headers, JSON body) and what the callback receives.
 * setUp stores a token and a user id before each test, and the tests expect those values back in
 * the Authorization and x-cloud-uuid headers. Answers arrive off the test thread, so every test
 * blocks in waitFor, which keeps idling the Robolectric main looper until a callback has recorded
 * something. The interceptor is static state on HttpManager, which is why tearDown clears it.
 */
package com.bellelia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.base.mvp.BaseView;
import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.bellelia.user.login.RefreshToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gateway calls of HttpManager against a server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server and its enqueued
     * responses never carry over to another test.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The store is bound to the Robolectric application before the user id is written through
        // it below.
        SPManager.getInstance().init(app);
        // The test expects this to come out as "Bearer tok" in the Authorization header,
        // capitalised even though the stored type is lowercase.
        UserHelper.saveToken("tok", "bearer", "refresh", 7200);
        SPManager.getInstance().putString("KEY_USER_ID", "u1");
    }

    @After
    public void tearDown() throws Exception {
        // Cleared before shutdown so that an interceptor installed by one test cannot swallow
        // responses in a later test.
        HttpManager.setInterceptor(null);
        server.shutdown();
    }

    @Test
    public void postMapSendsJsonWithGatewayHeadersAndParsesDataIntoParseClass() throws Exception {
        // The data object holds refresh_token as a nested object, so parsing into RefreshToken has
        // to map it to its own type rather than to a string.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"msg\":\"ok\",\"data\":{\"access_token\":\"a1\","
                + "\"token_type\":\"bearer\",\"refresh_token\":{\"value\":\"r1\"},\"expires_in\":7200}}"));
        Map<String, Object> params = new HashMap<>();
        params.put("parkId", "p9");
        Recorder recorder = new Recorder();

        HttpManager.RequestAsyncManager.requestPostMap(app, server.url("/uaa/sns/oauth2/refresh_token").toString(),
                params, RefreshToken.class, recorder);
        // await fails the test if onError fired, so from here on recorder.success is set.
        recorder.await();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/uaa/sns/oauth2/refresh_token", request.getPath());
        assertEquals("Bearer tok", request.getHeader("Authorization"));
        assertEquals("u1", request.getHeader("x-cloud-uuid"));
        // Only the prefix is compared, because a charset parameter may follow the media type.
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("p9", JSON.parseObject(request.getBody().readUtf8()).getString("parkId"));

        ResponseModel model = recorder.success;
        assertTrue(model.isSuccess());
        RefreshToken token = (RefreshToken) model.getBody();
        assertEquals("a1", token.getAccess_token());
        assertEquals("r1", token.getRefresh_token().getValue());
        assertEquals(7200, token.getExpires_in());
    }

    @Test
    public void arrayDataParsesToListOfParseClass() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"access_token\":\"x\"},{\"access_token\":\"y\"}]}"));
        Recorder recorder = new Recorder();

        // A null body is still sent as a POST; the assertion below expects it on the wire as the
        // empty JSON object "{}".
        HttpManager.RequestAsyncManager.requestPostString(app, server.url("/list").toString(), null,
                RefreshToken.class, recorder);
        recorder.await();

        assertEquals("{}", server.takeRequest().getBody().readUtf8());
        // A JSON array under data yields a List whose elements are each parsed into the parse
        // class, here two RefreshToken objects in their original order.
        List<?> list = (List<?>) recorder.success.getBody();
        assertEquals(2, list.size());
        assertEquals("y", ((RefreshToken) list.get(1)).getAccess_token());
    }

    @Test
    public void serverFailureReachesPresenterAsServerErrorWithItsCode() throws Exception {
        // ret -1 marks the failure; the message and errorCode are expected to come through
        // unchanged in the ResponseModel.
        server.enqueue(new MockResponse().setBody("{\"ret\":-1,\"msg\":\"订单不可支付\",\"errorCode\":\"401202\"}"));
        final List<ResponseModel> serverErrors = new ArrayList<>();
        RecordingPresenter presenter = new RecordingPresenter();
        final boolean[] ended = new boolean[1];

        // The parse class is null here, which the call accepts because a failure carries no data
        // to parse.
        HttpManager.RequestAsyncManager.requestPostMap(app, server.url("/pay").toString(), null, null,
                presenter.new BaseHttpCallback() {
                    @Override
                    protected void onRequestEnd() {
                        ended[0] = true;
                    }

                    @Override
                    protected void onServerError(ResponseModel responseModel) {
                        serverErrors.add(responseModel);
                    }
                });
        waitFor(() -> !serverErrors.isEmpty());

        ResponseModel model = serverErrors.get(0);
        // This is read only after the server error has arrived, so onRequestEnd must have run no
        // later than onServerError.
        assertTrue(ended[0]);
        assertFalse(model.isSuccess());
        assertEquals(-1, model.getResCode());
        assertEquals("401202", model.getRes().getErrorCode());
        assertEquals("订单不可支付", model.getResMessage());
        assertFalse(model.getRes().isTokenInvalid());
    }

    @Test
    public void invalidTokenIsHandedToTheInterceptorInsteadOfTheCaller() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":-1,\"errorCode\":\"109001\"}"));
        final List<HttpRequestModule> intercepted = new ArrayList<>();
        // Returning true claims the response, so the caller's onSuccess and onError must never
        // run, as the null checks at the end confirm.
        HttpManager.setInterceptor((context, responseModel, module) -> {
            if (responseModel.getRes().isTokenInvalid()) {
                intercepted.add(module);
                return true;
            }
            return false;
        });
        Recorder recorder = new Recorder();

        String url = server.url("/friends").toString();
        HttpManager.RequestAsyncManager.requestPostString(app, url, "{\"a\":1}", String.class, recorder);
        // await cannot be used here because the Recorder receives nothing once the interceptor has
        // claimed the response.
        waitFor(() -> !intercepted.isEmpty());

        // The module carries the url, the raw body, the token that was sent and the original
        // callback, which is everything needed to send the same call again.
        HttpRequestModule module = intercepted.get(0);
        assertEquals(url, module.getUrl());
        assertEquals("{\"a\":1}", module.getRequestBody());
        assertEquals("tok", module.getOldToken());
        assertSame(recorder, module.getHttpCallback());
        assertNull(recorder.success);
        assertNull(recorder.error);
    }

    @Test
    public void httpErrorAndUnreadableBodyReachTheViewAsNetError() throws Exception {
        // Both an HTTP 500 with a readable envelope and a 200 whose body is not JSON must be
        // reported as network errors.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"ret\":0}"));
        server.enqueue(new MockResponse().setBody("<html>gateway</html>"));
        RecordingPresenter presenter = new RecordingPresenter();
        RecordingView view = new RecordingView();
        presenter.attach(view);

        // The two calls run concurrently, so either one may receive either enqueued response; the
        // order does not matter because both responses must end as net errors.
        HttpManager.RequestAsyncManager.requestGetString(app, server.url("/a").toString(), null,
                presenter.new BaseHttpCallback());
        HttpManager.RequestAsyncManager.requestPost(app, server.url("/b").toString(), null, null,
                presenter.new BaseHttpCallback());
        waitFor(() -> view.netErrors.size() == 2);

        for (Throwable error : view.netErrors) {
            assertNotNull(error);
        }
    }

    /**
     * Polls for about 10 s at most, idling the main looper between checks so that results posted
     * there get delivered; a final check after the deadline produces the failure.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.met());
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Keeps the last success and the last error. A test hands this same instance to HttpManager,
     * so it can later be compared by identity with the callback the interceptor receives.
     */
    private static class Recorder implements HttpManager.HttpCallback {
        ResponseModel success;
        ResponseModel error;

        @Override
        public void onSuccess(ResponseModel responseModel) {
            success = responseModel;
        }

        @Override
        public void onError(ResponseModel responseModel) {
            error = responseModel;
        }

        /**
         * Fails on any error, so only tests that expect success use it.
         */
        void await() throws InterruptedException {
            waitFor(() -> success != null || error != null);
            assertNull(error);
        }
    }

    private static class RecordingPresenter extends BasePresenter<RecordingView> {
        @Override
        public void onDestroy() {
        }
    }

    /**
     * Only net errors are recorded; the other view callbacks are accepted and ignored.
     */
    private static class RecordingView implements BaseView<RecordingPresenter> {
        final List<Throwable> netErrors = new ArrayList<>();

        @Override
        public void showNetErrorTip(Throwable e, String defMsg) {
            netErrors.add(e);
        }

        @Override
        public void showServerErrorTip(String tip) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    }
}
