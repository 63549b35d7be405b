/*
 * Checks what YCCustomScanActivity.handleScanResult does with each kind of code. It runs against a
 * HostServer gateway with a signed-in user and park "p1" selected. Each test feeds a code, reads
 * the request the gateway recorded, waits for the scanner to finish, and checks which activity it
 * started next. The console-login test goes on to open the confirm page and tap OK.
 */
package com.aldemex.weexframe.business.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.aldemex.weexframe.HostServer;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.home.LoginManageInvalidActivity;
import com.aldemex.weexframe.business.home.LoginManageServerActivity;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.wx.aldemex.core.activity.WXPageActivity;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the scanner does with a code it read: a console-login code is checked with the gateway and
 * confirmed on the console-login page, an expired one says so, a web address opens in the H5 page.
 */
@RunWith(RobolectricTestRunner.class)
public class YCCustomScanActivityTest {

    /**
     * codeType adminAuthLogin marks this as a console-login code. Its uuid u-42 is later sent back
     * as the sign.
     */
    private static final String CONSOLE_CODE = "https://console.example/login?codeType=adminAuthLogin&uuid=u-42";

    private HostServer gateway;

    @Before
    public void setUp() throws Exception {
        // A new gateway for each test, stopped in tearDown. The user is signed in and park p1 is
        // selected after it starts, and later checks expect p1 in what the scanner opens.
        gateway = new HostServer().start();
        HostServer.signIn();
        HostServer.selectPark("p1", "科技园");
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    @Test
    public void consoleLoginCodeIsCheckedThenConfirmed() throws Exception {
        // The checkPermission answer the scanner needs before it moves on to the confirm page.
        gateway.answer("login/checkPermission", "{\"text\":\"园区管理后台\",\"iconUrl\":\"\"}");
        YCCustomScanActivity scanner = Robolectric.buildActivity(YCCustomScanActivity.class).setup().get();
        scanner.handleScanResult(CONSOLE_CODE);

        // The whole scanned code is sent as paramValue, not only its uuid.
        assertEquals(CONSOLE_CODE, JSON.parseObject(gateway.request("login/checkPermission").getBody().readUtf8())
                .getString("paramValue"));
        // The scanner finishes itself once it has handed off to the next page.
        HostServer.await(scanner::isFinishing);
        Intent confirm = shadowOf(scanner).getNextStartedActivity();
        assertEquals(LoginManageServerActivity.class.getName(), confirm.getComponent().getClassName());

        LoginManageServerActivity page = Robolectric.buildActivity(LoginManageServerActivity.class, confirm).setup().get();
        page.findViewById(R.id.ok_tv).performClick();
        // Tapping OK sends checkLoginByQRCode with the code's uuid as sign, and then the page
        // closes.
        assertEquals("u-42", JSON.parseObject(gateway.request("login/checkLoginByQRCode").getBody().readUtf8())
                .getString("sign"));
        HostServer.await(page::isFinishing);
        assertTrue(page.isFinishing());
    }

    @Test
    public void expiredConsoleCodeOpensTheInvalidPage() throws Exception {
        // A failure answer with code "117010". With it, the scanner must open the invalid page
        // instead of the confirm page.
        gateway.answerFailure("login/checkPermission", 1, "二维码已失效", "117010");
        YCCustomScanActivity scanner = Robolectric.buildActivity(YCCustomScanActivity.class).setup().get();
        scanner.handleScanResult(CONSOLE_CODE);

        HostServer.await(scanner::isFinishing);
        Intent invalid = shadowOf(scanner).getNextStartedActivity();
        assertEquals(LoginManageInvalidActivity.class.getName(), invalid.getComponent().getClassName());
    }

    @Test
    public void segmentedCodeIsVerifiedAtTheAddressItCarries() throws Exception {
        gateway.answer("/verify/card-1", "{\"eventName\":\"IDCode\",\"content\":\"{\\\"uuid\\\":\\\"u1\\\"}\"}");
        // second section, item tagged 02: the verify address as TLV (length in bytes, hex value)
        byte[] address = gateway.url("/verify/card-1").getBytes(StandardCharsets.UTF_8);
        // The item is the tag "02", then the length as two hex digits, then each address byte as
        // two hex digits. A 30-byte address gives "021e" followed by 60 hex characters. Only
        // addresses under 256 bytes fit the two-digit length.
        StringBuilder tlv = new StringBuilder(String.format("02%02x", address.length));
        for (byte b : address) {
            tlv.append(String.format("%02x", b));
        }
        YCCustomScanActivity scanner = Robolectric.buildActivity(YCCustomScanActivity.class).setup().get();
        // The code is split into sections by '|': "YC01"; then "01ff," followed by the TLV item;
        // then "end".
        scanner.handleScanResult("YC01|01ff," + tlv + "|end");

        // The scanner calls the carried address with "?type=appscanner" appended.
        assertTrue(gateway.request("/verify/card-1").getPath().endsWith("?type=appscanner"));
        HostServer.await(scanner::isFinishing);
        // the card is the signed-in user's own: their own page opens
        Intent own = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), own.getComponent().getClassName());
        // The user's own profile page opens with the selected park p1 in its address.
        assertTrue(own.getDataString(), own.getDataString().contains("views/user/userInfor.js?parkId=p1"));
    }

    @Test
    public void webAddressOpensInTheH5PageWithThePark() {
        YCCustomScanActivity scanner = Robolectric.buildActivity(YCCustomScanActivity.class).setup().get();
        scanner.handleScanResult("https://news.example/a/1");

        // A plain web address starts WebViewActivity at once, with no gateway wait, and finishes
        // the scanner.
        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains("https://news.example/a/1"));
        assertTrue(web.getExtras().toString().contains("p1"));
        assertTrue(scanner.isFinishing());
    }
}
