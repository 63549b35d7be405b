package com.wx.aldemex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.base.lib.R;
import com.wx.aldemex.core.activity.WXBaseActivity;
import com.wx.aldemex.core.activity.WXPageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.weex.RenderContainer;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Weex pages and the core modules WeexCoreManager registers, called as a page would call them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexCoreManagerTest {

    private File home;
    private File next;

    @Before
    public void setUp() throws Exception {
        // Initialised before each test so the core modules are registered before any page or
        // module call.
        WeexCoreManager.init(RuntimeEnvironment.getApplication());
        home = bundle("views/home.js");
        next = bundle("views/next.js");
    }

    @Test
    public void startWeexOpensPageThatRendersItsBundle() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

        // The third argument is the common-params JSON that the page later returns from
        // getCommonParams.
        WeexCoreManager.startWeexFromContext(launcher, storageUrl(home), "{\"appkey\":\"k1\"}");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), started.getComponent().getClassName());
        // The bundle's location travels as the intent's data URI.
        assertEquals(Uri.parse(storageUrl(home)), started.getData());

        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, started).setup().get();
        // Idles the main looper so the render the page posted runs before the container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = page.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof RenderContainer);
        // The page name is the bundle path relative to weex/dist, here views/home.js.
        assertEquals("views/home.js", page.outPageName());
        assertEquals("k1", ((JSONObject) page.getCommonParams()).getString("appkey"));
    }

    @Test
    public void navigatorPushStartsPageWithTheBundleUri() throws Exception {
        WXPageActivity page = openPage(home);
        Recorder callback = new Recorder();

        new WXSDKInstance(page).callModuleMethod("navigator", "push",
                "{\"url\":\"" + storageUrl(next) + "\"}", callback);

        assertEquals("WX_SUCCESS", callback.results.get(0));
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // A pushed page is started for a result under WEEX_INSIDE_REQUEST_CODE, which lets the
        // page that opened it learn how many more pages to close.
        assertEquals(WXBaseActivity.WEEX_INSIDE_REQUEST_CODE, started.requestCode);
        assertEquals(WXPageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Uri.parse(storageUrl(next)), started.intent.getData());
        assertFalse(page.isFinishing());
    }

    @Test
    public void navigatorPopWithCloseLevelClosesThePagesBelowToo() throws Exception {
        WXPageActivity first = openPage(home);
        new WXSDKInstance(first).callModuleMethod("navigator", "push",
                "{\"url\":\"" + storageUrl(next) + "\"}", new Recorder());
        ShadowActivity.IntentForResult pushed = shadowOf(first).getNextStartedActivityForResult();
        WXPageActivity second = Robolectric.buildActivity(WXPageActivity.class, pushed.intent).setup().get();
        Recorder callback = new Recorder();

        // closeLevel 2 covers the popping page plus the one below it.
        new WXSDKInstance(second).callModuleMethod("navigator", "pop", "{\"closeLevel\":2}", callback);

        assertEquals("WX_SUCCESS", callback.results.get(0));
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        Intent result = shadowOf(second).getResultIntent();
        // After the second page closes, one page still has to close, and that count of 1 travels
        // in the result intent.
        assertEquals(1, result.getIntExtra(WXBaseActivity.WEEX_INSIDE_CLOSE_PAGE_COUNT, 0));

        // Delivering that result to the first page makes it finish as well.
        shadowOf(first).receiveResult(pushed.intent, Activity.RESULT_OK, result);
        assertTrue(first.isFinishing());
    }

    @Test
    public void toastModuleShowsTheMessageOnThePageForItsDuration() throws Exception {
        WXPageActivity page = openPage(home);

        new WXSDKInstance(page).callModuleMethod("toast", "showToast",
                "{\"message\":\"已保存\",\"type\":2,\"duration\":1}");

        assertTrue(page.getToastCustomView().isShowing());
        // The toast is shown as a dialog, so its text is read from the latest dialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
        assertEquals("已保存", message.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        assertFalse(page.getToastCustomView().isShowing());
    }

    /**
     * Opens a page directly on a bundle URI, without going through the manager.
     */
    private WXPageActivity openPage(File bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class)
                .setData(Uri.parse(storageUrl(bundle)));
        return Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
    }

    private static String storageUrl(File file) {
        return "storage://" + file.getAbsolutePath();
    }

    /**
     * Writes a one-comment script at filesDir/weex/dist/<path>, creating the folders first; for
     * example, views/home.js ends up at filesDir/weex/dist/views/home.js, and the tests rely on
     * that location.
     */
    private static File bundle(String path) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "weex/dist/" + path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("// weex bundle".getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /**
     * Collects every callback value in order, recording one-off and keep-alive callbacks alike.
     */
    private static class Recorder implements JSCallback {
        final List<Object> results = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            results.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            results.add(data);
        }
    }
}
