/*
 * Opens TargetDetailActivityV10 from the intent that TargetDetailUtil.startInterval records on the
 * application, then calls the page's "appBridge" JavaScript interface the way the page itself
 * would. The X5 WebView is unwrapped through getView() to the platform WebView, whose Robolectric
 * shadow reports the loaded url, the registered interfaces and the evaluated script. The first
 * test follows the bridge from setting the title through to closing the screen. The second sends a
 * scan result back into the page.
 */
package com.dornemex.re.housekeeper.improve.web;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An H5 page of the module opens in the X5 web view with the user's token and talks to
 * the app through the "appBridge" JS interface (title, phone, close, re-login).
 */
@RunWith(RobolectricTestRunner.class)
public class TargetDetailActivityV10Test {

    private HousekeeperServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        app = server.signIn();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pageLoadsAndBridgeDrivesTheApp() {
        TargetDetailUtil.startInterval(app, "#/work/task");
        // startInterval only records the start on the application; buildActivity with that intent
        // is what actually creates the screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        TargetDetailActivityV10 activity = Robolectric.buildActivity(TargetDetailActivityV10.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_target_contents);
        // getView() gives the platform WebView underneath the wrapper, and the cast lets shadowOf
        // read its loaded url and JavaScript interfaces.
        android.webkit.WebView page = (android.webkit.WebView) webView.getView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()) && url.endsWith("#/work/task") && url.contains("access_token=WY-TOKEN"));

        JavascriptInterface bridge = (JavascriptInterface) shadowOf(page).getJavascriptInterface("appBridge");
        bridge.setTitle("报修单");
        // waitUntil polls, so the title change may land after setTitle returns without failing the
        // test.
        waitUntil(() -> "报修单".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText()));

        bridge.callPhone("138-0013 8000");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dash and the space are stripped, so "138-0013 8000" becomes "tel:13800138000".
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals("tel:13800138000", dial.getDataString());

        // an expired H5 login sends the user to the login screen, the stored phone cleared
        LoginStoreUtil.savePhone(app, "13800000000");
        // A phone is stored beforehand so the clearing can be seen; without it, the "" check would
        // pass even if "login" cleared nothing.
        bridge.call("login");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", LoginStoreUtil.getPhone(app));

        bridge.call("closeWindow");
        // isFinishing is read right after the call with no wait, so "closeWindow" must finish the
        // activity synchronously.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedTextReachesThePageAsRead() throws Exception {
        TargetDetailUtil.startInterval(app, "#/work/task");
        Intent intent = shadowOf(app).getNextStartedActivity();
        TargetDetailActivityV10 activity = Robolectric.buildActivity(TargetDetailActivityV10.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_target_contents);
        android.webkit.WebView page = (android.webkit.WebView) webView.getView();
        JavascriptInterface bridge = (JavascriptInterface) shadowOf(page).getJavascriptInterface("appBridge");

        bridge.startBarcodeScanner();
        // The scanner is started for a result, and the test answers it directly with
        // receiveResult, so no real scanner runs.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The text contains a single quote, which would end the script's single-quoted call if it
        // were pasted in raw.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "Tom's bike"));
        // the page's h5Bridge('scan', text) gets the scan as JSON text
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script, script != null && script.startsWith("h5Bridge('scan',") && script.endsWith(")"));
        // Stripping "h5Bridge('scan'," and the final ")" leaves a JSON string literal. Its content
        // is itself JSON object text holding "code", so the scan arrives encoded twice.
        Object text = new JSONTokener(script.substring("h5Bridge('scan',".length(), script.length() - 1)).nextValue();
        assertEquals("Tom's bike", new JSONObject((String) text).getString("code"));
    }
}
