/*
 * Runs a MockWebServer whose dispatcher answers by encoded path. A status set with answerStatus
 * wins, then a body set with data or body, and any other path gets EMPTY_SUCCESS; every request is
 * appended to requests in arrival order. Tests configure their paths first, then call signIn or
 * pointAppHere before building a screen, and finish with shutdown. waitUntil and request let a
 * test wait for network results while the main looper runs, because answers are handled on other
 * threads and posted back.
 */
package com.dornemex.re.housekeeper.improve;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The housekeeper's server on loopback: answers each path with the envelope set for it (an empty
 * success for any other path) and keeps the requests. {@link #signIn()} prepares the module the
 * way the host and the splash leave it: context, base URL setting, token and user.
 */
public final class HousekeeperServer {

    /**
     * The boolean and the number here are JSON literals, not strings.
     */
    public static final String EMPTY_SUCCESS = "{\"success\":true,\"code\":0,\"msg\":\"\",\"data\":null}";

    private final MockWebServer server = new MockWebServer();
    /**
     * These are concurrent maps because the dispatcher reads them on the server's threads while
     * the test may still be writing to them.
     */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /**
     * Written on server threads and read by the test; copy-on-write lets request iterate over the
     * list while new requests are still being added.
     */
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public HousekeeperServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // Only the encoded path is used as the key, so the query string is ignored and
                // "/a?x=1" matches an entry for "/a".
                String path = request.getRequestUrl().encodedPath();
                Integer failure = failures.get(path);
                // A failure answer has no body at all.
                if (failure != null) {
                    return new MockResponse().setResponseCode(failure);
                }
                String body = bodies.get(path);
                return new MockResponse().setBody(body == null ? EMPTY_SUCCESS : body);
            }
        });
        server.start();
        // a fresh EventBus: a main-thread delivery left on the looper by the last test is dropped
        // with it, and the old bus would wait for it and hold every later delivery back
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Answer {@code path} with {@code {"success":true,"code":0,"data":<data>}}.
     */
    public HousekeeperServer data(String path, String dataJson) {
        // dataJson is inserted as-is, so it must be valid JSON itself, such as "[]" or
        // "{\"id\":1}"; passing "null" gives the same envelope as EMPTY_SUCCESS.
        bodies.put(path, "{\"success\":true,\"code\":0,\"msg\":\"\",\"data\":" + dataJson + "}");
        return this;
    }

    /**
     * Answer {@code path} with the HTTP status {@code code} and no envelope.
     */
    public HousekeeperServer answerStatus(String path, int code) {
        failures.put(path, code);
        return this;
    }

    /**
     * Sends the given text verbatim, for answers that are not a success envelope.
     */
    public HousekeeperServer body(String path, String body) {
        bodies.put(path, body);
        return this;
    }

    /**
     * The base URL as the splash stores it: scheme, host and port without a trailing slash.
     */
    public String baseUrl() {
        String url = server.url("/").toString();
        // Drops the single trailing slash that server.url("/") always ends with.
        return url.substring(0, url.length() - 1);
    }

    /**
     * The module's context and base URL, as the host's init and the splash leave them.
     */
    public Application pointAppHere() {
        Application app = RuntimeEnvironment.getApplication();
        KingdeeApp.getInstance().init(app);
        DatabaseHelper.getInstance().reCreate(app);
        ConfigSpUtils.putString("gjUrl", baseUrl());
        // The cached URLs and the reInitRetrofit flag are reset after the setting is written, so
        // the next Retrofit build is made for this server's base URL.
        ConstantUtil.CURRENT_GJ_URL = null;
        ConstantUtil.CURRENT_WJ_URL = null;
        RetrofitManager.reInitRetrofit = true;
        return app;
    }

    /**
     * A signed-in user of project p1.
     */
    public Application signIn() {
        // Builds on pointAppHere, then stores the ids that tests match their records against, such
        // as user u1 and project p1.
        Application app = pointAppHere();
        LoginStoreUtil.saveAccessToken(app, "WY-TOKEN");
        LoginStoreUtil.saveCustomerId(app, "u1");
        LoginStoreUtil.saveUserId(app, "u1");
        LoginStoreUtil.saveUserName(app, "zhangsan");
        LoginStoreUtil.saveEcId(app, "e1");
        LoginStoreUtil.saveProjectId(app, "p1");
        LoginStoreUtil.saveProjectName(app, "一期");
        return app;
    }

    /**
     * Binding the offline task service (main screen, to-do) gets the real service's binder, as the
     * system hands it over.
     */
    public static void bindOfflineTaskService(Application app) {
        // setupService takes the service through its creation lifecycle before onBind is asked for
        // the binder.
        OfflineTaskService service = Robolectric.setupService(OfflineTaskService.class);
        // The binder is registered by component, so a bindService for OfflineTaskService in this
        // application receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OfflineTaskService.class), service.onBind(new Intent()));
    }

    /**
     * The first request to {@code path}, waiting for it while the main looper runs.
     */
    public RecordedRequest request(String path) {
        // A one-element array lets the lambda hand the match out.
        RecordedRequest[] found = new RecordedRequest[1];
        waitUntil(() -> {
            // Requests are scanned in arrival order, so the first request to the path wins even if
            // later ones follow.
            for (RecordedRequest request : requests) {
                if (request.getRequestUrl().encodedPath().equals(path)) {
                    found[0] = request;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public void shutdown() throws IOException {
        // runs what clicks left on the main looper, e.g. ButterKnife re-enabling clicks, whose flag
        // is static and would swallow the next test's first click
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    /**
     * Runs the main looper until the condition holds (network answers come back on io threads).
     */
    public static void waitUntil(BooleanSupplier condition) {
        // 10 s deadline, with a 10 ms sleep between rounds.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idling before the check delivers results that were already posted when the condition
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without checking the condition again.
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("condition not met in 10 s");
    }
}
