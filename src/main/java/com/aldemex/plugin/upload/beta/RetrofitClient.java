/*
 * Lazily builds one Retrofit-backed upload client and sends multipart uploads through
 * ApiInterface. upLoadFile wraps the file in an UploadFileRequestBody tied to the observer and
 * adds text parts. It runs the call on an RxJava IO thread and delivers the response or error to
 * that same observer on the Android main thread.
 */
package com.aldemex.plugin.upload.beta;

import android.text.TextUtils;

import com.aldemex.plugin.upload.net.ApiInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Description:网路层
 */

public class RetrofitClient {

    //服务器地址，根据个人情况填写
    private static final String BASE_URL = "http://192.168.191.1:8080/UploadFileServer/servlet/";
    private Retrofit retrofit;
    private ApiInterface uploadApi;
    private static RetrofitClient mInstance;

    /**
     * The Retrofit instance uses the OkHttpClient from OkHttpManager and the RxJava 2 call
     * adapter, which lets the ApiInterface method return an RxJava type that upLoadFile can
     * subscribe to.
     */
    private RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(OkHttpManager.getInstance())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        uploadApi = retrofit.create(ApiInterface.class);
    }

    public static RetrofitClient getInstance() {
        if (null == mInstance) {
            synchronized (RetrofitClient.class) {
                if (null == mInstance) {
                    mInstance = new RetrofitClient();
                }
            }
        }
        return mInstance;
    }

    public void upLoadFile(String url,
                           File file,
                           String fileKey,
                           String data,
                           Map<String,String> params,
                           FileUploadObserver<ResponseBody> observer) {
        RequestBody requestBody = new UploadFileRequestBody(file, observer);
        MultipartBody.Part part = MultipartBody.Part.createFormData(fileKey,
                file.getName(), requestBody);
        MediaType type = MediaType.parse("text/plain");
        Map<String, RequestBody> parts = new HashMap<>();
        // The "module" part is always sent with the fixed text "head"; "data" is added only when
        // non-empty, so a null or "" value omits it.
        RequestBody moduleBody = RequestBody.create(type, "head");
        parts.put("module",moduleBody);
        if (!TextUtils.isEmpty(data)){
            parts.put("data",RequestBody.create(type,data));
        }
        // Nothing is sent until subscribe is called; params is passed through unchanged to the API
        // method.
        uploadApi.uploadFile(url, part, parts,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
