/*
 * Stands in for the gateway with a MockWebServer. start installs a dispatcher and clears
 * EventBus's default instance. It also sets HttpManager's base-URL override and swaps VKHttp's
 * client for one that rewrites every host to loopback. stop waits for the shared client and the
 * main looper to settle, then undoes both changes. The dispatcher matches each request path by
 * substring against its keys, checking sequences first, then files, then answers. Anything
 * unmatched gets a default success envelope. The static helpers store a signed-in user and a
 * selected park in the app's own stores.
 */
package com.aldemex.weexframe;

import android.os.Looper;

import com.aldemex.http.VKHttp;
import com.bellelia.net.HttpManager;
import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.business.user.login.LoginHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import parkserver.ParkServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The gateway on loopback for host tests: answers each path with the body set for it (the last
 * path segments are enough), an empty success otherwise; HttpManager's base-URL setting points at
 * it, and VKHttp's client sends its direct calls there too. Also signs a user in and selects a park
 * the way the login and park pages leave them.
 */
public class HostServer {

    public final MockWebServer server = new MockWebServer();
    /**
     * Saved in start and put back in stop. Without that, the loopback interceptor would stay on
     * VKHttp's client after the server is gone.
     */
    private OkHttpClient plainClient;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * For each path part, the bodies not yet used up; the head of the deque is the body served
     * next.
     */
    private final Map<String, Deque<String>> sequences = new ConcurrentHashMap<>();
    /**
     * Every request in the order it arrived. It is written from server threads and read by
     * request() on the test thread.
     */
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public HostServer start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                // Matching is by contains, so a key such as "login" matches any path holding that
                // text. When two keys match one path, which one wins follows the map's iteration
                // order, not the order the keys were set.
                for (Map.Entry<String, Deque<String>> sequence : sequences.entrySet()) {
                    if (path.contains(sequence.getKey())) {
                        Deque<String> bodies = sequence.getValue();
                        // Locking the deque keeps two requests arriving together from taking the
                        // same body.
                        synchronized (bodies) {
                            // Polls while more than one body remains, then only peeks. For bodies
                            // A and B, the requests get A, then B, then B from then on.
                            return new MockResponse().setBody(bodies.size() > 1 ? bodies.poll() : bodies.peek());
                        }
                    }
                }
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    if (path.contains(file.getKey())) {
                        // Served from a Buffer, so the bytes go out unchanged with no charset
                        // conversion.
                        return new MockResponse().setBody(new Buffer().write(file.getValue()));
                    }
                }
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (path.contains(answer.getKey())) {
                        return new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setBody("{\"ret\":0,\"msg\":\"ok\",\"data\":null}");
            }
        });
        server.start();
        // a fresh EventBus: a main-thread delivery left on the looper by the last test is dropped
        // with it, and the old bus would wait for it and hold every later delivery back
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        HttpManager.setBaseUrlOverride(server.url("/").toString());
        // calls made straight through VKHttp (no HttpManager) reach the same loopback server
        plainClient = VKHttp.getInstance().getOkHttpClient();
        final HttpUrl loopback = server.url("/");
        // Keeps the path and query and replaces only the scheme, host and port. A call to any
        // absolute URL therefore lands on the loopback server.
        VKHttp.getInstance().setOkHttpClient(plainClient.newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            return chain.proceed(chain.request().newBuilder().url(url.newBuilder().scheme(loopback.scheme())
                    .host(loopback.host()).port(loopback.port()).build()).build());
        }).build());
        return this;
    }

    /**
     * @param data the JSON of the answer's data
     */
    public HostServer answer(String pathPart, String data) {
        // data is inserted as raw JSON text. For example, answer("park/list", "[]") serves
        // {"ret":0,"msg":"ok","data":[]}.
        answers.put(pathPart, "{\"ret\":0,\"msg\":\"ok\",\"data\":" + data + "}");
        return this;
    }

    /**
     * Answers the path with these whole bodies in turn, the last one from then on.
     */
    public HostServer answerInTurn(String pathPart, String... bodies) {
        // While a sequence exists for a path part, an answer or file set for the same part is
        // never reached, because sequences are checked first.
        sequences.put(pathPart, new ArrayDeque<>(Arrays.asList(bodies)));
        return this;
    }

    /**
     * Answers the path with a refusal: ret, msg and errorCode as the gateway sends them.
     */
    public HostServer answerFailure(String pathPart, int ret, String msg, String errorCode) {
        // msg and errorCode are written without escaping, so they must not contain quotes or
        // backslashes.
        answers.put(pathPart, "{\"ret\":" + ret + ",\"msg\":\"" + msg + "\",\"errorCode\":\"" + errorCode
                + "\",\"data\":null}");
        return this;
    }

    public HostServer answerFailure(String pathPart, int ret, String msg) {
        return answerFailure(pathPart, ret, msg, "");
    }

    /**
     * Serves the bytes as they are, e.g. a package to download.
     */
    public HostServer file(String pathPart, byte[] content) {
        files.put(pathPart, content);
        return this;
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    public void stop() throws Exception {
        // the app's calls still under way are answered in this test: left queued in the shared
        // client, they would reach this stopped server during the next test and answer that one
        okhttp3.Dispatcher calls = VKHttp.getInstance().getOkHttpClient().dispatcher();
        // await stops after about 5 seconds without failing, so stop goes on even if calls are
        // still open.
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        HttpManager.setBaseUrlOverride(null);
        VKHttp.getInstance().setOkHttpClient(plainClient);
        server.shutdown();
    }

    /**
     * The first request whose path contains pathPart, waiting for it up to 5 seconds.
     */
    public RecordedRequest request(String pathPart) throws InterruptedException {
        // Checks 50 times with 100 ms between rounds and idles the main looper each time. It
        // returns the earliest matching request, or null if none arrives.
        for (int i = 0; i < 50; i++) {
            for (RecordedRequest request : requests) {
                if (request.getPath().contains(pathPart)) {
                    return request;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds, up to 5 seconds (HTTP answers arrive on it).
     */
    public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Idles before each check so work posted to the main looper runs first. After about 5
        // seconds it returns without failing, so the caller must assert the condition itself.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    public static void signIn() {
        // Stores fixed values: access token "token1", type "bearer" and refresh token "refresh1".
        // The user id "u1" goes into SPManager directly under "KEY_USER_ID".
        UserHelper.saveToken("token1", "bearer", "refresh1", 7200);
        SPManager.getInstance().putString("KEY_USER_ID", "u1");
        UserHelper.saveUserIdentityId("im_u1");
    }

    /**
     * Sends the gateway's calls to the park server's stand-in instead (as the start does) and signs
     * a seeded user in there as the login page leaves it (the LoginModel of a token that server
     * issued, through LoginHelper), without the start's IM login.
     */
    public static void signIn(ParkServer park, String phone, String password) throws Exception {
        // Redirected first, so the calls made after login go to the park server as well.
        com.szihl.yyptapp.RunApp.pointAtServer(park.url());
        // phone and password are inserted without escaping.
        String form = "{\"grant_type\":\"password\",\"username\":\"" + phone + "\",\"password\":\"" + password + "\"}";
        // The concatenation expects park.url() to end with "/".
        Request request = new Request.Builder().url(park.url() + "uaa/sns/oauth2/access_token")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), form)).build();
        // A new OkHttpClient, so this request skips VKHttp's loopback interceptor. It runs
        // synchronously, and try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The envelope's "data" field is passed on as a string to LoginHelper.login.
            LoginHelper.login(com.alibaba.fastjson.JSON.parseObject(response.body().string()).getString("data"));
        }
    }

    /**
     * The code is derived from the id, so selectPark("p1", "A") stores the code "code_p1". The
     * park is saved under the current user id, so sign the user in first.
     */
    public static ParkModule selectPark(String id, String name) {
        ParkModule park = new ParkModule();
        park.setId(id);
        park.setCode("code_" + id);
        park.setCnName(name);
        ParkHelper.saveSelectPark(UserHelper.getUserId(), park, new ArrayList<>());
        return park;
    }
}
