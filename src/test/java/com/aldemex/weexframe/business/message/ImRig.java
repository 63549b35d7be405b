/*
 * Builds one signed-in IM session per test under Robolectric, and drives the main looper while it
 * waits for asynchronous results. The constructor first starts a MockWebServer whose dispatcher
 * records every request and answers it from the bodies map by path. It then clears static state
 * left by earlier tests, routes the app's HTTP to the server, and stores the login, database and
 * selected park. Last, it runs IM init and login and blocks until the SDK reports the user. Tests
 * set answers with data or failure, inspect traffic with request or requested, and call shutdown
 * last.
 */
package com.aldemex.weexframe.business.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.aldemex.http.VKHttp;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.bellelia.net.HttpManager;
import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.util.tencent.Foreground;
import com.aldemex.weexframe.util.tencent.TencentImHelper;
import com.tencent.imsdk.TIMManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * One signed-in IM user for a test: the app's stored login (SPManager), the greenDAO db, the IM
 * SDK set up as the app sets it up (TencentImHelper.imInit) and logged in, and every HTTP request
 * of the app sent to a loopback server that answers each path with the envelope set for it
 * (a failure envelope otherwise) and keeps the requests.
 *
 * The IM service stand-in lives for the whole test run, so each rig makes its user ids unique.
 */
public final class ImRig {

    /** What the server says to a path the test set nothing for. */
    public static final String NOT_SET = "{\"ret\":-1,\"errorCode\":\"404\",\"msg\":\"\",\"data\":null}";
    /**
     * Shared by every rig in the JVM: the first rig's ids end in -1, the second's in -2, so ids
     * never repeat within one run.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    public final Application app = RuntimeEnvironment.getApplication();
    public final String me;
    public final String myUuid;
    /**
     * A field initialiser, so it is set before the constructor body runs and id() can already use
     * it when me is assigned.
     */
    private final String suffix = "-" + SEQ.incrementAndGet();
    private final MockWebServer server = new MockWebServer();
    /**
     * Maps a path to its response body. It is concurrent because the dispatcher reads it on server
     * threads while the test thread writes it.
     */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    /**
     * Holds requests in arrival order. Copy-on-write lets the test thread iterate while server
     * threads append.
     */
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public ImRig(String name) throws IOException {
        this(name, null);
    }

