/*
 * Each test starts a HostServer gateway, signs in and picks a park, then reaches the agreement in
 * one of two ways. The first launches MainActivity with the gateway's agreement request failing.
 * The second calls the wxYCCommon module from a Weex page. Both end by agreeing, then check the
 * stored versions through UserHelper and use assertUmengStarted to confirm that Umeng's init
 * reported no missing library.
 */
package com.aldemex.weexframe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.plugin.JSCallbackRecorder;
import com.aldemex.weexframe.HostServer;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.business.message.ImUi;
import com.bellelia.user.UserHelper;

import org.apache.weex.WXSDKInstance;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The service agreement and privacy policy on a first start: the agreement shipped with the app
 * (assets/privacy/privacy_agreement.json) stands in when the gateway gives none, both for the
 * launcher's dialog and for a Weex page; agreeing keeps its versions and starts Umeng's analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {

    /** What Umeng's common SDK shows when its ZID library (umeng-asms) is missing. */
    private static final String UMENG_FAILURE = "SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。";

    /**
     * Gateway for one test; its recorded requests show which calls the app made.
     */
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

    /**
     * Calls ImRig.userPause before reading the logs, then fails on any UMConfigure log line that
     * mentions umeng-asms, or on a toast with exactly the failure text.
     */
    private static void assertUmengStarted() {
        ImRig.userPause();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMConfigure")) {
            assertFalse(item.msg, item.msg.contains("umeng-asms"));
        }
        assertFalse(ShadowToast.showedToast(UMENG_FAILURE));
    }

    @Test
    public void withoutTheGatewaysAgreementTheLauncherShowsTheLocalOne() throws Exception {
        // A 500 for the agreement address sends the launcher to the local agreement, while the two
        // empty lists answer the home page's requests.
        gateway.answerFailure("appDeal/getAgreementUrl", 500, "服务繁忙")
                .answer("getAppIndexInfoList", "[]").answer("getUserCollection", "[]");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Shows the failing request was really made, so the dialog found below comes from the
        // local fallback.
        assertNotNull(gateway.request("appDeal/getAgreementUrl"));
        Dialog[] agreement = new Dialog[1];
        // The dialog may appear only after setup returns, so this polls the shown dialogs until a
        // showing one carries the agreement title. The one-element array lets the lambda hand that
        // dialog out.
        ImRig.waitUntil(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && ImUi.find(shown.getWindow().getDecorView(), "服务协议和隐私政策") != null) {
                    agreement[0] = shown;
                }
            }
            return agreement[0] != null;
        });
        Dialog dialog = agreement[0];
        // Both choices must be on offer before the test agrees.
        assertTrue(ImUi.texts(dialog.getWindow().getDecorView()).contains("不同意"));

        // Agreeing closes the dialog and stores version 1 for all three documents, the same
        // version the local agreement reports in the second test.
        ImUi.click(dialog.getWindow().getDecorView(), "同意");
        assertFalse(dialog.isShowing());
        assertEquals("1", UserHelper.getPrivacyPolicy());
        assertEquals("1", UserHelper.getServiceAgreement());
        assertEquals("1", UserHelper.getProtectionRules());
        assertUmengStarted();
    }

    @Test
    public void aWeexPageReadsTheLocalAgreementAndKeepsTheUsersConsent() throws Exception {
        // A plain Activity is enough here; the module reads the agreement without the launcher
        // being involved.
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        JSCallbackRecorder local = new JSCallbackRecorder();
        page.callModuleMethod("wxYCCommon", "getLocalPrivacyAgreementInfo", local);
        JSONObject answer = (JSONObject) local.last();
        assertEquals(0, answer.getIntValue("code"));
        JSONObject agreement = answer.getJSONObject("data");
        assertEquals("1", agreement.getString("privacyPolicy"));
        assertEquals("file:///android_asset/privacy/service_agreement.html", agreement.getString("serviceAgreementUrl"));
        assertEquals("file:///android_asset/privacy/privacy_policy.html", agreement.getString("privacyPolicyUrl"));

        JSCallbackRecorder saved = new JSCallbackRecorder();
        // The page's consent is passed as a JSON string with one version per document. Saving it
        // should both persist the versions and start analytics, as the launcher's button does.
        page.callModuleMethod("wxYCCommon", "savePrivacyAgreement",
                "{\"privacyPolicyVersion\":\"1\",\"serviceAgreementVersion\":\"1\",\"protectionRulesVersion\":\"1\"}", saved);
        assertEquals(0, ((JSONObject) saved.last()).getIntValue("code"));
        assertEquals("1", UserHelper.getPrivacyPolicy());
        assertUmengStarted();
    }
}
