/*
 * Starts MainActivity with park p1 selected and empty home answers, opens a WebViewActivity from
 * it, and calls that page's JavaScript bridge directly, just as the page's script would.
 * selectParkReload looks the park up by its code at the gateway. A park that is found replaces p1:
 * it shows in the home title, is kept by ParkHelper for the user and is reported through
 * lastSelectPark. A failed or empty lookup leaves p1 in place and shows a toast.
 */
package com.aldemex.weexframe.business.system.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aldemex.weexframe.HostServer;
import com.aldemex.weexframe.JsInterface;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.aldemex.weexframe.main.MainActivity;
import com.bellelia.user.UserHelper;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing another park from an H5 service page (its bridge's selectParkReload): the park is
 * looked up by code, reported to the gateway, kept as the user's park, and the home tab follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectParkTest {

    private HostServer gateway;
    /**
     * Built in setUp only after the home answers are registered, since its setup may request them
     * straight away.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        gateway = new HostServer().start();
        HostServer.signIn();
        HostServer.selectPark("p1", "科技园");
        gateway.answer("getAppIndexInfoList", "[]").answer("getUserCollection", "[]");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    /**
     * Opens the H5 page from main and returns the object registered under the name android on its
     * web view.
     */
    private JsInterface openH5Page() {
        WebViewActivity.newInstance(main, "园区", gateway.url("/h5/parks.html"), "p1", "", "", "");
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // the bridge the page's script reaches as window.android, on the X5 view's system WebView
        WebView x5 = (WebView) ((ViewGroup) page.findViewById(R.id.host_web_container)).getChildAt(0);
        // getView() gives the underlying android.webkit.WebView, whose shadow keeps the JavaScript
        // interfaces that were added to it.
        return (JsInterface) shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("android");
    }

    @Test
    public void switchingParkFromAnH5PageMovesTheHomeTab() throws Exception {
        // Of the two companies only co2 has current true, and it is co2 that must be reported
        // together with p2.
        gateway.answer("getSimpleParkInfoByCode", "{\"parkBaseInfo\":{\"id\":\"p2\",\"code\":\"c2\",\"cnName\":\"软件园\"},"
                + "\"userCompany\":[{\"companyId\":\"co1\"},{\"companyId\":\"co2\",\"current\":true}]}");
        // The bridge takes a JSON string holding only the park code.
        openH5Page().selectParkReload("{\"parkCode\":\"c2\"}");

        final TextView title = main.findViewById(R.id.home_title_tv);
        // The home title changes only after the lookup answers, so the test waits on its text.
        HostServer.await(() -> "软件园".contentEquals(title.getText()));
        assertEquals("软件园", title.getText().toString());
        // The new park is stored per user id.
        assertEquals("p2", ParkHelper.getSelectPark(UserHelper.getUserId()).getId());
        assertEquals("c2", JSON.parseObject(gateway.request("getSimpleParkInfoByCode").getBody().readUtf8()).getString("parkCode"));
        com.alibaba.fastjson.JSONObject reported = JSON.parseObject(gateway.request("lastSelectPark").getBody().readUtf8());
        assertEquals("p2", reported.getString("parkId"));
        assertEquals("co2", reported.getString("companyId"));
    }

    @Test
    public void unknownParkKeepsTheChosenOneAndSaysWhy() throws Exception {
        // The lookup fails with code 3001 and the message 园区不存在, and that message is what the user
        // sees.
        gateway.answerFailure("getSimpleParkInfoByCode", 3001, "园区不存在");
        openH5Page().selectParkReload("{\"parkCode\":\"nope\"}");

        HostServer.await(() -> "园区不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("园区不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("p1", ParkHelper.getSelectPark(UserHelper.getUserId()).getId());
        // A failed lookup must send no lastSelectPark request at all.
        assertTrue(gateway.request("lastSelectPark") == null);
    }

    @Test
    public void aParkAnswerWithoutItsInfoSaysTheSwitchFailed() throws Exception {
        // The answer has userCompany but no parkBaseInfo, so the app shows its own failure text
        // instead of a message from the gateway.
        gateway.answer("getSimpleParkInfoByCode", "{\"userCompany\":[]}");
        openH5Page().selectParkReload("{\"parkCode\":\"c2\"}");

        HostServer.await(() -> "切换园区失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("切换园区失败", ShadowToast.getTextOfLatestToast());
        assertEquals("p1", ParkHelper.getSelectPark(UserHelper.getUserId()).getId());
    }
}
