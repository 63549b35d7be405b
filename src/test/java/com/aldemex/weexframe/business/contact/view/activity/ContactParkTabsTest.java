/*
 * Checks the contacts screen's park tabs against the local gateway. Before each test the gateway
 * is started, the user is signed in and park p1 is selected, and only then is ContactActivity
 * built, so its first requests already carry that park. The tab helper clicks a tab label and
 * polls until that tab's fragment shows a list with the expected row count. The tests then check
 * the parkId the screen sent and what a row click starts. The answers registered for each path
 * decide the rows, so the second test registers the followed-list answer again before every
 * reload.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aldemex.weexframe.HostServer;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.message.ImUi;
import com.aldemex.weexframe.business.serviceprovider.ServiceNumberDetailActivity;
import com.aldemex.weexframe.business.serviceprovider.ServiceProviderActivity;
import com.aldemex.weexframe.business.serviceprovider.parkservicecompany.CompanyFragment;
import com.aldemex.weexframe.business.serviceprovider.parkservicecompany.ServiceProviderFragment;
import com.aldemex.weexframe.business.serviceprovider.servicenumber.MyServiceNumberFragment;
import com.aldemex.weexframe.business.serviceprovider.servicenumber.ParkServiceNumberFragment;
import com.wx.aldemex.core.activity.WXPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The contacts screen's park tabs (the message tab's contact button opens it): the selected park's
 * companies and service providers, its service numbers and the ones the user follows, each from
 * the gateway, each opening its page; a service number is followed and unfollowed from its page,
 * and the list of followed ones then shows empty, its letter side bar out of the layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactParkTabsTest {

    /**
     * Started before each test and stopped after it; answer() sets the body returned for a path,
     * and request() gives back the recorded request for that path.
     */
    private HostServer gateway;
    private ActivityController<ContactActivity> screen;
    private ContactActivity contacts;

    @Before
    public void setUp() throws Exception {
        // The gateway must be running before sign-in and park selection, and both must happen
        // before the activity is built, or the screen's first loads would go out with no park.
        gateway = new HostServer().start();
        HostServer.signIn();
        HostServer.selectPark("p1", "科技园");
        // setup() drives the activity through create, start and resume, so its fragments exist
        // before any tab is clicked.
        screen = Robolectric.buildActivity(ContactActivity.class, new Intent()).setup();
        contacts = screen.get();
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    /** Opens the tab and returns its fragment's list once it shows {@code rows} rows. */
    private RecyclerView tab(String name, Class<? extends Fragment> page, int rows) {
        ImUi.click(contacts.getWindow().getDecorView(), name);
        // A one-element array lets the polling lambda store the list it found, because a captured
        // local must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        ImRig.waitUntil(() -> {
            // The fragment manager is scanned again on every poll because the tab's fragment may
            // only be added or get its view after the click; if several fragments match, the last
            // one wins.
            for (Fragment fragment : contacts.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.content_rcv);
                }
            }
            // The poll ends only when the list is visible and holds exactly the expected number of
            // rows. For example, two companies answered means waiting for a count of 2; a stale
            // list from an earlier answer keeps the wait going.
            return list[0] != null && list[0].getVisibility() == View.VISIBLE && list[0].getAdapter().getItemCount() == rows;
        });
        ImUi.rows(list[0]);
        return list[0];
    }

    private String sent(String path, String field) throws Exception {
        // Parses the recorded request body as JSON and reads one field as a string, so numeric ids
        // compare as text, for example "5".
        return JSON.parseObject(gateway.request(path).getBody().readUtf8()).getString(field);
    }

    @Test
    public void parkCompaniesAndProvidersListByNameAndOpenTheirPages() throws Exception {
        // The companies are answered as id 12 first and id 11 second. The test expects position 0
        // to be id 11, so the list does not keep the server's order.
        gateway.answer("companyBaseInfo/getSimpleInfoByParkId", "[{\"id\":12,\"cnName\":\"星云软件\"},{\"id\":11,\"cnName\":\"阿尔法科技\"}]")
                .answer("serviceProviderInfo/getSimpleInfoByParkId", "[{\"id\":7,\"providerName\":\"园区物业\"}]");

        RecyclerView companies = tab("园区企业", CompanyFragment.class, 2);
        assertEquals("p1", sent("companyBaseInfo/getSimpleInfoByParkId", "parkId"));
        // While a park tab is shown, the friend section is hidden.
        assertEquals(View.GONE, contacts.findViewById(R.id.contact_friend_ll).getVisibility());
        assertTrue(ImUi.texts(companies.findViewHolderForAdapterPosition(0).itemView).contains("阿尔法科技"));
        companies.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent company = ImUi.started(contacts, WXPageActivity.class);
        // The data string is also the assertion message, so a failure prints the URL that was
        // opened.
        assertTrue(company.getDataString(), company.getDataString().contains("companyInfor.js?companyId=11"));

        RecyclerView providers = tab("服务商", ServiceProviderFragment.class, 1);
        assertEquals("p1", sent("serviceProviderInfo/getSimpleInfoByParkId", "parkId"));
        providers.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The provider's numeric id 7 reaches the provider page as the string extra "7".
        assertEquals("7", ImUi.started(contacts, ServiceProviderActivity.class).getStringExtra("KEY_PROVIDER_ID"));
    }

    @Test
    public void aParkServiceNumberIsFollowedFromItsPageAndThenListedAsMine() throws Exception {
        // The service number starts out not followed, and the followed list starts empty.
        gateway.answer("getServiceIMInfoByParkId", "[{\"id\":5,\"imName\":\"物业服务号\",\"isFollow\":\"no\"}]")
                .answer("getFollowServiceIMList", "[]");

        RecyclerView park = tab("服务号", ParkServiceNumberFragment.class, 1);
        assertEquals("p1", sent("getServiceIMInfoByParkId", "parkId"));
        park.findViewHolderForAdapterPosition(0).itemView.performClick();
        ServiceNumberDetailActivity detail = ImUi.follow(contacts, ServiceNumberDetailActivity.class).get();
        ImUi.click(detail.getWindow().getDecorView(), "关注");
        // The detail page's follow call carries the number's id 5 as serviceIMId.
        assertEquals("5", sent("serviceImInfo/followServiceIM", "serviceIMId"));
        // The button label changes to the unfollow text only after the follow call completes, so
        // the test waits for it before going on.
        ImRig.waitUntil(() -> ImUi.find(detail.getWindow().getDecorView(), "取消关注") != null);

        // Registered before the second tab opens, so that tab's load returns the number that was
        // just followed.
        gateway.answer("getFollowServiceIMList", "[{\"id\":5,\"imName\":\"物业服务号\",\"isFollow\":\"yes\"}]");
        RecyclerView mine = tab("我的服务号", MyServiceNumberFragment.class, 1);
        assertTrue(ImUi.texts(mine.findViewHolderForAdapterPosition(0).itemView).contains("物业服务号"));
        mine.findViewHolderForAdapterPosition(0).itemView.performClick();
        ServiceNumberDetailActivity followed = ImUi.follow(contacts, ServiceNumberDetailActivity.class).get();
        ImUi.click(followed.getWindow().getDecorView(), "取消关注");
        assertEquals("5", sent("serviceImInfo/unfollowServiceIM", "serviceIMId"));
        ImRig.waitUntil(() -> ImUi.find(followed.getWindow().getDecorView(), "关注") != null);

        // The empty answer has to be in place before the screen resumes, because the test relies
        // on the resume to fetch the followed list again.
        gateway.answer("getFollowServiceIMList", "[]");
        followed.finish();
        screen.pause().resume();
        // The fragment's view is looked up once and captured by the wait below. This works because
        // pause and resume keep the same fragment instance.
        View page = contacts.getSupportFragmentManager().getFragments().stream()
                .filter(MyServiceNumberFragment.class::isInstance).findFirst().get().getView();
        ImRig.waitUntil(() -> page.findViewById(R.id.empty_lly).getVisibility() == View.VISIBLE);
        // With no followed numbers, the empty view shows and the letter side bar is gone.
        assertEquals(View.GONE, page.findViewById(R.id.side_view).getVisibility());
    }
}
