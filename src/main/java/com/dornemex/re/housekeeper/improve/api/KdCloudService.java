/*
 * Declares one multipart upload for Retrofit that returns the service's own UploadFileBean rather
 * than the HttpResponse wrapper used by ApiServices.
 */
package com.dornemex.re.housekeeper.improve.api;

import com.dornemex.re.housekeeper.improve.common.bean.UploadFileBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The upload path has no leading slash, so it resolves relative to the base URL's path.
 */
public interface KdCloudService {
    /**
     * 上传图片
     *
     * @param token    access token
     * @param folderId 图片上传的目录 ID
     * @param file     图片file对象
     * @return
     */
    @Multipart
    @POST("kdrive/user/file")
    Observable<UploadFileBean> upLoadFile(@Query("access_token") String token,
                                          @Query("folder_id") String folderId,
                                          @Part MultipartBody.Part file);
}
