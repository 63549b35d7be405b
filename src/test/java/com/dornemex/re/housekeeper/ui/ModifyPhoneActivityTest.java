/*
 * Walks the phone-change flow: the tips screen's submit button starts ModifyPhoneActivity, which
 * is then built from the captured intent so its extras are kept. The dialling code comes back
 * through receiveResult, as if picked from the code list. Sending the code and updating the phone
 * each get one response queued just before the click that sends the request, and next() reads each
 * request back in order. Success ends with the screen finishing and the login screen started.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Change the bound phone number from the security centre: pick the dialling code, get a
 * code for the new number, submit it; on success the user logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {

    /**
     * Nothing is queued at start; each step queues its own reply right before its request, so
     * replies pair with requests in order.
     */
    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start();
        context = HkScreensTestEnv.login(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 500 times for 10 ms, idling the main looper between tries so posted work can
     * run; returns null if no request came, and the caller's getRequestUrl then fails the test
     * with a NullPointerException.
     */
    private RecordedRequest next() throws InterruptedException {
        RecordedRequest request = null;
        for (int i = 0; i < 500 && request == null; i++) {
            ShadowLooper.idleMainLooper();
            request = server.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        return request;
    }

    @Test
    public void newNumberWithDiallingCodeIsVerifiedAndBound() throws Exception {
        ModifyPhoneTipsActivity tips = Robolectric.buildActivity(ModifyPhoneTipsActivity.class,
                new Intent(context, ModifyPhoneTipsActivity.class)).setup().get();
        tips.findViewById(R.id.btn_submit).performClick();
        // Robolectric records the start without creating the activity, hence the separate
        // buildActivity with the same intent.
        Intent modifyIntent = shadowOf(tips).getNextStartedActivity();
        assertEquals(ModifyPhoneActivity.class.getName(), modifyIntent.getComponent().getClassName());
        ModifyPhoneActivity activity = Robolectric.buildActivity(ModifyPhoneActivity.class, modifyIntent).setup().get();

        // the dialling code defaults to China; Hong Kong is picked from the code list
        TextView codeTv = activity.findViewById(R.id.tv_idd_dialling_code);
        assertEquals("+86", codeTv.getText().toString());
        codeTv.performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(IDD_Dialling_CodeActivity.class.getName(), pick.getComponent().getClassName());
        // Delivered to the activity's onActivityResult for the request code of pick; shortNumber
        // "852" is shown as "+852".
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cnName", "中国香港").putExtra("shortNumber", "852"));
        assertEquals("+852", codeTv.getText().toString());

        ((EditText) activity.findViewById(R.id.et_mobile)).setText("61234567");
        // success and code are quoted strings in this reply.
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"1\",\"msg\":\"\"}"));
        activity.findViewById(R.id.btn_get_regester_code).performClick();
        RecordedRequest send = next();
        assertEquals("/users/sendPhoneVcode", send.getRequestUrl().encodedPath());
        // The number joins dialling code and mobile with a hyphen: "852" + "-" + "61234567".
        assertTrue(send.getBody().readUtf8().contains("number=852-61234567"));

        ((EditText) activity.findViewById(R.id.et_register_code)).setText("123456");
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"1\",\"msg\":\"\"}"));
        activity.findViewById(R.id.btn_do_find_pwd).performClick();
        RecordedRequest update = next();
        assertEquals("/users/updatePhone", update.getRequestUrl().encodedPath());
        String body = update.getBody().readUtf8();
        // Both the new phone and the entered code must be in one body; the body is the failure
        // message.
        assertTrue(body, body.contains("phone=852-61234567") && body.contains("vcode=123456"));
        HkScreensTestEnv.idleUntil(activity::isFinishing);
        // shadow belongs to the modify screen, so the login screen must be started by it, not by
        // the tips screen.
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
