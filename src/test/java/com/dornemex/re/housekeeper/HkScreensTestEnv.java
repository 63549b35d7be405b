/*
 * Prepares the housekeeper module for a screen test with one call and adds two helpers for use
 * afterwards. login resets the database and the cached URL state, points the gjUrl setting at the
 * given server and stores a signed-in user of project p1. layout forces a measure and layout pass,
 * and idleUntil waits for background results that are posted to the main looper.
 */
package com.dornemex.re.housekeeper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Shared set-up for the housekeeper screen tests: a logged-in user and the base URL setting
 * ("gjUrl") pointed at a loopback server.
 */
public final class HkScreensTestEnv {

    public static final String TOKEN = "T0K3N";
    public static final String USER_ID = "u1";
    public static final String PROJECT_ID = "p1";

    private HkScreensTestEnv() {
    }

    public static Context login(MockWebServer server) {
        Context context = RuntimeEnvironment.getApplication();
        KingdeeApp.getInstance().init(context);
        // each test starts on an empty database
        DatabaseHelper.getInstance().reCreate(context);
        // This is static state that outlives a test, so it is reset before the new setting is
        // written.
        ConstantUtil.CURRENT_GJ_URL = null;
        // Retrofit is built once per base URL; each test has its own server
        RetrofitManager.reInitRetrofit = true;
        // With a null server no base URL is written, and whatever the setting already holds stays
        // in place.
        if (server != null) {
            ConfigSpUtils.putString("gjUrl", server.url("/").toString());
        }
        LoginStoreUtil.saveAccessToken(context, TOKEN);
        LoginStoreUtil.saveCustomerId(context, USER_ID);
        LoginStoreUtil.saveUserName(context, "13800000000");
        LoginStoreUtil.saveEmpName(context, "张工");
        LoginStoreUtil.saveEcId(context, "ec1");
        LoginStoreUtil.saveProjectId(context, PROJECT_ID);
        return context;
    }

    /**
     * Measures and lays out the activity's window, as a frame after a change would.
     */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Exact 480 × 1600 specs give every view a fixed size that does not depend on the
        // Robolectric display.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
    }

    /**
     * Runs the main looper until the condition holds (background threads post their results
     * there), failing after about five seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 10 ms sleep give the bound of about five seconds, not counting the
        // time spent idling.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            // The condition is checked right after idling, so a result posted before the call is
            // seen without any sleep.
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}
