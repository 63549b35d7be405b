/*
 * Checks how a failed user-info answer is handled, depending on its code. Each probe stores a
 * token, makes the server fail getUserInfo with the given code, and waits for the failure toast.
 * Meanwhile a LogoutEvent subscriber and the invalidate listener count what happened. The counters
 * persist across all probes within one test, so loggedOutBy compares against the count taken
 * before its own call rather than against zero.
 */
package com.dornemex.re.housekeeper.improve.common.retrofit;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.common.KingdeeManager;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.improve.event.LogoutEvent;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A server answer with code 9001-9999 means the session has expired: the stored login is cleared,
 * the host's invalidate listener and the task services are told, a LogoutEvent is posted. Other
 * failure codes leave the login as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    private HousekeeperServer server;
    private Application app;
    /**
     * Incremented by onEvent and never reset within a test, so callers look at how much it grew,
     * not at its value.
     */
    private final AtomicInteger logouts = new AtomicInteger();
    /**
     * Incremented by the invalidate listener set in setUp; after the first session code the test
     * expects exactly one call.
     */
    private final AtomicInteger invalidated = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        app = server.signIn();
        EventBus.getDefault().register(this);
        KingdeeManager.setOnInvalidateListener(invalidated::incrementAndGet);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // The listener is cleared and the subscriber unregistered here, so this instance's
        // counters are not reached from the next test.
        KingdeeManager.setOnInvalidateListener(null);
        server.shutdown();
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        logouts.incrementAndGet();
    }

    /**
     * The user request (UserManager) answered with {@code code}; true when it logged out.
     */
    private boolean loggedOutBy(int code) {
        // The token is stored again on every probe because a session code clears it; without this,
        // the probes after 9001 would start from an empty token and the check for "WY-TOKEN" after
        // 9000, 10000 and 500 would prove nothing.
        LoginStoreUtil.saveAccessToken(app, "WY-TOKEN");
        int before = logouts.get();
        // Requests from earlier probes are dropped so the log only holds this probe's.
        server.requests.clear();
        server.body("/users/getUserInfo", "{\"success\":false,\"code\":" + code + ",\"msg\":\"失败\",\"data\":null}");
        // Every probe answers with the same message, so toasts are reset; otherwise the wait below
        // would match the previous probe's toast at once.
        ShadowToast.reset();
        UserManager.getUserInfo(null);
        // the failure is handled when its message shows
        waitUntil(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        return logouts.get() > before;
    }

    @Test
    public void sessionCodesLogOut() {
        assertTrue(loggedOutBy(9001));
        assertEquals("", LoginStoreUtil.getAccessToken(app));
        assertEquals(1, invalidated.get());
        // The last broadcast is taken, so broadcasts sent earlier, during sign-in, do not affect
        // the check.
        Intent shutdown = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("action_shutdown_task_all", shutdown.getAction());

        assertTrue(loggedOutBy(9999));
        // Codes just outside both ends of 9001-9999, plus a plain server error, must leave the
        // restored token in place and post no LogoutEvent.
        for (int code : new int[]{9000, 10000, 500}) {
            assertTrue(String.valueOf(code), !loggedOutBy(code));
            assertEquals("WY-TOKEN", LoginStoreUtil.getAccessToken(app));
        }
    }
}
