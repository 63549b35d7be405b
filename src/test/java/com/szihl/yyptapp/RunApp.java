/*
 * Runs the real application once under Robolectric from a main method and prints its launch
 * screen. main starts ParkServer and routes the JVM's traffic through it. It then passes the
 * server URL and a seeded user's phone, password and park code to the nested test through system
 * properties, because JUnitCore constructs LaunchInSandbox itself with no arguments. launch
 * redirects the app's HTTP clients, signs in through Weex module calls, starts the manifest's
 * launcher activity, waits for the home tab and prints the view tree. The process exit code
 * follows the JUnit result.
 */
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.http.VKHttp;
import com.aldemex.weexframe.R;
import com.bellelia.net.HttpManager;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.apache.weex.WXSDKInstance;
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
import org.robolectric.annotation.Config;

/**
 * Starts the program under Robolectric outside the test suite: {@code mvn -q test-compile exec:exec}.
 * Robolectric creates the manifest's Application; this signs the seeded user in and selects their
 * park as the (absent) Weex login page would, then starts the launcher Activity the manifest names
 * and prints what its screen shows once the home tab has its data from the park server's stand-in.
 */
public final class RunApp {

    public static void main(String[] args) throws Exception {
        // the park server's stand-in, made the JVM's proxy before the app builds its clients
        ParkServer server = ParkServer.start();
        server.useAsProxy();
        System.setProperty("parkserver.url", server.url());
        // the seeded user who signs in, and their park
        JSONObject user = server.store.rows("users").get(0);
        System.setProperty("parkserver.phone", user.getString("phone"));
        System.setProperty("parkserver.password", user.getString("password"));
        // The park is found by the parkId on the user row, and its code is passed on.
        System.setProperty("parkserver.parkCode", server.store.find("parks", "id", user.getString("parkId")).getString("code"));
        // Runs the sandboxed launch synchronously; failures are only printed, as stack traces, on
        // stderr.
        Result result = JUnitCore.runClasses(LaunchInSandbox.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.shutdown();
        // System.exit ends the JVM even if the app left threads running; the status is 0 only when
        // the launch test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = com.aldemex.weexframe.base.WeexApplication.class) // the manifest's, not the tests' one
    public static class LaunchInSandbox {
        @Test
        public void launch() throws Exception {
            String url = System.getProperty("parkserver.url");
            // Redirects the clients before anything in the app sends a request, so sign-in and the
            // launcher's first calls already reach the server.
            pointAtServer(url);
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // shared storage mounted, as on a device
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            signIn(url, System.getProperty("parkserver.phone"), System.getProperty("parkserver.password"),
                    System.getProperty("parkserver.parkCode"));
            // The same query a home screen makes, MAIN plus LAUNCHER, limited to this package.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                System.out.println("Launcher:    none declared in the manifest");
                return;
            }
            // When several activities match, the first one the package manager returns is started.
            String name = found.get(0).activityInfo.name;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // setClassName makes the launch intent explicit for the resolved activity, as a
            // launcher's tap would.
            Activity activity = Robolectric.buildActivity(type, main.setClassName(
                    RuntimeEnvironment.getApplication(), name)).setup().get();
            awaitHomeTab(activity);
            System.out.println("Launcher:    " + name + "  title=\"" + activity.getTitle() + "\"");
            // Starts at the decor view, so the whole window is printed, not only the content view.
            dump(activity.getWindow().getDecorView(), 0);
        }
    }

    /**
     * What the Weex login and park pages leave behind: a token the server issued for the phone and
     * password handed to {@code wxYCCommon.login}, the park's server data to
     * {@code wxYCCommon.saveSelectPark}.
     */
    public static void signIn(String url, String phone, String password, String parkCode) throws Exception {
        JSONObject form = new JSONObject();
        // An OAuth password-grant form, which post sends as JSON rather than form-encoded.
        form.put("grant_type", "password");
        form.put("username", phone);
        form.put("password", password);
        JSONObject login = post(url + "uaa/sns/oauth2/access_token", form, null);
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        // The page instance renders nothing; only its module bridge is used, to hand over the
        // whole data object of the sign-in answer.
        page.callModuleMethod("wxYCCommon", "login", login.getString("data"));
        System.out.println("Signed in:   " + phone + " (" + login.getJSONObject("data").getString("aliasName") + ")");

        JSONObject code = new JSONObject();
        code.put("parkCode", parkCode);
        JSONObject park = post(url + "platformservice/parkBaseInfo/getSimpleParkInfoByCode", code,
                login.getJSONObject("data").getJSONObject("accessToken").getString("access_token"));
        JSONObject parkBaseInfo = park.getJSONObject("data").getJSONObject("parkBaseInfo");
        page.callModuleMethod("wxYCCommon", "saveSelectPark", parkBaseInfo.toJSONString());
        System.out.println("Park:        " + parkBaseInfo.getString("cnName"));
        // Runs the main-looper tasks the module calls posted, so their effects are in place before
        // the launcher starts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Posts body as UTF-8 JSON with a new OkHttpClient, so none of the app's interceptors or
     * redirects apply. It adds a bearer header only when token is non-null and returns the parsed
     * answer. A missing ret reads as 0 through getIntValue and so counts as success. Any other ret
     * throws IllegalStateException carrying the URL and the server's msg. try-with-resources
     * closes the response on both paths.
     */
    public static JSONObject post(String url, JSONObject body, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString()));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JSONObject answer = JSON.parseObject(response.body().string());
            if (answer.getIntValue("ret") != 0) {
                throw new IllegalStateException(url + ": " + answer.getString("msg"));
            }
            return answer;
        }
    }

    /**
     * Runs the main looper while the home tab's answers arrive: until the weather shows and the
     * recommended services are listed, up to 15 seconds, then a little longer for the rest.
     */
    static void awaitHomeTab(Activity activity) throws InterruptedException {
        // 150 rounds with a 100 ms sleep give the 15 seconds; the sleep lets background threads
        // post their answers to the main looper between idles.
        for (int i = 0; i < 150; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Both views are looked up again each round because they may appear only after a
            // fragment is attached; until then either may be null.
            TextView weather = activity.findViewById(R.id.home_weather_view);
            androidx.recyclerview.widget.RecyclerView recommend = activity.findViewById(R.id.recommend_rcv);
            if (weather != null && weather.getText().length() > 0 && recommend != null
                    && recommend.getAdapter() != null && recommend.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(100);
        }
        // About two more seconds of idling follow whether or not the wait above succeeded; a
        // timeout is not reported, and the screen is simply dumped as it is.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /**
     * The gateway's base-URL setting and VKHttp's client send their calls to the server directly.
     */
    public static void pointAtServer(String url) {
        HttpManager.setBaseUrlOverride(url);
        final HttpUrl server = HttpUrl.parse(url);
        // The new client is derived from the one already set, so interceptors the app added are
        // kept and run before this one, which is appended last.
        OkHttpClient client = VKHttp.getInstance().getOkHttpClient();
        // Every request keeps its path and query but takes the server's scheme, host and port; for
        // example, an https call to any host on port 443 becomes a call to the server's own
        // scheme, host and port.
        VKHttp.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            HttpUrl asked = chain.request().url();
            return chain.proceed(chain.request().newBuilder().url(asked.newBuilder().scheme(server.scheme())
                    .host(server.host()).port(server.port()).build()).build());
        }).build());
    }

    /**
     * Prints the view tree depth-first, two spaces per level, and skips a GONE view together with
     * its whole subtree, while INVISIBLE views are still printed. Each line holds the class's
     * simple name, then the id's entry name (or its hex value when the id has no resource name),
     * then a TextView's text when it is non-empty.
     */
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
