/*
 * Checks that asking again for a widget whose download is still running, and failing, does not
 * start a second download of it, and that the first request still ends in a failure event. The
 * server uses HTTPS with a certificate the client has no reason to trust, so the first download
 * keeps failing and stays busy long enough for the second call to arrive.
 */
package com.aldemex.mcc.widget.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.aldemex.mcc.widget.constant.MCCWidgetConstant;
import com.aldemex.mcc.widget.model.MccWidgetModel;
import com.aldemex.mcc.widget.model.WidgetDownloadEvent;
import com.aldemex.weexframe.HostServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetDownloadManagerTest {

    @Test
    public void aWidgetAskedForAgainWhileItsDownloadIsRetriedIsNotDownloadedTwice() throws Exception {
        // A certificate nobody trusts: every try fails its handshake and is retried, three times.
        MockWebServer untrusted = new MockWebServer();
        untrusted.useHttps(new HandshakeCertificates.Builder().heldCertificate(new HeldCertificate.Builder().build())
                .build().sslSocketFactory(), false);
        untrusted.start();
        // The listener may be called off the test thread, so a copy-on-write list lets the test
        // thread read the events it added.
        final List<WidgetDownloadEvent> events = new CopyOnWriteArrayList<>();
        WidgetDownloadManager.getInstance().downloadWidget(RuntimeEnvironment.getApplication(), widget(untrusted),
                MCCWidgetConstant.DOWNLOAD_TYPE_OPEN_SERVICE_ROUTE, events::add);
        // The pause gives the first download time to start, so the second call finds it still in
        // progress.
        Thread.sleep(1500);

        MccWidgetModel again = widget(untrusted);
        WidgetDownloadManager.getInstance().downloadWidget(RuntimeEnvironment.getApplication(), again,
                MCCWidgetConstant.DOWNLOAD_TYPE_ADD);
        // The second call gets a fresh model, so a status other than downloading shows that the
        // manager did not begin a second download for the same widget.
        assertNotEquals(MCCWidgetConstant.WIDGET_STATUS_DOWNLOADING, again.getWidgetDownloadStatus());

        HostServer.await(() -> !events.isEmpty());
        assertEquals(MCCWidgetConstant.EVENT_ACTION_DOWNLOAD_FAIL, events.get(0).getAction());
        untrusted.shutdown();
    }

    /**
     * Every call fills in the same app id, user, package URL and local path, so the two models
     * stand for one download.
     */
    private static MccWidgetModel widget(MockWebServer server) {
        MccWidgetModel widget = new MccWidgetModel();
        widget.setAppId("retried");
        widget.setUserName("u1");
        widget.setPkgLoc(server.url("/packages/retried.zip").toString());
        widget.setLocalDownloadPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "retried.zip").getPath());
        return widget;
    }
}
