/*
 * Weex module that lets JS upload files and reports outcomes back through JS callbacks as Result
 * objects. uploadLocalFile parses the JSON params into an UploadModel and hands it to
 * UploadFileClient with a WXUploadCallbackDelegate. uploadFile parses params into UploadData,
 * checks on an io thread whether the path is an image, compresses images with Luban first, and
 * sends every file through realUploadFile. The uploadFile callback is kept in jsCallbackMap and
 * the Rx subscriptions in disposables, which are disposed when the activity is destroyed.
 */
package com.aldemex.plugin.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.orhanobut.logger.Logger;
import com.aldemex.plugin.upload.beta.FileUploadObserver;
import com.aldemex.plugin.upload.core.UploadFileClient;
import com.aldemex.plugin.upload.model.Result;
import com.aldemex.plugin.upload.model.UploadData;
import com.aldemex.plugin.upload.model.UploadModel;
import com.aldemex.plugin.upload.net.UploadFileHelper;
import com.aldemex.plugin.upload.util.DataTransformer;
import com.aldemex.plugin.upload.util.UploadFileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

import top.zibin.luban.Luban;

public class WXUploadFileModule extends WXModule {

    private static final String TAG = "WXUploadFileModule";

    /**
     * Only key ever used in jsCallbackMap, so it holds at most one callback and each uploadFile
     * call replaces the previous one.
     */
    private final int REQUEST_UPLOAD_FILE = 0x66;

    // 按请求码保存的JS回调
    private SparseArray<JSCallback> jsCallbackMap;
    private CompositeDisposable disposables = null;


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Nothing to do if uploadFile never ran or added nothing; otherwise pending compression
        // and routing subscriptions are cancelled.
        if (disposables == null || disposables.size() == 0) {
            return;
        }
        if (!disposables.isDisposed()) {
            disposables.dispose();
            disposables.clear();
        }
    }

    @JSMethod(uiThread = true)
    public void uploadLocalFile(String params, JSCallback jsCallback) {
        Logger.t(TAG).i("uploadLocalFile: params=" + params);
        // Without an Activity context the call returns without invoking the callback.
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            return;
        }

        if (TextUtils.isEmpty(params)) {
            jsCallback.invokeAndKeepAlive(Result.error("Upload params cannot be null"));
            return;
        }

        // The try also covers the uploadFile call, so anything it throws synchronously is reported
        // with the same conversion message.
        try {
            UploadModel uploadModel = JSON.parseObject(params, new TypeReference<UploadModel>() {
            });
            UploadFileClient.getInstance(mWXSDKInstance.getContext()).uploadFile(uploadModel, new WXUploadCallbackDelegate(jsCallback));
        } catch (Exception e) {
            Log.d(TAG, "Convert json params to model failed", e);
            jsCallback.invokeAndKeepAlive(Result.error("Convert json params to model failed"));
        }
    }

    @JSMethod(uiThread = true)
    @SuppressLint("CheckResult")
    public void uploadFile(String params, JSCallback jsCallback) {
        Logger.t(TAG).i("uploadFile: params=" + params);

        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            return;
        }

        if (jsCallbackMap == null) {
            jsCallbackMap = new SparseArray<>();
        }
        // Stored before parsing; results of every pending upload go to whichever callback was
        // stored last.
        jsCallbackMap.put(REQUEST_UPLOAD_FILE, jsCallback);

        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        final UploadData uploadData = DataTransformer.getBeanFromJsonStr(params);

        Logger.t(TAG).i("after transfer->uploadData: " + uploadData.toString());

        // Emits the single file path; groupBy yields one group whose key says whether it is an
        // image, and routing runs on an io thread.
        disposables.add(Observable.just(uploadData.getFilePath())
                .groupBy(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String filePath) {
                        return UploadFileUtil.isImage(filePath);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<GroupedObservable<Boolean, String>>() {
                    @Override
                    public void accept(GroupedObservable<Boolean, String> result) throws Exception {
                        // Image group is compressed first; any other file is uploaded as given.
                        if (result.getKey()) {
                            handleImageFile(result, uploadData);
                        } else {
                            realUploadFile(uploadData);
                        }
                    }
                }));

    }

    @SuppressLint("CheckResult")
    private void handleImageFile(GroupedObservable<Boolean, String> result, final UploadData uploadData) throws IOException {
        disposables.add(result.flatMap(new Function<String, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(String filePath) throws Exception {
                // Runs inside flatMap on the background scheduler set below; each returned file is
                // emitted and uploaded.
                List<File> files = Luban.with(mWXSDKInstance.getContext())
                        .setTargetDir(UploadFileUtil.getCompressDirPath())
                        .load(filePath)
                        .get();
                return Observable.fromIterable(files);
            }
        }).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // When the returned file is the original itself, no compress path is set,
                        // so realUploadFile never deletes the user's file.
                        if (!file.getAbsolutePath().equals(uploadData.getFilePath())) {
                            uploadData.setCompressFilePath(file.getPath());
                        }
                        realUploadFile(uploadData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Result result = new Result();
                        result.res = 0;
                        result.msg = throwable.getMessage();
                        JSCallback callback = null;
                        if (jsCallbackMap != null) {
                            callback = jsCallbackMap.get(REQUEST_UPLOAD_FILE);
                        }

                        if (callback != null) {
                            callback.invokeAndKeepAlive(result);
                        }
                    }
                }));


    }


    /**
     * Sends uploadData through UploadFileHelper; on success or failure any compressed copy is
     * deleted first, then the result goes to the callback stored under REQUEST_UPLOAD_FILE, if one
     * is set.
     */
    private void realUploadFile(final UploadData uploadData) {
        UploadFileHelper.uploadFile(uploadData, new FileUploadObserver<ResponseBody>() {
            @Override
            public void onUpLoadSuccess(ResponseBody responseBody) {

                if (!TextUtils.isEmpty(uploadData.getCompressFilePath())) {
                    UploadFileUtil.deleteFileSafely(uploadData.getCompressFilePath());
                }

                try {
                    // string() consumes the body; an IOException here is only printed and JS
                    // receives no result.
                    String responseStr = responseBody.string();
                    Logger.t(TAG).i("onUpLoadSuccess: responseBody=" + responseStr);
                    Result result = new Result();
                    // res 1 marks success and carries the response parsed as JSON; failures use
                    // res 0 with the error message.
                    result.res = 1;
                    result.returnJson = JSON.parseObject(responseStr);


                    JSCallback callback = null;
                    if (jsCallbackMap != null) {
                        callback = jsCallbackMap.get(REQUEST_UPLOAD_FILE);
                    }

                    if (callback != null) {
                        callback.invokeAndKeepAlive(result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                if (!TextUtils.isEmpty(uploadData.getCompressFilePath())) {
                    UploadFileUtil.deleteFileSafely(uploadData.getCompressFilePath());
                }

                Logger.t(TAG).i("onUpLoadFail: msg" + e.getLocalizedMessage());
                Result result = new Result();
                result.res = 0;
                result.msg = e.getMessage();

                JSCallback callback = null;
                if (jsCallbackMap != null) {
                    callback = jsCallbackMap.get(REQUEST_UPLOAD_FILE);
                }

                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onProgress(int progress, long total) {
                // Progress is only logged, not passed to JS.
                Logger.t(TAG).i("onProgress: progress=" + progress);
            }
        });
    }

}
