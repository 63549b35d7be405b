package com.aldemex.plugin.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.plugin.update.entry.MCCUpdateBuilder;
import com.aldemex.plugin.update.entry.MccUpdateInitiator;
import com.aldemex.plugin.update.impl.MccCheckUpgradeListener;
import com.aldemex.plugin.update.manager.MCCUpdateManager;
import com.aldemex.plugin.update.module.MccUpdateServerInfo;
import com.aldemex.plugin.update.util.MCCUpdateUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update check against a server on loopback: the initiator's server url points at it instead of
 * the update servers MCCUpdateBuilder names.
 */
@RunWith(RobolectricTestRunner.class)
public class MCCUpdateManagerTest {

    private MockWebServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private MccUpdateServerInfo check(String responseBody) throws Exception {
        server.enqueue(new MockResponse().setBody(responseBody));
        MccUpdateInitiator initiator = MCCUpdateBuilder.newBuilder(context)
                .setAppId("10010")
                .setVersion("1.0.0")
                .setUpdateServerType("prod")
                .setPackageEnvType("test")
                .build();
        initiator.setServerUrl(server.url("/appservice/appVersion/checkUpdate").toString());
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicReference<MccUpdateServerInfo> info = new AtomicReference<>();
        MCCUpdateManager.onlyCheckVersion(context, initiator, new MccCheckUpgradeListener() {
            @Override
            public void onCheckUpgrade(MccUpdateServerInfo upgradeInfo) {
                info.set(upgradeInfo);
                answered.countDown();
            }
        });
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        JSONObject sent = JSONObject.parseObject(request.getBody().readUtf8());
        assertEquals("10010", sent.getString("appId"));
        assertEquals("1.0.0", sent.getString("appVersion"));
        assertEquals("test", sent.getString("envType"));
        assertEquals("ANDROID", sent.getString("platform"));
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        return info.get();
    }

    @Test
    public void newerVersionOnTheServerIsReported() throws Exception {
        MccUpdateServerInfo info = check("{\"code\":0,\"data\":{\"updated\":true,\"version\":\"1.1.0\","
                + "\"appUrl\":\"http://host/app.zip\",\"pkgMd5\":\"abc\",\"pkgType\":\"1\",\"pkgFileSize\":2048}}");
        assertEquals("1.1.0", info.getVersion());
        assertEquals("http://host/app.zip", info.getAppUrl());
        assertEquals(2048, info.getPkgFileSize());
    }

    @Test
    public void noUpdateOrABadAnswerReportsNothing() throws Exception {
        assertNull(check("{\"code\":0,\"data\":{\"updated\":false,\"version\":\"1.0.0\"}}"));
        assertNull(check("<html>busy</html>"));
    }

    @Test
    public void versionsCompareByNumberPartThenBuildPart() {
        assertEquals(-1, MCCUpdateUtils.compareVersion("1.2.0", "1.10.0"));
        assertEquals(1, MCCUpdateUtils.compareVersion("2.0.0", "1.99.99"));
        assertEquals(0, MCCUpdateUtils.compareVersion("1.0.3", "1.0.3"));
        assertEquals(-1, MCCUpdateUtils.compareVersion("1.0.0-2", "1.0.0-10"));
        assertEquals(1, MCCUpdateUtils.compareVersion("1.0.0-1", "1.0.0"));
        assertEquals(-1, MCCUpdateUtils.compareVersion(null, "1.0.0"));
    }
}
