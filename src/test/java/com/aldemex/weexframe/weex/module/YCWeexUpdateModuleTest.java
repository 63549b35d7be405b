/*
 * Calls commonlyFuncModule.checkVersionUpgrade from a Weex page on an Activity, against a gateway
 * that answers the update check. check() makes the call, confirms the update request went out and
 * waits for the answer. Each test then reads the isNewVersion flag and what the screen shows: a
 * dialog offering the version, a toast when nothing is new, or, for an accepted update, the
 * download and the installer intent. Shared storage is mounted in setUp because the first test
 * reads the package back from the app's obb directory.
 */
package com.aldemex.weexframe.weex.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.weexframe.HostServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okio.Okio;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * commonlyFuncModule.checkVersionUpgrade, as the settings page calls it: the gateway's update
 * check decides; a new version is offered in a dialog and downloaded from the address it names
 * when the user agrees, no new version is said so.
 */
@RunWith(RobolectricTestRunner.class)
public class YCWeexUpdateModuleTest {

    private HostServer gateway;
    private final List<Object> answers = new ArrayList<>();
    /**
     * Replaced by tests that need the page on a particular Activity; check() always calls through
     * the current one.
     */
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        gateway = new HostServer().start();
        HostServer.signIn();
        // shared storage mounted, as on a device: the package goes to the app's obb folder there
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() runs the Activity through create, start and resume before the page is built on
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WXSDKInstance(activity);
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    /**
     * Shared by all tests: one call, a check that the gateway got the update request, then a wait
     * until the callback has answered, so answers.get(0) is set when it returns.
     */
    private void check() throws Exception {
        page.callModuleMethod("commonlyFuncModule", "checkVersionUpgrade", new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        assertNotNull(gateway.request("canaryservice/appDeal/checkUpdate"));
        HostServer.await(() -> !answers.isEmpty());
    }

    @Test
    public void newVersionIsOfferedAndDownloadedWhenAccepted() throws Exception {
        // The gateway serves three bytes as the package, plus an update answer with updated true,
        // version 2.1.0, pkgType 0 and an appUrl pointing at that file.
        gateway.file("/app/yypt-2.1.0.apk", new byte[]{1, 2, 3})
                .answer("appDeal/checkUpdate", "{\"updateServerInfo\":{\"updated\":true,\"version\":\"2.1.0\","
                        + "\"updateHints\":\"修复已知问题\",\"pkgType\":\"0\",\"appUrl\":\"" + gateway.url("/app/yypt-2.1.0.apk") + "\"}}");
        check();
        assertEquals(1, ((JSONObject) answers.get(0)).getIntValue("isNewVersion"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(find(dialog.getWindow().getDecorView(), "2.1.0") != null);
        assertTrue(find(dialog.getWindow().getDecorView(), "修复已知问题") != null);

        // Accepting starts the download from appUrl, which shows up here as a request for the file
        // path.
        find(dialog.getWindow().getDecorView(), "立即更新").performClick();
        assertNotNull(gateway.request("/app/yypt-2.1.0.apk"));

        // the downloaded package is handed to the system installer
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] install = new Intent[1];
        // The installer intent comes only after the download, so the test polls started activities
        // and keeps the first one it finds.
        HostServer.await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(install[0]);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's last path segment is taken as the file name inside the obb directory; that
        // file's bytes must equal the three served.
        File apk = new File(app.getObbDir(), install[0].getData().getLastPathSegment());
        assertArrayEquals(new byte[]{1, 2, 3}, Okio.buffer(Okio.source(apk)).readByteArray());
    }

    @Test
    public void newVersionIsOfferedAgainOnTheNextScreenWhenTheFirstWasClosed() throws Exception {
        gateway.answer("appDeal/checkUpdate", "{\"updateServerInfo\":{\"updated\":true,\"version\":\"2.1.0\"}}");
        // The controller is kept so this first screen can be destroyed while its dialog is up.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        page = new WXSDKInstance(screen.get());
        check();
        Dialog first = ShadowDialog.getLatestDialog();
        // The screen that owns the first dialog is destroyed; the next check, on a fresh screen,
        // must still offer the update.
        screen.destroy();

        page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        answers.clear();
        check();
        Dialog second = ShadowDialog.getLatestDialog();
        // A different, showing dialog shows the offer was made again even though one had already
        // been shown.
        assertTrue(second != first && second.isShowing());
        second.dismiss();
    }

    @Test
    public void noNewVersionIsSaidSo() throws Exception {
        // updated false is the no-new-version case: isNewVersion is 0, and a toast appears instead
        // of a dialog.
        gateway.answer("appDeal/checkUpdate", "{\"updateServerInfo\":{\"updated\":false,\"version\":\"2.0.0\"}}");
        check();
        assertEquals(0, ((JSONObject) answers.get(0)).getIntValue("isNewVersion"));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text contains the
     * given text, or null; the first test clicks the view it returns.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
