/*
 * Covers the search page, SearchActivity, and the page that lists all results, using canned
 * HostServer gateway answers with a signed-in user and park p1 selected. A search runs by setting
 * the keyword text and sending IME_ACTION_SEARCH. The test then reads the recorded homeSearch/all
 * request, waits for the result layout to show, and taps or reads rows. Further tests cover a
 * service removed through an EventBus event, group search against a ParkServer, friends stored for
 * two accounts, and a failed request. Each test gets a new gateway, stopped in tearDown.
 */
package com.aldemex.weexframe.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.weexframe.HostServer;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.search.activity.DisplayAllSearchResultActivity;
import com.aldemex.weexframe.business.search.activity.SearchActivity;
import com.aldemex.weexframe.business.search.util.SearchHelper;
import com.aldemex.weexframe.business.serviceapp.LoadingServiceActivity;
import com.aldemex.weexframe.business.message.ImUi;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import parkserver.ParkServer;

/**
 * The home tab's search: the typed words go to the gateway's search with the selected park, the
 * services found are listed, an open one starts loading and a disabled one only says why; the
 * user's chat groups are found by name.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private HostServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new HostServer().start();
        HostServer.signIn();
        HostServer.selectPark("p1", "科技园");
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    @Test
    public void searchFromHomeListsServicesAndOpensTheEnabledOne() throws Exception {
        // The home lists are answered empty so MainActivity can start. The search answers two
        // services, the second disabled with its own statusMsg.
        gateway.answer("getAppIndexInfoList", "[]").answer("getUserCollection", "[]")
                .answer("homeSearch/all", "[{\"searchType\":\"service\",\"serviceResult\":["
                        + "{\"appId\":\"w1\",\"appkey\":\"park_pay\",\"name\":\"停车缴费\"},"
                        + "{\"appId\":\"w2\",\"appkey\":\"meeting\",\"name\":\"停车月卡\",\"serviceStatus\":\"disable\",\"statusMsg\":\"服务维护中\"}]}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home search icon must start SearchActivity, and that started intent is reused to
        // build it.
        main.findViewById(R.id.home_search_iv).performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        EditText keyword = search.findViewById(R.id.search_key_edit);
        keyword.setText("停车");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The request carries the keyword as searchContent and the selected park as parkId.
        JSONObject sent = JSON.parseObject(gateway.request("homeSearch/all").getBody().readUtf8());
        assertEquals("停车", sent.getString("searchContent"));
        assertEquals("p1", sent.getString("parkId"));

        final RecyclerView results = search.findViewById(R.id.search_result_view);
        // The refresh layout becomes visible once the results have arrived.
        HostServer.await(() -> search.findViewById(R.id.search_refresh_layout).getVisibility() == View.VISIBLE);
        // Three items: a section title at 0, then the two services at 1 and 2.
        assertEquals(3, results.getAdapter().getItemCount());
        // Laid out at a fixed 720 by 1280 so that the rows have view holders to click.
        results.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 720, 1280);

        // Row 2 is the disabled service. Tapping it must only toast its statusMsg and start
        // nothing.
        results.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // Row 1 opens LoadingServiceActivity with the service's appkey and name as extras.
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(LoadingServiceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("park_pay", open.getStringExtra("KEY_APP_KEY"));
        assertEquals("停车缴费", open.getStringExtra("KEY_NAME"));
    }

    @Test
    public void aServiceRemovedWhileAllServicesAreShownLeavesTheOthersListed() throws Exception {
        gateway.answer("homeSearch/all", "[{\"searchType\":\"service\",\"serviceResult\":["
                + "{\"appId\":\"w1\",\"appkey\":\"k1\",\"name\":\"停车缴费\"},{\"appId\":\"w2\",\"appkey\":\"k2\",\"name\":\"停车月卡\"},"
                + "{\"appId\":\"w3\",\"appkey\":\"k3\",\"name\":\"停车预约\"},{\"appId\":\"w4\",\"appkey\":\"k4\",\"name\":\"停车发票\"}]}]");
        // Built directly with the global search types, without going through the home screen.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("TO_SEARCH_PAGE_TYPE", SearchHelper.getInstance().getSearchGlobalArrays()))
                .setup().get();
        EditText keyword = search.findViewById(R.id.search_key_edit);
        keyword.setText("停车");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HostServer.await(() -> search.findViewById(R.id.search_refresh_layout).getVisibility() == View.VISIBLE);
        RecyclerView results = search.findViewById(R.id.search_result_view);
        ImUi.rows(results);
        // title, three services, "show all"
        results.findViewHolderForAdapterPosition(4).itemView.performClick();

        // Built from the intent the search page started for "show all".
        DisplayAllSearchResultActivity all = Robolectric.buildActivity(DisplayAllSearchResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.display_all_search_result_view);
        // All four services are listed there.
        assertEquals(4, ImUi.rows(list).size());
        // Posts an event of type 26 with service_app_key k2 on the default EventBus. The page must
        // drop k2's row and keep the other three in their order.
        YCEvent removed = new YCEvent(26);
        removed.addExtra("service_app_key", "k2");
        EventBus.getDefault().post(removed);

        assertEquals("[[停车缴费], [停车预约], [停车发票]]", ImUi.rows(list).toString());
    }

    @Test
    public void searchFromHomeFindsTheUsersGroupByName() throws Exception {
        // Uses a ParkServer instead of canned answers. It is shut down in finally, so a failing
        // assertion does not leave it running.
        ParkServer park = ParkServer.start();
        try {
            HostServer.signIn(park, "13800000001", "Park@2026");
            HostServer.selectPark("p1", "智慧园区一期");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            main.findViewById(R.id.home_search_iv).performClick();
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            EditText keyword = search.findViewById(R.id.search_key_edit);
            keyword.setText("交流");
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

            HostServer.await(() -> search.findViewById(R.id.search_refresh_layout).getVisibility() == View.VISIBLE);
            // One section header row and then one group whose name contains the keyword.
            assertEquals("[[群聊], [园区交流群]]", ImUi.rows(search.findViewById(R.id.search_result_view)).toString());
            // Ends the main activity's lifecycle before the park server shuts down.
            controller.pause().stop().destroy();
        } finally {
            park.shutdown();
        }
    }

    @Test
    public void searchFindsOnlyTheSignedInUsersFriends() throws Exception {
        // An empty service answer means only locally stored friends can match.
        gateway.answer("homeSearch/all", "[]");
        // friends kept for this user (u1) and for another account signed in on this device before
        FriendInfoNetUtil.insertOrUpdate(new FriendInfoNet(null, "f1", "im_f1", "u1", "", "王小明", "", "", ""));
        // Both stored names contain the keyword. The entries differ only in owner uuid: u1 for the
        // signed-in user and u2 for the other account.
        FriendInfoNetUtil.insertOrUpdate(new FriendInfoNet(null, "f2", "im_f2", "u2", "", "王大明", "", "", ""));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("TO_SEARCH_PAGE_TYPE", SearchHelper.getInstance().getSearchGlobalArrays()))
                .setup().get();
        EditText keyword = search.findViewById(R.id.search_key_edit);
        keyword.setText("明");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        HostServer.await(() -> search.findViewById(R.id.search_refresh_layout).getVisibility() == View.VISIBLE);
        // Only the u1 friend appears, under a contacts header, so the u2 entry is filtered out.
        assertEquals("[[联系人], [王小明]]", ImUi.rows(search.findViewById(R.id.search_result_view)).toString());
    }

    @Test
    public void failedSearchShowsTheEmptyMessage() throws Exception {
        // Shutting the gateway's server down makes the search request fail.
        gateway.server.shutdown();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("TO_SEARCH_PAGE_TYPE", SearchHelper.getInstance().getSearchGlobalArrays()))
                .setup().get();
        EditText keyword = search.findViewById(R.id.search_key_edit);
        keyword.setText("会议");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        final View empty = search.findViewById(R.id.search_empty);
        HostServer.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty message and the result layout are exclusive: the refresh layout must be GONE
        // while the empty view shows.
        assertEquals(View.GONE, search.findViewById(R.id.search_refresh_layout).getVisibility());
    }
}
