/*
 * Runs the update plugin against a MockWebServer, which answers requests in the order responses
 * are enqueued. initiator() builds a production-style initiator and then points its URL at
 * loopback. check() enqueues one answer, runs onlyCheckVersion, inspects the JSON the client sent
 * and waits for the listener's result. silentPatchUpdate() enqueues a check answer and then the
 * package bytes, runs checkVersion and reports whether the download failed or the package was
 * installed. The page-module test uses a HostServer gateway, and the version-order test calls the
 * comparator directly.
 */
package com.aldemex.plugin.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.plugin.JSCallbackRecorder;
import com.aldemex.plugin.update.entry.MCCUpdateBuilder;
import com.aldemex.plugin.update.entry.MccUpdateInitiator;
import com.aldemex.plugin.update.impl.MCCInstallCallback;
import com.aldemex.plugin.update.impl.MccCheckUpgradeListener;
import com.aldemex.plugin.update.manager.MCCUpdateManager;
import com.aldemex.plugin.update.module.MccUpdateLocalInfo;
import com.aldemex.plugin.update.module.MccUpdateServerInfo;
import com.aldemex.plugin.update.util.MCCUpdateUtils;
import com.aldemex.plugin.update.util.MccUpdateLogUtils;
import com.aldemex.weexframe.HostServer;

import okio.Buffer;
import okio.Okio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.weex.WXSDKInstance;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update check against a server on loopback: the initiator's server url points at it instead of
 * the update servers MCCUpdateBuilder names; a page's version list through the module the app
 * registers.
 */
@RunWith(RobolectricTestRunner.class)
public class MCCUpdateManagerTest {

    /**
     * A fresh server is started for each test in setUp and shut down in tearDown, so queued
     * responses never carry over between tests.
     */
    private MockWebServer server;
    private Context context;
    /**
     * Set only from installComplete inside silentPatchUpdate, so that the truncated-patch test can
     * read the install flag after the helper returns.
     */
    private MccUpdateLocalInfo installed;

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

    private MccUpdateInitiator initiator() {
        MccUpdateInitiator initiator = MCCUpdateBuilder.newBuilder(context)
                .setAppId("10010")
                .setVersion("1.0.0")
                .setUpdateServerType("prod")
                .setPackageEnvType("test")
                .build();
        // the production update server is asked over TLS; the test then points the check at loopback
        assertTrue(initiator.getServerUrl().startsWith("https://"));
        // Only the URL changes after build, so the rest of the built configuration (app id,
        // version, env type) is what the request carries.
        initiator.setServerUrl(server.url("/appservice/appVersion/checkUpdate").toString());
        return initiator;
    }

    /**
     * Enqueues the answer before the check runs, so it is waiting when the request arrives.
     * Returns whatever the listener received, which the tests expect to be null when there is no
     * update or the body cannot be parsed.
     */
    private MccUpdateServerInfo check(String responseBody) throws Exception {
        server.enqueue(new MockResponse().setBody(responseBody));
        MccUpdateInitiator initiator = initiator();
        // The latch and the atomic reference pass the callback's value across threads, and the
        // timed await below fails the test instead of hanging it.
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicReference<MccUpdateServerInfo> info = new AtomicReference<>();
        MCCUpdateManager.onlyCheckVersion(context, initiator, new MccCheckUpgradeListener() {
            @Override
            public void onCheckUpgrade(MccUpdateServerInfo upgradeInfo) {
                info.set(upgradeInfo);
                answered.countDown();
            }
        });
        // Waits up to five seconds for the request, which MockWebServer returns as null if none
        // arrives.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The fields checked are the builder's app id, version and package env type, plus the
        // fixed platform name.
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
        // updated is true and 1.1.0 is above the installed 1.0.0, so the listener gets an info
        // object with the URL and size copied from data.
        MccUpdateServerInfo info = check("{\"code\":0,\"data\":{\"updated\":true,\"version\":\"1.1.0\","
                + "\"appUrl\":\"http://host/app.zip\",\"pkgMd5\":\"abc\",\"pkgType\":\"1\",\"pkgFileSize\":2048}}");
        assertEquals("1.1.0", info.getVersion());
        assertEquals("http://host/app.zip", info.getAppUrl());
        assertEquals(2048, info.getPkgFileSize());
    }

