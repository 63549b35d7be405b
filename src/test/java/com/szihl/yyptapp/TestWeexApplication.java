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
        VKHttp.getInstance().setOkHttpClient(new OkHttpClient());
        super.onCreate();
    }
}
