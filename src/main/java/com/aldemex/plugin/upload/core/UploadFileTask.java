/*
 * Performs one upload on a worker thread. It asks the content handler for a body, wraps it to
 * report progress, and places it in a multipart form with extra text fields when required. It then
 * sends the request synchronously with OkHttp and reads the response as text. Every outcome and
 * each progress step goes to the callback executor, so UploadCallback methods run there rather
 * than on the upload thread.
 */
package com.aldemex.plugin.upload.core;

import android.util.Log;

import com.aldemex.plugin.upload.beta.OkHttpManager;
import com.aldemex.plugin.upload.model.UploadModel;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadFileTask implements Runnable, UploadProgressRequestBody.ProgressListener {
    private static final String TAG = "UploadFileTask";

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");
    private UploadModel mUploadData;
    private OkHttpClient mOkHttpClient;
    private UploadCallback mUploadCallback;
    private Executor mCallbackExecutor;
    private UploadContentHandler mUploadContentHandler;

    UploadFileTask(UploadFileClient client, UploadModel data, Executor callbackExecutor, UploadCallback callback) {
        mUploadData = data;
        mOkHttpClient = OkHttpManager.getInstance();
        mUploadCallback = callback;
        mCallbackExecutor = callbackExecutor;
        mUploadContentHandler = UploadContentHandler.create(data.getContentType(),
                client.getContext(), data);
    }

    @Override
    public void run() {
        // UploadException and runtime exceptions are both caught and reported, so onEnd still
        // runs and compressed files are deleted.
        try {
            if (null == mUploadContentHandler) {
                return;
            }
            mUploadContentHandler.onStart();

            RequestBody uploadBody = mUploadContentHandler.createRequestBody();
            if (null != uploadBody) {
                Response response = executeUploadRequest(uploadBody);
                // isSuccessful covers status codes 200 to 299. Any other status becomes an error
                // message built from the code and message, such as "404,Not Found".
                if (response.isSuccessful()) {
                    notifySuccess(readResponseData(response.body()));
                } else {
                    notifyError(UploadException.error(String.format("%s,%s", response.code(),
                            response.message())));
                }
            } else {
                notifyError(UploadException.error("no request body"));
            }
        } catch (UploadException e) {
            Log.d(TAG, "upload file failed", e);
            notifyError(e);
        } catch (RuntimeException e) {
            Log.d(TAG, "upload file failed", e);
            notifyError(UploadException.error(e.getMessage(), e));
        }
        // Cleanup runs after success or a caught exception. With a null handler the early return
        // inside try jumps past this line, avoiding a null dereference.
        mUploadContentHandler.onEnd();
    }

    /**
     * A null body yields an empty string; body.string() reads the whole body into memory, and an
     * IOException becomes an UploadException.
     */
    private String readResponseData(ResponseBody body) throws UploadException {
        String result = "";
        try {
            if (null != body) {
                result = body.string();
            }
        } catch (IOException e) {
            Log.i(TAG, "readResponseData failed", e);
            throw UploadException.error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * The runnable runs later on the callback executor, so onSuccess may fire after run has
     * already called onEnd.
     */
    private void notifySuccess(String result) {
        if (mUploadCallback != null) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mUploadCallback.onSuccess(result);
                }
            });
        }
    }

    private void notifyError(UploadException e) {
        if (mUploadCallback != null) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mUploadCallback.onError(e);
                }
            });
        }
    }

    private String generateFileName() {
        return mUploadContentHandler.getFileName();
    }

    private Response executeUploadRequest(RequestBody requestBody) throws UploadException {
        try {
            // Progress wrapping happens before the multipart step, so percentages count only the
            // content bytes and not the form boundaries or text fields.
            requestBody = new UploadProgressRequestBody(requestBody, this);
            if (mUploadData.isMultipart()) {
                requestBody = createMultipartBody(mUploadData.getUploadKey(),
                        generateFileName(),requestBody, mUploadData.getParts());
            }

            // The method comes from the model, which uploadFile limits to values that
            // checkHttpMethodLegal accepts. execute blocks this worker thread until the response
            // arrives.
            Request.Builder requestBuilder = new Request.Builder()
                    .method(mUploadData.getHttpMethod(), requestBody)
                    .url(mUploadData.getURL());
            addRequestHeaders(requestBuilder, mUploadData.getHeaders());
            Request request = requestBuilder.build();
            return mOkHttpClient.newCall(request).execute();
        } catch (IOException e) {
            Log.i(TAG, "executeUploadRequest failed", e);
            throw UploadException.error(e.getMessage(), e);
        }
    }

    /**
     * Headers are appended with addHeader, and a null or empty map adds none.
     */
    private static void addRequestHeaders(Request.Builder requestBuilder,
                                          Map<String, String> requestHeaders) {
        if (null != requestHeaders && requestHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The content part comes first under the given key and file name. Each extra field follows as
     * a text/plain part without a file name, in the map's iteration order.
     */
    private static MultipartBody createMultipartBody(String key, String fileName,
                                                     RequestBody file, Map<String, String> parts) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        builder.addPart(MultipartBody.Part.createFormData(key, fileName, file));

        if (null != parts && parts.size() > 0) {
            for (Map.Entry<String, String> entry : parts.entrySet()) {
                builder.addFormDataPart(entry.getKey(), null,
                        RequestBody.create(TEXT_PLAIN, entry.getValue()));
            }
        }
        return builder.build();
    }

    @Override
    public void onProgress(final int progress) {
        if (mUploadCallback != null) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mUploadCallback.onProgress(progress);
                }
            });
        }
    }
}
