/*
 * Retrofit service with one multipart POST to a caller-given URL that sends a file part, a map of
 * named body parts and headers, and emits the raw response body as an RxJava Observable.
 */
package com.aldemex.plugin.upload.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ApiInterface {
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Part MultipartBody.Part file,
                                        @PartMap Map<String, RequestBody> map, @HeaderMap Map<String, String> header);


}
