/*
 * Builds and caches the main Retrofit client on ConstantUtil.getNET_URL() and creates ApiServices
 * proxies from it. One interceptor reads the stored access token and adds it to each request. For
 * GET it becomes an access_token query parameter. For POST it goes into the body in a form that
 * matches the body type: a multipart part, an extra form field, a JSON property or an appended
 * url-encoded pair. The same interceptor then adds os and app headers. A second interceptor forces
 * cached responses when offline and rewrites Cache-Control on responses. Setting reInitRetrofit
 * makes the next getRetrofit call rebuild everything.
 */
package com.dornemex.re.housekeeper.improve.common.retrofit;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.dornemex.lib.httplib.NullStringToEmptyAdapterFactory;
import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.improve.api.ApiServices;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;

import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * Shared by every getService call until reInitRetrofit forces a rebuild.
     */
    private static Retrofit retrofit;

    private static final String encryptKey = "YOUR_ENCRYPT_KEY";

    private static final String encryptParams = "&YOUR_ENCRYPT_PARAMS";
    /**
     * Public flag read on each getRetrofit call; when true, the next call clears it and rebuilds
     * both the client and Retrofit, re-reading the base URL.
     */
    public static boolean reInitRetrofit = false;

    public static Retrofit getRetrofit() {
        if (retrofit == null || reInitRetrofit) {
            reInitRetrofit = false;
            // Registered after cacheInterceptor, so it runs inside it: the cache interceptor sees
            // each request before the token and headers are added, while the network logging
            // interceptor sees the final request.
            Interceptor addQueryParameterInterceptor = chain -> {
                Request request = chain.request();
                String rwMethod = request.method();
                RequestBody requestBody = request.body();

                // The builder starts as a copy of the original request; the branches below replace
                // its URL or body, and methods other than GET and POST keep both and only gain the
                // two headers.
                Request.Builder builder = request.newBuilder().method(request.method(), requestBody);
                //获取token
                String accessToken = LoginStoreUtil.getAccessToken(KingdeeApp.getContext());
                // Only whether a token exists is logged; the value itself is masked as ***.
                LogUtils.e("accessToken=" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
                if ("GET".equals(rwMethod)) {
                    LogUtils.e("get");
                    // Copies the full URL, including its existing query, then appends the token;
                    // addQueryParameter appends rather than replaces, so a URL already carrying
                    // access_token ends up with two.
                    final HttpUrl.Builder urlBuilder = request.url()
                            .newBuilder()
                            .scheme(request.url().scheme())
                            .host(request.url().host());
                    if (!TextUtils.isEmpty(accessToken))
                        urlBuilder.addQueryParameter("access_token", accessToken);
                    // 新的请求
                    builder = builder.url(urlBuilder.build());

                } else if ("POST".equals(rwMethod)) {
                    LogUtils.e("post");
                    // A bodiless POST gets a url-encoded body of just access_token=t, or an empty
                    // body when no token is stored.
                    if (requestBody == null) {//为空时固定格式固定为application/x-www-form-urlencoded
                        addPostParam(null, builder, accessToken);
                    } else {
                        if (requestBody instanceof MultipartBody) {
                            // The original multipart type is copied to the rebuilt body; the token
                            // part comes before the original parts.
                            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                            bodyBuilder.setType(((MultipartBody) requestBody).type());
                            if (!TextUtils.isEmpty(accessToken))
                                bodyBuilder.addFormDataPart("access_token", accessToken);
                            for (MultipartBody.Part part : ((MultipartBody) requestBody).parts()) {
                                bodyBuilder.addPart(part);
                            }
                            builder.post(bodyBuilder.build());
                        } else if (requestBody instanceof FormBody) {//参数如果是手动按key=value格式写的
                            // FormBody is used here only to url-encode the token, which is then
                            // spliced onto the old body as text.
                            FormBody.Builder formBodyBuilder = new FormBody.Builder();
                            if (!TextUtils.isEmpty(accessToken)) {
                                formBodyBuilder.add("access_token", accessToken);
                            }
                            String oldBody = bodyToString(requestBody);
                            // Example: an original body a=1 with token t becomes
                            // a=1&access_token=t; an empty original gives access_token=t; with no
                            // token, a non-empty body gains a trailing &, as in a=1&.
                            String body = oldBody + (oldBody.length() > 0 ? "&" : "") + bodyToString(formBodyBuilder.build());
                            RequestBody newRequestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), body);
                            builder.post(newRequestBody);
                        } else
                            addPostParam(requestBody, builder, accessToken);
                    }

                }
                //添加请求头
                builder.addHeader("os", "android");
                builder.addHeader("app", "housekeeper");
                Request compressedRequest = builder.build();
                // addHeader appends, so a request that already carries os or app headers is sent
                // with two values.
                return chain.proceed(compressedRequest);
            };

            //设置拦截器
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)  // 出现错误进行重新连接
                    .connectTimeout(60, TimeUnit.SECONDS)// 设置连接超时时间
                    .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(cacheInterceptor)
                    .addNetworkInterceptor(new HttpLoggingInterceptor(LogUtils::d)
                            .setLevel(HttpLoggingInterceptor.Level.BODY))
                    .addInterceptor(addQueryParameterInterceptor)
                    .build();
            // The base URL is read only when the instance is built, so a later change in
            // ConstantUtil takes effect only after reInitRetrofit triggers a rebuild.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ConstantUtil.getNET_URL())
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

    /**
     * add access_token param to body last
     */
    private static void addPostParam(RequestBody requestBody, Request.Builder builder, String accessToken) {
        // Handles bodiless POSTs and bodies that are neither multipart nor form. A body without a
        // content type is treated as url-encoded. A JSON body that starts with { gains an
        // access_token property. Any other JSON body is sent unchanged, without the token. Every
        // other type has &access_token=t appended to its text.
        String param = "";
        if (!TextUtils.isEmpty(accessToken)) {
            param = "access_token=" + accessToken;
        }
        String paramOld = "";
        MediaType mediaType = null;
        if (requestBody != null) {
            paramOld = bodyToString(requestBody);
            mediaType = requestBody.contentType();

        }
        if (mediaType == null) {
            mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
        } else if (mediaType.subtype().contains("json") && paramOld.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(paramOld);
                if (!TextUtils.isEmpty(accessToken)) {
                    jsonObject.put("access_token", accessToken);
                }

                builder.post(RequestBody.create(mediaType, jsonObject.toString()));
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.d("token添加失败,检查post参数");
            }
        }

        // Example: a text/plain body x=1 with token t becomes x=1&access_token=t; here the token
        // is concatenated as is, without url-encoding.
        builder.post(RequestBody.create(mediaType, mediaType.subtype().contains("json") ? paramOld : paramOld + (paramOld.length() > 0 ? "&" : "") + param));
    }

    public static ApiServices getService() {
        return getRetrofit().create(ApiServices.class);
    }

    /**
     * Serialises a body by writing it into an okio buffer and reading it back as UTF-8; null
     * yields the empty string, and an IOException yields the fixed text "did not work" instead of
     * propagating.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
                return buffer.readUtf8();
            } else
                return "";
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * 获取签名
     */
    private static String getEncryptSignature(String param) {
        byte[] encryptResult = new byte[0];
        try {
            // Signs the parameter string with encryptParams appended; if signing throws,
            // encryptResult stays the empty array.
            encryptResult = HMACSHA1Encrypt(param + encryptParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptResult.toString();
    }

    /**
     * HMACSHA1加密算法
     *
     * @param encryptText 加密字符串
     * @return
     * @throws Exception
     */
    private static byte[] HMACSHA1Encrypt(String encryptText) throws Exception {
        // Computes HMAC-SHA1 over the UTF-8 bytes of the text, keyed with the UTF-8 bytes of
        // encryptKey, and returns the raw 20-byte digest.
        byte[] keyBytes = encryptKey.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        byte[] rawHmac = mac.doFinal(encryptText.getBytes("UTF-8"));

        return rawHmac;
    }

    /**
     * Requests that carry Cache-Control: no-cache skip all rewriting here. Otherwise an offline
     * request is switched to FORCE_CACHE, which accepts a cached copy of any age; OkHttp answers
     * with 504 when no cached response is available.
     */
    private static Interceptor cacheInterceptor = chain -> {
        Request request = chain.request();
        String requestCache = request.header("Cache-Control");
        if ("no-cache".equals(requestCache)) {
            return chain.proceed(request);
        }

        if (!Utils.isNetWorkAvailable()) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        // 345600 seconds is 4 days (4 × 86400), the staleness allowed in offline responses.
        int maxAge = 345600;
        //判断是否连接到网络,
        if (Utils.isNetWorkAvailable()) {
            return response.newBuilder().header("Cache-Control", "public, max-age=" + 0).removeHeader("Pragma").build();
        } else {
            // 设置缓存超时时间
            return response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, only-if-cached, max-stale=" + maxAge).build();
        }
    };
}
