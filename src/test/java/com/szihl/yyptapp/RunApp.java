package com.szihl.yyptapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;

import com.aldemex.http.VKHttp;
import com.bellelia.net.HttpManager;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import parkserver.ParkServer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the program under Robolectric outside the test suite: {@code mvn -q test-compile exec:exec}.
 * Robolectric creates the manifest's Application; this then starts the launcher Activity the
 * manifest names and prints what its screen shows.
 */
public final class RunApp {

    public static void main(String[] args) throws Exception {
        // the park server's stand-in, made the JVM's proxy before the app builds its clients
        ParkServer server = ParkServer.start();
        server.useAsProxy();
        System.setProperty("parkserver.url", server.url());
        Result result = JUnitCore.runClasses(LaunchInSandbox.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.shutdown();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class LaunchInSandbox {
        @Test
        public void launch() throws Exception {
            pointAtServer(System.getProperty("parkserver.url"));
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // shared storage mounted, as on a device
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                System.out.println("Launcher:    none declared in the manifest");
                return;
            }
            String name = found.get(0).activityInfo.name;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(type, main.setClassName(
                    RuntimeEnvironment.getApplication(), name)).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Launcher:    " + name + "  title=\"" + activity.getTitle() + "\"");
            dump(activity.getWindow().getDecorView(), 0);
        }
    }

    /**
     * The gateway's base-URL setting and VKHttp's client send their calls to the server directly.
     */
    static void pointAtServer(String url) {
        HttpManager.setBaseUrlOverride(url);
        final HttpUrl server = HttpUrl.parse(url);
        OkHttpClient client = VKHttp.getInstance().getOkHttpClient();
        VKHttp.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            HttpUrl asked = chain.request().url();
            return chain.proceed(chain.request().newBuilder().url(asked.newBuilder().scheme(server.scheme())
                    .host(server.host()).port(server.port()).build()).build());
        }).build());
    }

    static void dump(View v, int depth) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
