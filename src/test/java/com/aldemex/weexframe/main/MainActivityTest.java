/*
 * Starts the real WeexApplication from the manifest under Robolectric, with a local HostServer
 * gateway running for each test. The first test checks what the init chain left behind: which
 * router targets exist, and a Weex module reachable by name. The second test signs in, picks a
 * park, gives empty answers for the home page calls, and walks the launcher's tabs, pager and
 * message badge. The third shows that without a sign-in the launcher sends the user to the login
 * page instead.
 */
package com.aldemex.weexframe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aldemex.weexframe.HostServer;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.discover.DiscoverFragment;
import com.aldemex.weexframe.login.LoginActivity;
import com.aldemex.weexframe.navigator.AlphaTabView;
import com.aldemex.weexframe.navigator.AlphaTabsIndicator;
import com.aldemex.weexframe.util.YCRouterUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: the manifest's Application runs its init chain, the launcher shows its three
 * tabs, or the login page when nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started before and stopped after each test, so every test gets its own answers and recorded
     * requests.
     */
    private HostServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new HostServer().start();
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    @Test
    public void applicationInitRegistersRoutesAndWeexModules() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WeexApplication);
        assertTrue(YCRouterUtil.existARouterTarget(RuntimeEnvironment.getApplication(), "/arouter/service/interceptor"));
        // A route the init chain does not register must report false, so the check is not simply
        // true for any path.
        assertTrue(!YCRouterUtil.existARouterTarget(RuntimeEnvironment.getApplication(), "/pili/piliPlayer"));

        // a module ApplicationHelper registers, called by its registered name
        final List<Object> answers = new ArrayList<>();
        // The instance is built on the application rather than on an Activity; the Recorder
        // collects whatever the module hands back.
        new WXSDKInstance(RuntimeEnvironment.getApplication()).callModuleMethod("wxYCCommon", "getAgreePrivacyAgreementInfo",
                new Recorder(answers));
        // The first recorded answer is cast to a JSONObject, so an empty list or another answer
        // type fails the test before the code is compared.
        assertEquals(1, ((JSONObject) answers.get(0)).getIntValue("code"));
    }

    @Test
    public void launcherShowsThreeTabsAndSwitchesPages() throws Exception {
        HostServer.signIn();
        HostServer.selectPark("p1", "科技园");
        // answer returns the gateway so calls chain; the home page's two requests get empty lists.
        gateway.answer("getAppIndexInfoList", "[]").answer("getUserCollection", "[]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-thread work posted during setup, so the tabs and fragments exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlphaTabsIndicator tabs = main.findViewById(R.id.host_main_tabs);
        assertEquals(3, tabs.getChildCount());
        assertEquals("首页", tabText(tabs, 0));
        assertEquals("消息", tabText(tabs, 1));
        assertEquals("发现", tabText(tabs, 2));

        // Clicking the third tab should move the pager to index 2 and mark that tab selected.
        tabs.getChildAt(2).performClick();
        ViewPager pager = main.findViewById(R.id.host_main_view_pager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        // the discover tab is the Weex discover page
        Fragment discover = main.getSupportFragmentManager().getFragments().get(2);
        assertTrue(discover instanceof DiscoverFragment);
        assertTrue(discover.isResumed());
        assertTrue(discover.getArguments().getString("URI").endsWith("views/discover/discover.js"));

        // 120 is past 99, so the badge shows 99+; a count of 0 then hides the badge altogether.
        main.refreshMessageBadge(120);
        assertEquals("99+", badgeText(tabs.getTabView(MainActivity.TAB_MESSAGE)));
        main.refreshMessageBadge(0);
        assertEquals(View.GONE, badge(tabs.getTabView(MainActivity.TAB_MESSAGE)).getVisibility());
    }

    @Test
    public void withoutSignInTheLoginPageOpens() {
        // No signIn here, so setup ends by starting another activity instead of showing the tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login page is opened with a Weex script path as its intent data.
        assertTrue(next.getDataString().endsWith("views/user/login.js"));
    }

    /**
     * Collects every callback payload, whether one-shot or kept alive, into the caller's list in
     * arrival order.
     */
    static class Recorder implements JSCallback {
        private final List<Object> results;

        Recorder(List<Object> results) {
            this.results = results;
        }

        @Override
        public void invoke(Object data) {
            results.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            results.add(data);
        }
    }

    /**
     * Each tab is a ViewGroup whose second child is its label; this lookup depends on that layout.
     */
    private static String tabText(AlphaTabsIndicator tabs, int index) {
        ViewGroup tab = (ViewGroup) tabs.getChildAt(index);
        return ((TextView) tab.getChildAt(1)).getText().toString();
    }

    /**
     * The badge is the third child of the tab's first child, so a change to the tab layout breaks
     * this lookup.
     */
    private static TextView badge(AlphaTabView tab) {
        return (TextView) ((ViewGroup) tab.getChildAt(0)).getChildAt(2);
    }

    private static String badgeText(AlphaTabView tab) {
        return badge(tab).getText().toString();
    }
}
