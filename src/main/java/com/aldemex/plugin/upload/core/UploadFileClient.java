/*
 * Entry point for core uploads: uploadFile checks the model on the calling thread, then runs an
 * UploadFileTask on a cached thread pool. The task posts progress, success and errors through a
 * main-thread executor. The singleton keeps the application context and both executors for its
 * lifetime.
 */
package com.aldemex.plugin.upload.core;

import android.content.Context;
import android.text.TextUtils;

import com.aldemex.plugin.upload.model.UploadModel;
import com.aldemex.plugin.upload.util.UploadFileUtil;

import java.util.concurrent.Executor;

public class UploadFileClient {

    static final String TAG = "vk-upload";
    static final String COMMON_CONTENT_TYPE = "application/octet-stream";

    private Context mApplicationContext;
    private Executor mUploadTaskExecutor;
    private Executor mCallbackExecutor;

    private static volatile UploadFileClient INSTANCE;

    /**
     * The lock is taken on every call; only the first caller's context is used, and later contexts
     * are ignored.
     */
    public static UploadFileClient getInstance(Context context) {
        synchronized (UploadFileClient.class) {
            if (null == INSTANCE) {
                INSTANCE = new UploadFileClient(context);
            }
        }
        return INSTANCE;
    }

    private UploadFileClient(Context context) {
        // Keeping the application context rather than the given one avoids holding an Activity for
        // the client's lifetime.
        mApplicationContext = context.getApplicationContext();
        //init UploadFileTask executor
        mUploadTaskExecutor = UploadExecutors.taskExecutor();
        //init callback executor
        mCallbackExecutor = UploadExecutors.mainExecutor();
    }

    Context getContext() {
        return mApplicationContext;
    }

    /**
     * Parameter errors are delivered synchronously on the caller's thread rather than through the
     * main-thread executor, and they are dropped when the callback is null. Failures inside the
     * task arrive later through the callback executor.
     */
    public void uploadFile(UploadModel uploadData, UploadCallback callback) {
        try {
            //check upload params
            checkUploadParamsLegal(uploadData);
            //start UploadFileTask
            mUploadTaskExecutor.execute(new UploadFileTask(this, uploadData, mCallbackExecutor,
                    callback));
        } catch (UploadException e) {
            if (null != callback) {
                callback.onError(e);
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure is thrown: URL, HTTP method, content,
     * content type, file existence for FILE, then the multipart fields.
     */
    private void checkUploadParamsLegal(UploadModel uploadData) throws UploadException {
        String url = uploadData.getURL();
        if (TextUtils.isEmpty(url)) {
            throw UploadException.error("Upload server url cannot be null");
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            throw UploadException.error("Upload server url must contain \"http\" or \"https\"");
        }
        String httpMethod = uploadData.getHttpMethod();
        if (TextUtils.isEmpty(httpMethod)) {
            throw UploadException.error("Upload HTTP method params cannot be null");
        }
        if (!UploadFileUtil.checkHttpMethodLegal(httpMethod)) {
            throw UploadException.error("Upload HTTP method must be \"POST\" or \"PUT\"");
        }
        if (TextUtils.isEmpty(uploadData.getContent())) {
            throw UploadException.error("Upload content cannot be null");
        }
        if (TextUtils.isEmpty(uploadData.getContentType())) {
            throw UploadException.error("Upload content type cannot be null");
        }
        if (!isSupportContentType(uploadData.getContentType())) {
            throw UploadException.error("\"contentType\" only support \"BASE64\"、\"TEXT\"、\"FILE\"");
        }
        if ("FILE".equalsIgnoreCase(uploadData.getContentType()) && !UploadFileUtil.isFileExists(uploadData.getContent())) {
            throw UploadException.error("file is not exit");
        }
        // Multipart uploads need a form field name, and TEXT or BASE64 uploads also need an
        // extension because their file name is built from it.
        if (uploadData.isMultipart()) {
            if (TextUtils.isEmpty(uploadData.getUploadKey())) {
                throw UploadException.error("file param name cannot be null");
            }
            if (isBase64OrTextType(uploadData.getContentType())) {
                if (TextUtils.isEmpty(uploadData.getNameExtension())) {
                    throw UploadException.error("nameExtension cannot be null");
                }
            }
        }
    }

    private boolean isBase64OrTextType(String type) {
        return "BASE64".equalsIgnoreCase(type) || "TEXT".equalsIgnoreCase(type);
    }

    private boolean isSupportContentType(String type) {
        return "FILE".equalsIgnoreCase(type)
                || "BASE64".equalsIgnoreCase(type)
                || "TEXT".equalsIgnoreCase(type);
    }
}
