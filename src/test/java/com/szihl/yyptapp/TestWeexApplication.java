/*
 * Resets VKHttp's shared client to a new OkHttpClient before the app's own onCreate, then waits up
 * to ten seconds for the app to replace it. The identity comparison against fresh detects the
 * replacement: once getOkHttpClient returns another object, the app's client derived from fresh is
 * in place.
 */
package com.szihl.yyptapp;

import com.aldemex.http.VKHttp;
import com.aldemex.weexframe.base.WeexApplication;

import okhttp3.OkHttpClient;

/**
 * The manifest's Application as every test starts it (robolectric.properties): with VKHttp's
 * client as a new process has it.
 *
 * The app makes its Application once per process and derives VKHttp's shared client from the one
 * it finds (ApplicationHelper.initHttpFrame adds a logging interceptor). Robolectric makes a new
 * Application for every test while the VKHttp singleton lives on in the reused sandbox, so without
 * this each test would add one more logging interceptor (and keep every redirect an earlier test
 * set), until calls came too late for the tests' waits.
 */
public class TestWeexApplication extends WeexApplication {

    @Override
    public void onCreate() {
        OkHttpClient fresh = new OkHttpClient();
        VKHttp.getInstance().setOkHttpClient(fresh);
        super.onCreate();
        // the app builds its client on a background thread; the test starts once it is in place,
        // so that a redirect the test sets on the client is not overwritten by it
        long end = System.currentTimeMillis() + 10_000;
        try {
            // Polls every 5 ms; on timeout it returns anyway, and the test then starts with fresh
            // still installed.
            while (VKHttp.getInstance().getOkHttpClient() == fresh && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; startup then goes on without waiting
            // further.
            Thread.currentThread().interrupt();
        }
    }
}
