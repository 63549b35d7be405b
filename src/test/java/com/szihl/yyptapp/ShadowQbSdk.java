/*
 * A Robolectric shadow that replaces QbSdk.initX5Environment with a call that reports both
 * initialisation steps finished at once, on the caller's thread, passing false for the view step
 * so the app keeps the system WebView.
 */
package com.szihl.yyptapp;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The X5 kernel's start on the test machine, which has no X5 core: it answers at once that the
 * system WebView is used.
 *
 * The real start leaves a static handler thread of the TBS library behind that outlives each test's
 * Android environment; when a test ends while that thread writes its preferences, it holds the
 * library's lock for good and every later start blocks one of the app's background threads, until
 * none is left for the app's work (robolectric.properties applies this to every test).
 */
@Implements(className = "com.tencent.smtt.sdk.QbSdk", isInAndroidSdk = false)
public class ShadowQbSdk {

    @Implementation
    protected static void initX5Environment(Context context, QbSdk.PreInitCallback callback) {
        // A null callback is accepted, and then the call does nothing.
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
