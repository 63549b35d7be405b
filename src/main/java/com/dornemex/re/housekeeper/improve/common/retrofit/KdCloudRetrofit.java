/*
 * Lazily builds one Retrofit instance for Constants.KD_CLOUD_HOST and creates KdCloudService
 * proxies from it. Its OkHttp client retries on connection failure, allows 30 seconds each to
 * connect, read and write, and logs full request and response bodies through LogUtils.d. Responses
 * are parsed by Gson with NullStringToEmptyAdapterFactory registered, and calls are adapted to
 * RxJava 2 types, which lets observers such as BaseObserver subscribe to them. Unlike
 * RetrofitManager, it adds no token, headers or cache handling.
 */
package com.dornemex.re.housekeeper.improve.common.retrofit;

import com.google.gson.GsonBuilder;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.dornemex.lib.httplib.NullStringToEmptyAdapterFactory;
import com.dornemex.re.housekeeper.improve.api.KdCloudService;
import com.dornemex.re.housekeeper.improve.constants.Constants;

import com.dornemex.re.housekeeper.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class KdCloudRetrofit {
    /**
     * Built on the first getRetrofit call and kept for the life of the process; no flag here
     * forces a rebuild.
     */
    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)  // 出现错误进行重新连接
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new LoggingInterceptor
                            .Builder()//构建者模式
                            .loggable(true) //是否开启日志打印
                            .setLevel(Level.BODY) //打印的等级
                            .log(Platform.INFO) // 打印类型
                            .request("Request") // request的Tag
                            .response("Response")// Response的Tag
                            .logger((level, tag, msg) -> LogUtils.d(msg))
                            .build()
                    )
                    .build();

            // Retrofit rejects a base URL whose path does not end in '/', so KD_CLOUD_HOST must
            // keep that form.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.KD_CLOUD_HOST)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(
                            new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static KdCloudService getService() {
        // Each call creates a new service proxy, while the Retrofit and OkHttp client behind it
        // are shared.
        return getRetrofit().create(KdCloudService.class);
    }
}
