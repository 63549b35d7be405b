/*
 * Opens a help article built in the test and checks that its title and its HTML content, as plain
 * text, are shown. The article request goes to an HTTPS host, so setUp points the HTTPS proxy
 * system properties at a loopback ServerSocket. One daemon thread reads the first line of the
 * first connection and closes it without a reply. The test checks that this line is a CONNECT to
 * port 443, then that the failed request leaves the title unchanged.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ModuleDetailListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Help centre: an article opened from the list shows its title and content and asks the
 * help-centre host for the latest version. The help centre has its own host, so the test routes
 * the request through a proxy on loopback and refuses it there: nothing leaves this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleDetailActivityTest {

    private ServerSocket proxy;
    /**
     * The accept thread adds at most one line; poll in the test takes it.
     */
    private final BlockingQueue<String> requestLines = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back by getLocalPort; backlog 4, bound to
        // loopback only.
        proxy = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            // try-with-resources closes the socket after one line, so the client's CONNECT ends
            // with no response.
            try (Socket socket = proxy.accept()) {
                requestLines.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
            } catch (IOException ignored) {
            }
        });
        // Daemon, so an accept that never returns cannot keep the JVM alive; closing the proxy in
        // tearDown also ends it with an IOException that is ignored.
        accept.setDaemon(true);
        accept.start();
        // the system proxy selector reads these on every request
        System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        HkScreensTestEnv.login(null);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so later tests in the same JVM do not send HTTPS through a closed port.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        proxy.close();
    }

    @Test
    public void articleShowsAndAsksTheHelpCentreForItsDetail() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        ModuleDetailListEntity.ModuleDetailEntity article = new ModuleDetailListEntity.ModuleDetailEntity();
        article.id = "a42";
        article.title = "如何上传抄表数据";
        // Expected text below is this HTML with its tags removed and the result trimmed.
        article.content = "<p>在工作台点击<b>上传</b>图标。</p>";
        // as the article list (ModuleDetailLstAdapter) opens an article
        Intent intent = new Intent(context, ModuleDetailActivity.class).putExtra("type", "a")
                .putExtra("ModuleDetailEntity", article);
        ModuleDetailActivity activity = Robolectric.buildActivity(ModuleDetailActivity.class, intent).setup().get();

        assertEquals("如何上传抄表数据", ((TextView) activity.findViewById(R.id.tv_detail_title)).getText().toString());
        assertEquals("在工作台点击上传图标。", ((TextView) activity.findViewById(R.id.tv_detail_content)).getText().toString().trim());

        // Waits up to five seconds; null means no connection reached the proxy.
        String requestLine = requestLines.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(requestLine), requestLine != null && requestLine.startsWith("CONNECT api.helpcenter.example:443"));
        // the refused request leaves the article as it came from the list
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // tv_title, not tv_detail_title, is checked here after the request failed.
        assertEquals("如何上传抄表数据", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