    @Test
    public void noUpdateOrABadAnswerReportsNothing() throws Exception {
        // Each check enqueues its own response, so the two calls in this test use their bodies in
        // turn. The second body is not JSON at all.
        assertNull(check("{\"code\":0,\"data\":{\"updated\":false,\"version\":\"1.0.0\"}}"));
        assertNull(check("<html>busy</html>"));
    }

    @Test
    public void aPageAsksTheUpdateServerForTheVersionsAfterOne() throws Exception {
        HostServer gateway = new HostServer().start();
        // The gateway is stopped in finally so that a failed assertion does not leave it running.
        try {
            gateway.answerInTurn("appVersion/getVersionInfoList",
                    "{\"code\":0,\"msg\":\"\",\"data\":{\"total\":1,\"list\":[{\"version\":\"1.1.0\"}]}}");
            WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
            // initUpdate has to run before getAfterVersionInfoList, because the later request
            // sends the app id and env type that only this call supplied.
            page.callModuleMethod("mcc_update", "initUpdate", "{\"appId\":\"10010\",\"version\":\"1.0.0\","
                    + "\"serverType\":\"prod\",\"envType\":\"test\",\"isDefine\":true}", new JSCallbackRecorder());
            JSCallbackRecorder versions = new JSCallbackRecorder();
            page.callModuleMethod("mcc_update", "getAfterVersionInfoList", "{\"version\":\"1.0.0\"}", versions);
            JSONObject sent = JSONObject.parseObject(gateway.request("appVersion/getVersionInfoList").getBody().readUtf8());
            assertEquals("10010", sent.getString("appId"));
            assertEquals("1.0.0", sent.getString("version"));
            assertEquals("test", sent.getString("envType"));
            // The module's answer can reach the callback after the request is recorded, so the
            // check waits for a result first.
            HostServer.await(() -> !versions.results.isEmpty());
            JSONObject answer = (JSONObject) versions.last();
            assertEquals(0, answer.getIntValue("code"));
            assertEquals("1.1.0", answer.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("version"));
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void versionsCompareByNumberPartThenBuildPart() {
        // Parts are compared as numbers: 2 < 10 makes 1.2.0 lower, although as text "1.10.0" would
        // sort first. The build part after the dash is also numeric (2 < 10). A build part ranks
        // above none, and null ranks below any version.
        assertEquals(-1, MCCUpdateUtils.compareVersion("1.2.0", "1.10.0"));
        assertEquals(1, MCCUpdateUtils.compareVersion("2.0.0", "1.99.99"));
        assertEquals(0, MCCUpdateUtils.compareVersion("1.0.3", "1.0.3"));
        assertEquals(-1, MCCUpdateUtils.compareVersion("1.0.0-2", "1.0.0-10"));
        assertEquals(1, MCCUpdateUtils.compareVersion("1.0.0-1", "1.0.0"));
        assertEquals(-1, MCCUpdateUtils.compareVersion(null, "1.0.0"));
    }

    /**
     * A silent patch update: the zip is downloaded from the server, checked against its MD5 and
     * unpacked into the widget folder at once.
     */
    private String[] silentPatchUpdate(byte[] served, String md5) throws Exception {
        MccUpdateInitiator initiator = initiator();
        // appUrl points back at this same server. pkgFileSize is the length of the bytes that will
        // be served, and the MD5 comes from the caller, so each test decides whether the checksum
        // matches.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"updated\":true,\"version\":\"1.2.0\","
                + "\"appUrl\":\"" + server.url("/pkg/app.zip") + "\",\"pkgMd5\":\"" + md5 + "\",\"pkgType\":\"1\","
                + "\"pkgFileSize\":" + served.length + ",\"method\":2,\"completeTrigger\":1}}"));
        // Enqueued second, so the package download gets these bytes after the check request has
        // used the first response.
        server.enqueue(new MockResponse().setBody(new Buffer().write(served)));
        final String[] outcome = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        MCCUpdateManager.checkVersion(context, true, initiator, new MCCInstallCallback() {
            @Override
            public void downloadProgress(long currentDownloadSize, long totalSize) {
            }

            @Override
            public void downloadFail(MccUpdateLocalInfo localInfo) {
                // Either outcome counts the latch down, and outcome[0] records which callback
                // fired.
                outcome[0] = "fail";
                done.countDown();
            }

            @Override
            public void installComplete(MccUpdateLocalInfo localInfo) {
                installed = localInfo;
                outcome[0] = "installed " + localInfo.getNewVersion();
                done.countDown();
            }

            @Override
            public void installNative(MccUpdateLocalInfo localInfo) {
            }

            @Override
            public void stopInstall(MccUpdateLocalInfo localInfo) {
            }

            @Override
            public boolean showDefaultNotification(long fileSize, long totalFileSize) {
                return false;
            }
        }, null);
        // Ten seconds covers both round trips: the check and then the download.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The recorded order confirms that the check came first and the package download second.
        assertEquals("/appservice/appVersion/checkUpdate", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals("/pkg/app.zip", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        // The unzip path is read after the update, so the tests look for index.js in the folder
        // the initiator ended up with.
        return new String[]{outcome[0], initiator.getUnzipLocalPath()};
    }

    /**
     * Builds a zip with a single root-level entry, so after unpacking index.js sits directly in
     * the unzip folder.
     */
    private static byte[] zipWithIndex(String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.js"));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * Produces 32 lowercase hex digits, two per byte, in the same form as the pkgMd5 field.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    @Test
    public void silentPatchIsDownloadedCheckedAndUnpacked() throws Exception {
        byte[] zip = zipWithIndex("render('v1.2.0')");
        String[] outcome = silentPatchUpdate(zip, md5(zip));
        assertEquals("installed 1.2.0", outcome[0]);
        File index = new File(outcome[1], "index.js");
        assertEquals("render('v1.2.0')", Okio.buffer(Okio.source(index)).readUtf8());
        // The update log must also record the finished download.
        assertTrue(Okio.buffer(Okio.source(MccUpdateLogUtils.getLogFile(context))).readUtf8().contains("下载完成"));
    }

    @Test
    public void truncatedPatchIsNotRecordedAsInstalled() throws Exception {
        StringBuilder page = new StringBuilder();
        // A seeded random stream written as hex compresses poorly, so the zip is large enough that
        // cutting it in half removes part of the entry data and the zip's trailing directory.
        java.util.Random random = new java.util.Random(1);
        while (page.length() < 4000) {
            page.append(Long.toHexString(random.nextLong()));
        }
        byte[] zip = zipWithIndex(page.toString());
        byte[] cut = java.util.Arrays.copyOf(zip, zip.length / 2);
        // The MD5 is taken from the truncated bytes, so the checksum passes and only the unpack
        // step can find the damage.
        silentPatchUpdate(cut, md5(cut));
        // The outcome string is not checked. What must hold is that the local info passed to
        // installComplete is not marked as installed.
        assertFalse(installed.isInstall());
    }

    @Test
    public void patchWithTheWrongMd5IsRefused() throws Exception {
        byte[] zip = zipWithIndex("render('broken')");
        // A well-formed 32-digit MD5 that does not match the served bytes.
        String[] outcome = silentPatchUpdate(zip, "0123456789abcdef0123456789abcdef");
        assertEquals("fail", outcome[0]);
        // Passes if nothing was unpacked, or if any index.js present does not hold this package's
        // content.
        assertTrue(!new File(outcome[1], "index.js").exists()
                || !Okio.buffer(Okio.source(new File(outcome[1], "index.js"))).readUtf8().contains("broken"));
    }
}
