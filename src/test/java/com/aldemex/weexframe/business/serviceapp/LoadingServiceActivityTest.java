/*
 * Drives LoadingServiceActivity with the same intent ServiceAppUtil.openServiceDetailPage starts,
 * against a local HostServer gateway made anew for each test, with a signed-in user and park p1
 * selected. Each test registers its getServiceInfoByAppkey4App answer before calling open, because
 * the activity asks for it as soon as it is set up. The outcome is read from what the activity
 * then starts: a WXPageActivity on an unpacked local file, a SplashActivity carrying the service
 * token, or nothing at all and a toast.
 */
package com.aldemex.weexframe.business.serviceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.weexframe.HostServer;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.util.ServiceAppUtil;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;
import com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivity;
import com.wx.aldemex.core.activity.WXPageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening a service widget the way home and search open it: its information comes from the
 * gateway by appkey, a Weex package is downloaded and unpacked before its page opens, the
 * housekeeper opens after its agreement is accepted, a disabled service only says why.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingServiceActivityTest {

    /**
     * Local gateway whose canned answers the activity receives and whose recorded requests show
     * what it sent; it is started in setUp and stopped in tearDown.
     */
    private HostServer gateway;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, then sign-in and park p1, so no answer or session state carries
        // over from one test into the next.
        gateway = new HostServer().start();
        HostServer.signIn();
        HostServer.selectPark("p1", "科技园");
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    /**
     * Builds the ThirdServiceInfo a caller would pass and lets ServiceAppUtil start its intent, so
     * the activity is launched exactly as the app launches it; setup() then takes it through
     * create, start and resume.
     */
    private LoadingServiceActivity open(String appKey, String name) {
        ThirdServiceInfo service = new ThirdServiceInfo();
        service.setAppkey(appKey);
        service.setName(name);
        ServiceAppUtil.openServiceDetailPage(RuntimeEnvironment.getApplication(), service);
        // getNextStartedActivity consumes the intent it returns, so later calls see only
        // activities started after this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LoadingServiceActivity> controller = Robolectric.buildActivity(LoadingServiceActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void weexServiceIsDownloadedUnpackedAndOpened() throws Exception {
        // The served zip holds a single index.js entry, pkgLoc points at it and skipUrl names that
        // entry, so the later file check proves the package was downloaded and unpacked.
        gateway.file("/packages/repair.zip", zip("index.js", "// weex page"))
                .answer("getServiceInfoByAppkey4App", "{\"appId\":\"w9\",\"appkey\":\"repair\",\"name\":\"报修\","
                        + "\"appCategory\":\"weex\",\"appType\":\"1\",\"skipUrl\":\"index.js\","
                        + "\"pkgLoc\":\"" + gateway.url("/packages/repair.zip") + "\"}");
        final LoadingServiceActivity loading = open("repair", "报修");
        // The lookup has to be made by the appkey given to open, read back from the JSON body of
        // the recorded request.
        assertEquals("repair", JSON.parseObject(gateway.request("getServiceInfoByAppkey4App").getBody().readUtf8())
                .getString("appkey"));

        // Waiting until the activity finishes lets the download and unpack complete before its
        // started intent is read.
        HostServer.await(loading::isFinishing);
        Intent page = shadowOf(loading).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(WXPageActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getDataString();
        assertTrue(url, url.startsWith("storage://"));
        String file = url.substring("storage://".length(), url.indexOf('?') < 0 ? url.length() : url.indexOf('?'));
        assertTrue(file, new File(file).isFile());
        // The page receives the service's data as a JSON string extra, whose appkey must still be
        // repair.
        assertEquals("repair", JSON.parseObject(page.getStringExtra("COMMON_PARAMS_KEY")).getString("appkey"));
    }

    @Test
    public void housekeeperOpensAfterItsAgreementWithTheServiceToken() throws Exception {
        // The token field is itself a JSON string inside the answer, holding access_token at-1 and
        // openid open-1, which must reappear in the splash intent's ycdata extra.
        gateway.answer("getServiceInfoByAppkey4App", "{\"appId\":\"k1\",\"appkey\":\"guanjia\",\"name\":\"管家\","
                + "\"appCategory\":\"native\",\"appType\":\"1\",\"skipUrl\":\"com.dornemex.re.housekeeper\","
                + "\"token\":\"{\\\"access_token\\\":\\\"at-1\\\",\\\"openid\\\":\\\"open-1\\\"}\","
                + "\"serviceAgreementUrl\":\"" + gateway.url("/agreement.html") + "\"}");
        final LoadingServiceActivity loading = open("guanjia", "管家");
        final View agree = loading.findViewById(R.id.host_loading_service_agree);
        // The agree button only matters once it is visible, so the test waits for it before
        // clicking.
        HostServer.await(() -> agree.isShown());
        assertTrue(agree.isShown());

        // The click starts SplashActivity at once: its intent is read straight after, with no
        // wait.
        agree.performClick();
        Intent splash = shadowOf(loading).getNextStartedActivity();
        assertNotNull(splash);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        JSONObject data = JSON.parseObject(splash.getStringExtra("ycdata"));
        assertEquals("at-1", data.getString("access_token"));
        assertEquals("open-1", data.getString("openid"));
        // type carries the appkey the service was opened with.
        assertEquals("guanjia", data.getString("type"));
        assertTrue(loading.isFinishing());

        // agreed once: the next opening goes straight on
        LoadingServiceActivity again = open("guanjia", "管家");
        // No click is made this time; the activity must finish and start SplashActivity by itself.
        HostServer.await(again::isFinishing);
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disabledServiceSaysWhyAndOpensNothing() throws Exception {
        // serviceStatus disable comes with a statusMsg, and the web skipUrl must never be opened.
        gateway.answer("getServiceInfoByAppkey4App", "{\"appId\":\"d1\",\"appkey\":\"old\",\"name\":\"旧服务\","
                + "\"appCategory\":\"web\",\"skipUrl\":\"https://web.example/\",\"serviceStatus\":\"disable\",\"statusMsg\":\"服务已下线\"}");
        final LoadingServiceActivity loading = open("old", "旧服务");
        HostServer.await(loading::isFinishing);
        assertTrue(loading.isFinishing());
        // The toast shows statusMsg exactly as given, and since nothing was started the next
        // started intent is null.
        assertEquals("服务已下线", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(loading).getNextStartedActivity());
    }

    /**
     * Builds an in-memory zip with one UTF-8 entry; closing the stream through try-with-resources
     * writes the archive's central directory before toByteArray, without which the bytes would not
     * form a readable zip.
     */
    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
