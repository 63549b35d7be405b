/*
 * Launches MainActivity against a HostServer gateway whose answers are registered per request
 * path, after signing in and selecting park p1. The home tab's content arrives asynchronously, so
 * each check waits with HostServer.await before it asserts. The notice test counts refresh events
 * through an EventBus subscriber while the announce request is refused. The park card test signs
 * in through a ParkServer instead.
 */
package com.aldemex.weexframe.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aldemex.weexframe.HostServer;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.home.model.NoticeDataModel;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.main.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import parkserver.ParkServer;

/**
 * The home tab of the launcher loads the selected park's weather and recommended services from
 * the gateway, and shows the park card's pay code with the way it pays.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServiceFragmentTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so the answers registered in one test do not
     * reach another.
     */
    private HostServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new HostServer().start();
        // Signing in and choosing a park happen before any activity is built, because the home tab
        // reads them when it starts.
        HostServer.signIn();
        HostServer.selectPark("p1", "科技园");
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    @Test
    public void homeTabShowsParkWeatherAndRecommendedServices() throws Exception {
        gateway.answer("weather/queryEnvironment", "{\"display\":\"晴 26℃\"}")
                .answer("getAppIndexInfoList", "[{\"appId\":\"a1\",\"name\":\"停车缴费\",\"iconLoc\":\"\"},"
                        + "{\"appId\":\"a2\",\"name\":\"会议室\",\"iconLoc\":\"\"}]")
                .answer("getUserCollection", "[]");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        final TextView weather = main.findViewById(R.id.home_weather_view);
        // The weather is fetched after launch, so the text is waited for before the asserts.
        HostServer.await(() -> "晴 26℃".contentEquals(weather.getText()));
        assertEquals("晴 26℃", weather.getText().toString());
        assertEquals("科技园", ((TextView) main.findViewById(R.id.home_title_tv)).getText().toString());

        RecordedRequest weatherRequest = gateway.request("weather/queryEnvironment");
        assertNotNull(weatherRequest);
        // The weather request names the selected park by its code, here code_p1.
        assertEquals("code_p1", JSON.parseObject(weatherRequest.getBody().readUtf8()).getString("parkCode"));

        final RecyclerView recommend = main.findViewById(R.id.recommend_rcv);
        // The adapter can still be null before the data arrive, so the wait checks it first. The
        // two apps in the answer give two items.
        HostServer.await(() -> recommend.getAdapter() != null && recommend.getAdapter().getItemCount() == 2);
        assertEquals(2, recommend.getAdapter().getItemCount());
    }

    /** Counts the notice frame refreshes: one for the cached notices, one after the server's answer. */
    public static class NoticeRefreshes {
        /**
         * Incremented with an atomic counter because the event may be posted from a thread other
         * than the test's.
         */
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void onEvent(HomeFragmentEvent event) {
            // Only notice-frame refreshes are counted. Other home events are ignored.
            if (event.actionType == HomeFragmentEvent.ACTION_REFRESH_NOTICE_FRAME) {
                count.incrementAndGet();
            }
        }
    }

    @Test
    public void aRefusedNoticeRequestKeepsTheCachedNotices() throws Exception {
        gateway.answerFailure("getAnnounceInfoToApp", 1, "busy")
                .answer("getAppIndexInfoList", "[]").answer("getUserCollection", "[]");
        // One notice is cached before launch, so the first refresh has something to show from the
        // database.
        DaoManager.getInstance().getDaoSession().getNoticeDataModelDao()
                .insert(new NoticeDataModel(null, 7L, "停水通知", 1700000000000L, 1, 0, "u1", "p1"));
        NoticeRefreshes refreshes = new NoticeRefreshes();
        // Registered before the activity is built so the first refresh is not missed, and
        // unregistered in finally so the shared default bus does not keep it.
        EventBus.getDefault().register(refreshes);
        try {
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HostServer.await(() -> refreshes.count.get() >= 2);

            // Exactly two refreshes: one for the cached notice and one after the refused answer.
            // The stored row is still there and the notice area stays visible.
            assertEquals(2, refreshes.count.get());
            assertEquals(1, DaoManager.getInstance().getDaoSession().getNoticeDataModelDao().count());
            assertEquals(View.VISIBLE, main.findViewById(R.id.layout_notice).getVisibility());
        } finally {
            EventBus.getDefault().unregister(refreshes);
        }
    }

    @Test
    public void parkCardPaysFromItsBalanceWithRecharge() throws Exception {
        ParkServer park = ParkServer.start();
        try {
            HostServer.signIn(park, "13800000001", "Park@2026");
            HostServer.selectPark("p1", "智慧园区一期");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            // the pay way of the card's code has come with its tip
            HostServer.await(() -> main.findViewById(R.id.park_card_qrcode_tip_tv) != null
                    && main.getString(R.string.park_card_open_tip).contentEquals(
                    ((TextView) main.findViewById(R.id.park_card_qrcode_tip_tv)).getText()));
            assertEquals("园区卡余额", ((TextView) main.findViewById(R.id.payment_title)).getText().toString());
            // the balance way shows the card's tip, not the UnionPay one, and its recharge
            assertEquals(main.getString(R.string.park_card_open_tip),
                    ((TextView) main.findViewById(R.id.park_card_qrcode_tip_tv)).getText().toString());
            assertEquals(View.VISIBLE, main.findViewById(R.id.recharge_btn).getVisibility());
            // The activity is taken through to destroy before the park server shuts down in
            // finally.
            controller.pause().stop().destroy();
        } finally {
            park.shutdown();
        }
    }
}
