/*
 * Checks that the password-reset screen still sends the reset when the public-key request fails.
 * The fake server answers the key path with a 500. The test fills the mobile, code and password
 * fields and taps the reset button. It then reads the form body the server recorded for the reset
 * path.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Resetting the password: the public key is fetched first, then the reset is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityV2Test {

    @Test
    public void resetIsSentWhenThePublicKeyCannotBeFetched() throws Exception {
        HousekeeperServer server = new HousekeeperServer();
        Application app = server.pointAppHere();
        // The 500 makes the key fetch fail, which is the case under test.
        server.answerStatus("/users/getPublicKey", 500);
        FindPwdActivityV2 activity = Robolectric.buildActivity(FindPwdActivityV2.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_register_code)).setText("654321");
        ((EditText) activity.findViewById(R.id.et_password)).setText("newpass1");

        activity.findViewById(R.id.btn_do_find_pwd).performClick();

        String form = server.request("/users/api/forgetKDPwd").getBody().readUtf8();
        // The whole form is passed as the failure message, so a missing code field shows what was
        // sent instead.
        assertTrue(form, form.contains("code=654321"));
        server.shutdown();
    }
}
