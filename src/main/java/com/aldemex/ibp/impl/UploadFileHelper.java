/*
 * Uploads one local file as a blocking multipart POST through the shared OkHttp client. It reports
 * the outcome as a two-string array instead of throwing on network errors.
 */
package com.aldemex.ibp.impl;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.aldemex.http.VKHttp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileHelper {


    /**
     * 阻塞 上传文件
     *
     * @return String 数组长度为2 ， [0]为true 或者false 表示成功还是失败， [1] 为成功时的响应内容或失败信息
     */
    public static String[] uploadFile(String url, String fileName, String filePath) throws FileNotFoundException {
        // A null or missing path throws FileNotFoundException before any request is built.
        if (filePath == null) {
            throw new FileNotFoundException();
        }
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        // The file is sent in the form field "file" under its own name; the optional fileName goes
        // in a separate "data" text field.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("file", file.getName(), RequestBody.create(MultipartBody.FORM, file));
        // 添加某些数据, 可选
        if (!TextUtils.isEmpty(fileName)) {
            builder.addFormDataPart("data", fileName);
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        try {
            Response response = VKHttp.getInstance().getOkHttpClient().newCall(request).execute();
            // A non-2xx status and an IOException both fall through to the generic failure pair.
            if (response.isSuccessful()) {
                String responseString = response.body().string();
                return new String[]{"true", responseString};
            }
        } catch (IOException e) {
            Logger.e("upload IOException " + e.getMessage());
        }
        return new String[]{"false", "upload file fail"};
    }

}
