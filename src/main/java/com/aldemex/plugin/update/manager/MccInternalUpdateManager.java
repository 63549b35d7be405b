/*
 * Lazily created singleton that holds the current install callback and prompter and sends the
 * version-check request. check posts the initiator's JSON asynchronously with OkHttp. It then
 * passes the response text, or a failure flag, to MccUpdateTools.parseUpdate together with the
 * prompter. setPrompter and check are package-private, so only code in this package can configure
 * and start a check.
 */
package com.aldemex.plugin.update.manager;

import com.orhanobut.logger.Logger;
import com.aldemex.plugin.update.entry.MccUpdateInitiator;
import com.aldemex.plugin.update.impl.IUpdatePrompter;
import com.aldemex.plugin.update.impl.MCCInstallCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MccInternalUpdateManager {

    private static final Object lock = new Object();
    private static MccInternalUpdateManager manager;

    private MCCInstallCallback installCallback;
    private IUpdatePrompter prompter;

    private MccInternalUpdateManager() {
    }

    public static MccInternalUpdateManager getInstance() {
        // Created on first use; the lock ensures only one instance is constructed when first calls
        // race.
        if (manager == null) {
            synchronized (lock) {
                if (manager == null) {
                    manager = new MccInternalUpdateManager();
                }
            }
        }
        return manager;
    }

    MccInternalUpdateManager setPrompter(IUpdatePrompter prompter) {
        this.prompter = prompter;

        return this;
    }


    public MccInternalUpdateManager setInstallWidgetCallback(MCCInstallCallback installCallback) {
        this.installCallback = installCallback;

        return this;
    }

    public MCCInstallCallback getInstallWidgetCallback() {
        return installCallback;
    }


    void check(MccUpdateInitiator builder) {


        //设置接口请求超时时间为10秒
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        String requestJsonStr = builder.toJsonString();
        Logger.i("请求参数:" + requestJsonStr + "\nUrl:" + builder.getServerUrl());

        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), requestJsonStr);

        Request request = new Request.Builder().url(builder.getServerUrl()).post(body).build();
        Call call = client.newCall(request);
        // enqueue returns immediately, and the callbacks run on an OkHttp background thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // prompter is read when the response arrives, so a setPrompter call made before
                // then decides who receives this result. Network failures reach parseUpdate as
                // false with null text.
                MccUpdateTools.parseUpdate(false, null, prompter);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // An HTTP error status still counts as success here and its body is passed on.
                    // Only an IOException while reading the body is treated as a failure.
                    String jsonStr = response.body().string();

                    Logger.i("check back:\n" + jsonStr);
                    MccUpdateTools.parseUpdate(true, jsonStr, prompter);
                } catch (IOException e) {
                    e.printStackTrace();
                    MccUpdateTools.parseUpdate(false, null, prompter);
                }
            }
        });

    }


}
