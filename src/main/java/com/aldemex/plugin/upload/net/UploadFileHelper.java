/*
 * Uploads a local file to a server as a multipart request in two ways. The first uploadFile runs a
 * blocking OkHttp call on the calling thread and returns a two-element array of a success flag and
 * response text. The second prefers an existing compressed copy over the original path, parses the
 * header JSON, and hands the upload to RetrofitClient, reporting through the given observer.
 */
package com.aldemex.plugin.upload.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.aldemex.plugin.upload.beta.FileUploadObserver;
import com.aldemex.plugin.upload.beta.RetrofitClient;
import com.aldemex.plugin.upload.model.UploadData;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadFileHelper {
    private final static String TAG = "upload";


    /**
     * Throws FileNotFoundException for a null path or a missing file before any network work;
     * every later failure, including a non-2xx response, returns the fixed "false" array instead.
     */
    public static String[] uploadFile(final String url, final String data, final String path, final String cookie, String fileKey) throws FileNotFoundException {
        if (path == null) throw new FileNotFoundException();
        final File file = new File(path);
        if (!file.exists()) throw new FileNotFoundException();
        if (TextUtils.isEmpty(fileKey)) {
            fileKey = "head";
        }
        // Every request carries a fixed form field "module" set to "head", and the file goes out
        // as application/octet-stream under fileKey with its own file name.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("module", "head")
                .addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));

        // data is sent only when non-empty, as a plain form field named "data".
        if (!TextUtils.isEmpty(data)) {
            builder.addFormDataPart("data", data);
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url).post(builder.build());
        if (!TextUtils.isEmpty(cookie)) {
            requestBuilder.header("Cookie", cookie);
        }
        Request request = requestBuilder.build();
        try {
            // A new client with 50000 ms (50 s) connect and read timeouts is built for each call.
            final Response response = new OkHttpClient().newBuilder()
                    .connectTimeout(50000, TimeUnit.MILLISECONDS)
                    .readTimeout(50000, TimeUnit.MILLISECONDS)
                    .build().newCall(request).execute();
            // the body can only be read once
            final String responseValue = response.body().string();
            Logger.t(TAG).i("uploadFile: response->code=" + response.code() + "->msg=" + responseValue);
            // The body text was read before this check so it is logged for failures too; a 2xx
            // code yields {"true", body text}.
            if (response.isSuccessful()) {
                Logger.t(TAG).i("uploadFile->isSuccessful->response->" + responseValue);
                return new String[]{"true", responseValue};
            }
        } catch (final Exception e) {
            Logger.t(TAG).e("upload IOException :\n" + e.getMessage());
        }
        // Reached on a non-2xx response or any exception.
        return new String[]{"false", "{\"msg\":\"upload file fail\"}"};
    }


    public static void uploadFile(final UploadData uploadData, FileUploadObserver<ResponseBody> uploadFileObserver) {
        File needUploadFile = null;

        // The compressed file is used only when its path is non-empty and the file exists;
        // otherwise getFilePath is used.
        if (!TextUtils.isEmpty(uploadData.getCompressFilePath())) {
            final File compressFile = new File(uploadData.getCompressFilePath());
            if (compressFile.exists()) {
                needUploadFile = compressFile;
            }
        }

        if (needUploadFile == null) {
            needUploadFile = new File(uploadData.getFilePath());
        }

        // A missing file is reported through onUpLoadFail and no request is made.
        if (!needUploadFile.exists()) {
            uploadFileObserver.onUpLoadFail(new Exception("file is not exists"));
            return;
        }
        try {
            // Starts empty so an absent headers string still passes a non-null map; unlike
            // getHeaderMap, this parses headers fresh and ignores a map set through setHeaderMap.
            Map<String, String> headerMap = new HashMap<>();
            if (!TextUtils.isEmpty(uploadData.getHeaders())) {
                //noinspection unchecked
                headerMap = (Map<String, String>) JSON.parse(uploadData.getHeaders());
            }
            RetrofitClient.getInstance()
                    .upLoadFile(uploadData.getServer(), needUploadFile, uploadData.getFileParamName(), uploadData.getReqDataJson(), headerMap, uploadFileObserver);
        } catch (Exception e) {
            // A header parse failure or a failure in the upload call is printed and reported to
            // the observer.
            e.printStackTrace();
            uploadFileObserver.onUpLoadFail(e);
        }
    }


}