    /** @param beforeLogin what the device holds before the user signs in (runs once SPManager is ready) */
    public ImRig(String name, Runnable beforeLogin) throws IOException {
        me = id(name);
        myUuid = "uuid-" + me;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // The key is the encoded path only, so a query string never changes which body is
                // served.
                String body = bodies.get(request.getRequestUrl().encodedPath());
                // An unset path still gets a normal 200 response, carrying the failure envelope,
                // rather than an HTTP error status.
                return new MockResponse().setBody(body == null ? NOT_SET : body);
            }
        });
        server.start();
        forgetLastTap();
        // a fresh EventBus: a main-thread delivery left on the looper by the last test is dropped
        // with it, and the old bus would wait for it and hold every later delivery back
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        HttpManager.setBaseUrlOverride(server.url("/").toString());

        SPManager.getInstance().init(app);
        // The identity id is me, while KEY_USER_ID holds myUuid; the login check below compares
        // against me, and friend rows and the park use myUuid.
        UserHelper.saveUserIdentityId(me);
        SPManager.getInstance().putString("KEY_USER_ID", myUuid);
        UserHelper.saveUserName(name);
        UserHelper.updateUserSign("sig-" + me);
        // what the application's main-thread init does before IM starts
        Foreground.init(app);
        DaoManager.getInstance().init(app);
        UserHelper.saveToken("token-" + me, "bearer", "refresh-" + me, 7200);
        ParkModule park = new ParkModule();
        park.setId("park-1");
        park.setCnName("Park One");
        ParkHelper.saveSelectPark(myUuid, park, new ArrayList<>());
        // Runs after storage, database, token and park exist but before IM init, so whatever it
        // stores is present when IM starts.
        if (beforeLogin != null) {
            beforeLogin.run();
        }
        // the application's IM init, then the IM login the login page runs on success
        TencentImHelper.getInstance().imInit(app);
        IMLoginHelper.manualLogin(app);
        // Both conditions must hold. Idling inside waitUntil lets login callbacks posted to the
        // main looper run, and the test fails after 10 s.
        waitUntil(() -> me.equals(TIMManager.getInstance().getLoginUser()) && IMLoginHelper.isUserLoginSuccess());
    }

    /** A user id unique to this rig. */
    public String id(String name) {
        // id("bob") gives "bob-2" in the second rig; within one rig the same name always gives the
        // same id.
        return name + suffix;
    }

    /** Makes {@code identifyId} a friend of the signed-in user in the local friend table. */
    public FriendInfoNet friend(String identifyId, String aliasName) {
        // The friend's uuid follows the same "uuid-" rule as myUuid, and myUuid is passed as the
        // owning user's id.
        FriendInfoNet friend = new FriendInfoNet(null, "uuid-" + identifyId, identifyId, myUuid, "", aliasName, "",
                "", "");
        FriendInfoNetUtil.insertOrUpdate(friend);
        // Also answers this friend's profile lookup with isFriend true and the same alias, instead
        // of NOT_SET.
        data("/userservice/userCenter/getUserInfo/" + identifyId,
                "{\"identityId\":\"" + identifyId + "\",\"userId\":\"uuid-" + identifyId + "\",\"aliasName\":\"" + aliasName + "\",\"isFriend\":true}");
        return friend;
    }

    /** Answers {@code path} with {@code {"ret":0,"data":<dataJson>}}. */
    public ImRig data(String path, String dataJson) {
        // dataJson goes in raw, so it must already be valid JSON; a later call for the same path
        // replaces the earlier body.
        bodies.put(path, "{\"ret\":0,\"msg\":\"\",\"data\":" + dataJson + "}");
        return this;
    }

    /** Answers {@code path} with a failure envelope. */
    public ImRig failure(String path, String errorCode, String msg) {
        // errorCode and msg are placed between quotes unescaped, so they must not contain quotes
        // or backslashes.
        bodies.put(path, "{\"ret\":-1,\"errorCode\":\"" + errorCode + "\",\"msg\":\"" + msg + "\",\"data\":null}");
        return this;
    }

    /** The first request to {@code path}, waiting for it while the main looper runs. */
    public RecordedRequest request(String path) {
        RecordedRequest[] found = new RecordedRequest[1];
        waitUntil(() -> {
            for (RecordedRequest request : requests) {
                if (request.getRequestUrl().encodedPath().equals(path)) {
                    found[0] = request;
                    return true;
                }
            }
            return false;
        });
        // The result is never null: waitUntil fails the test if no such request arrives within 10
        // s.
        return found[0];
    }

    /**
     * Looks only at requests received so far, without idling or waiting.
     */
    public boolean requested(String path) {
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    public void shutdown() throws IOException {
        // the app's calls still under way are answered in this test: left queued in the shared
        // client, they would reach this stopped server during the next test and answer that one
        okhttp3.Dispatcher calls = VKHttp.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        HttpManager.setBaseUrlOverride(null);
        server.shutdown();
    }

    /**
     * The repeat-tap guard keeps its last tap time in a static field, so a tap at the end of the
     * previous test would make this test's first tap look like a repeat.
     */
    private static void forgetLastTap() {
        try {
            java.lang.reflect.Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Half of Long.MIN_VALUE keeps "now minus lastClickTime" positive and huge; a full
            // Long.MIN_VALUE would make that subtraction overflow to a negative value.
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A user's moment between two taps: screens drop taps closer than 300 ms (of the wall clock)
     * as repeats.
     */
    public static void userPause() {
        try {
            // Real sleep, because the window is measured on the wall clock; 350 ms clears 300 ms
            // with 50 ms to spare.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (HTTP answers come back on io threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, since HTTP answers come from real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idles before checking, so a condition already true returns after one idle and no
            // sleep.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt ends the wait without failing the test, with the interrupt flag set
                // again.
                return;
            }
        }
        org.junit.Assert.fail("condition not met in 10 s");
    }
}
