/*
 * Runs the login screen against a local fake server under Robolectric. Each flow begins with
 * checkAccount, which types a phone number and taps login, so the screen first asks
 * chkAccountInOwnerCloud; the answer decides which mode the screen switches to. Child screens
 * (SMS-code login, password reset, dialling-code picker) are built from the intents the login
 * screen started, and their results are fed back by hand with receiveResult. Tokens and ids the
 * flows store are read back through LoginStoreUtil.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest;
import com.dornemex.re.housekeeper.ui.IDD_Dialling_CodeActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Password login (the account is checked first), SMS-code login and password reset, from
 * the login screen; and the check-account rules (code 1032 = not registered, active "0" = not
 * activated).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Fake backend, shut down after each test.
     */
    private HousekeeperServer server;
    private Application app;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        app = server.pointAppHere();
        // A real RSA key pair is made on each run, and its modulus and exponent are served in hex
        // so the app can build its encrypted auth field. The private key is dropped, and the tests
        // only check that the field is present.
        RSAPublicKey key = (RSAPublicKey) KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic();
        server.data("/users/getPublicKey", "{\"m\":\"" + key.getModulus().toString(16) + "\",\"e\":\""
                + key.getPublicExponent().toString(16) + "\"}")
                .data("/users/getUserInfo", "{\"userId\":\"u1\",\"id\":\"c1\",\"projectId\":\"p1\",\"projectName\":\"一期\"}");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Replaces the text of the EditText with the given id on whichever screen is passed.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types the phone and taps login, which first checks the account.
     */
    private void checkAccount(String answer) {
        // The answers passed in are full envelopes with success, code, msg and data, which the
        // check-account rules branch on.
        server.body("/users/chkAccountInOwnerCloud", answer);
        type(login, R.id.et_phone_num, "13800000000");
        login.findViewById(R.id.btn_login).performClick();
        // The recorded request is fetched only to tie the helper to the check having been sent;
        // its value is unused.
        server.request("/users/chkAccountInOwnerCloud");
    }

    /**
     * A tap on the page checks the typed phone again.
     */
    private void checkAgain(String answer) {
        // Clears earlier requests so the next lookup finds the new check, not the one from
        // checkAccount.
        server.requests.clear();
        server.body("/users/chkAccountInOwnerCloud", answer);
        // The phone number typed by checkAccount is still in the field, so the recheck uses it.
        login.findViewById(R.id.container_login).performClick();
        server.request("/users/chkAccountInOwnerCloud");
    }

    @Test
    public void registeredAccountLogsInWithPasswordAndOpensMain() {
        checkAccount("{\"success\":true,\"code\":0,\"data\":{\"active\":\"1\"}}");
        TextView title = login.findViewById(R.id.tv_login_title);
        // A registered, active account switches the title to the password-login one.
        waitUntil(() -> login.getString(R.string.login_phone_title).contentEquals(title.getText()));

        server.data("/users/userLogin", "\"NEW-TOKEN\"");
        type(login, R.id.et_password, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        // Login ends by starting the next screen, so the test waits for that start.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        RecordedRequest request = server.request("/users/userLogin");
        String form = request.getBody().readUtf8();
        assertTrue(form, form.contains("number=13800000000"));
        // Only the presence of the auth field is checked, because its value is encrypted with the
        // served key.
        assertTrue(form, form.contains("auth="));
        assertEquals("NEW-TOKEN", LoginStoreUtil.getAccessToken(app));
        // c1 comes from the getUserInfo data, so the login also fetched the user info and stored
        // it.
        assertEquals("c1", LoginStoreUtil.getCustomerId(app));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void checkAccountRules() {
        // code 1032: not registered, the page asks to set a password with an SMS code
        checkAccount("{\"success\":false,\"code\":1032,\"msg\":\"未注册\",\"data\":null}");
        TextView title = login.findViewById(R.id.tv_login_title);
        waitUntil(() -> login.getString(R.string.login_init_psw_title).contentEquals(title.getText()));

        // another failure only shows the server's message
        checkAgain("{\"success\":false,\"code\":500,\"msg\":\"服务繁忙\",\"data\":null}");
        waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));

        // active "0": not activated, the page offers to activate the account (reset page, type 2)
        checkAgain("{\"success\":true,\"code\":0,\"data\":{\"active\":\"0\"}}");
        // The confirm dialog is matched by its message text, which is found in the dialog's own
        // window.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && SplashActivityTest.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该账户未激活，是否前去激活？") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        Intent activate = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FindPswActivity.class.getName(), activate.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so 2 shows the page was opened with the extra set.
        assertEquals(2, activate.getIntExtra("from", 0));
    }

    @Test
    public void smsCodeLoginReturnsToLoginAndOpensMain() {
        checkAccount("{\"success\":true,\"code\":0,\"data\":{\"active\":\"1\"}}");
        // The test waits for the SMS-code link to show, which follows the check's answer.
        waitUntil(() -> login.findViewById(R.id.tv_verify_code_login).isShown());
        login.findViewById(R.id.tv_verify_code_login).performClick();
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        // Robolectric also records a for-result launch among plain started activities. This drains
        // that copy so the later peek sees only the screen opened after the SMS login.
        shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), started.getComponent().getClassName());

        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, started).setup().get();
        verify.findViewById(R.id.tv_get_verify_code).performClick();
        RecordedRequest send = server.request("/users/sendPhoneVcode");
        // The code is sent to the phone number typed on the login screen, carried over in the
        // intent.
        assertTrue(send.getBody().readUtf8().contains("number=13800000000"));
        TextView countdown = verify.findViewById(R.id.tv_get_verify_code);
        // The button text turns into a countdown ending in S after the send.
        waitUntil(() -> countdown.getText().toString().endsWith("S"));

        server.data("/users/userLogin", "\"SMS-TOKEN\"");
        type(verify, R.id.et_verify_code, "123456");
        verify.findViewById(R.id.btn_login).performClick();
        // The SMS screen stores the token itself and then closes.
        waitUntil(verify::isFinishing);
        assertEquals("SMS-TOKEN", LoginStoreUtil.getAccessToken(app));

        // Hands the SMS screen's result to the login screen, which then starts MainActivity.
        shadowOf(login).receiveResult(started, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countryCodeIsPickedFromTheDiallingCodeList() {
        login.findViewById(R.id.label_country_code).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(IDD_Dialling_CodeActivity.class.getName(), picker.intent.getComponent().getClassName());

        // The picker answers with shortNumber, and the label shows it with a leading plus sign.
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("shortNumber", "852"));
        assertEquals("+852", ((TextView) login.findViewById(R.id.label_country_code)).getText().toString());
    }

    @Test
    public void resetPasswordRefillsThePhone() {
        checkAccount("{\"success\":true,\"code\":0,\"data\":{\"active\":\"1\"}}");
        waitUntil(() -> login.findViewById(R.id.tv_forget_psw).isShown());
        login.findViewById(R.id.tv_forget_psw).performClick();
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        // Drains the plain-start copy of the for-result launch, as in the SMS test.
        shadowOf(login).getNextStartedActivity();

        FindPswActivity reset = Robolectric.buildActivity(FindPswActivity.class, started).setup().get();
        // The reset page asks for the public key when it opens. The wait below holds until the
        // modulus is stored, so the submit runs with a key present.
        server.request("/users/getPublicKey");
        waitUntil(() -> !LoginStoreUtil.getM(app).isEmpty());
        type(reset, R.id.et_verify_code, "654321");
        type(reset, R.id.et_password, "newpass1");
        reset.findViewById(R.id.btn_login).performClick();
        waitUntil(reset::isFinishing);

        String form = server.request("/users/v1/api/forgetKDPwd").getBody().readUtf8();
        assertTrue(form, form.contains("number=13800000000") && form.contains("code=654321"));
        // Clearing the phone field first shows that the number is put back from the reset page's
        // result and is not left over from before.
        type(login, R.id.et_phone_num, "");
        shadowOf(login).receiveResult(started, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertEquals("13800000000", ((EditText) login.findViewById(R.id.et_phone_num)).getText().toString());
    }
}
