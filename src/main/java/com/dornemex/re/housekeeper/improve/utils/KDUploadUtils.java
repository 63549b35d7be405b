/*
 * Sends image files and file records to the server through the shared Retrofit service.
 * uploadImageFiles keeps only files that exist and are not empty. It compresses each one, filters
 * the compressed results the same way, and sends them in one multipart request through
 * uploadImageOb. It then hands the returned urls and ids to the callbacks. getUrlTransformer is a
 * separate stream step that turns file beans into a JSON form post. initDiskLruCache lazily opens
 * a disk cache in the upload_info cache directory.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.bean.SaveFileBean;
import com.dornemex.re.housekeeper.improve.common.bean.UploadFileBean;
import com.dornemex.re.housekeeper.improve.common.bean.UploadInfoBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class KDUploadUtils {

    private static final int RETYR_COUNT = 0;
    private static final int RETRY_INTERVAL_TIME = 3000;
    private static int retryCount;
    private static LruCache<String, UploadFileBean> uploadedFiles = new LruCache<>(30);
    /**
     * Disk cache cap for initDiskLruCache: 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final int MAX_SIZE = 10 * 1024 * 1024;
    private static DiskLruCache diskLruCache;

    public interface SuccessCallback {
        void onFinished(List<String> uploadUrl, ArrayList<String> ids);
    }

    public interface ErrorCallback {
        void onError(String error);
    }

    public static ObservableTransformer<List<UploadFileBean>, HttpResponse<List<SaveFileBean>>> getUrlTransformer() {
        return observable -> observable
                .flatMap(fileBeans -> {
                    // Beans that UploadInfoBean.parse rejects with null are dropped. Five input
                    // beans with two rejected give a list of three.
                    List<UploadInfoBean> filteredParamsList = new ArrayList<>();
                    for (UploadFileBean fileBean : fileBeans) {
                        UploadInfoBean uploadInfoBean = UploadInfoBean.parse(fileBean);
                        if (uploadInfoBean != null) {
                            filteredParamsList.add(uploadInfoBean);
                        }
                    }
                    return Observable.just(filteredParamsList);
                })
                .flatMap(uploadList -> {
                    // When every bean was dropped, the stream fails with an error instead of
                    // posting an empty list.
                    if (uploadList.isEmpty()) {
                        return Observable.error(new Throwable("上传文件出错"));
                    }
                    return Observable.just(GsonUtils.toJson(uploadList));
                }).flatMap(json -> {
                    // The whole list goes as one JSON string in a single "files" form field. The
                    // save call is switched onto a new-thread scheduler.
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("files", json);
                    return RetrofitManager.getService().saveFileInfo(builder.build())
                            .compose(SwitchSchedulers.applyNewThreadSchedulers());
                });
    }

    /**
     * Each file becomes a "files" part with type image/jpeg, whatever its content. A trailing
     * "file_length" field carries the count: three files give three parts and "3". No files give
     * zero parts and "0".
     */
    public static Observable<HttpResponse<List<SaveFileBean>>> uploadImageOb(File... files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            builder.addFormDataPart("files", file.getName(), requestBody);
        }
        builder.addFormDataPart("file_length", "" + files.length);
        return RetrofitManager.getService()
                .uploadImage(builder.build())
                .compose(SwitchSchedulers.applySchedulers());
    }

    /**
     * 上传图片文件
     *
     * @param successCallback 上传成功回调
     * @param errorCallback   上传失败回调
     * @param file            文件
     */
    public static void uploadImageFiles(SuccessCallback successCallback,
                                        ErrorCallback errorCallback,
                                        File... file) {
        // Missing and zero-length files are dropped first. If none remain, the success callback
        // gets two nulls and no request is made. Nothing is reported as an error in this case.
        List<File> existFiles = ListUtils.filterNotExistFile(Arrays.asList(file));
        if (ListUtils.isEmpty(existFiles)) {
            if (successCallback != null) {
                successCallback.onFinished(null, null);
            }
            return;
        }
        List<File> compressList = new ArrayList<>();
        // Each remaining path goes through SdcardBitmapUtil.getCompassPhotoPathNew, and the
        // returned path is wrapped as a new File.
        for (File f : existFiles) {
            String compassFileName = f.getAbsolutePath();
            compassFileName = SdcardBitmapUtil.getCompassPhotoPathNew(compassFileName, false);
            compressList.add(new File(compassFileName));
        }
        // The returned paths are checked again, because a compressed file may not exist or may be
        // empty. If none survive, the caller again gets success with nulls.
        List<File> existCompressList = ListUtils.filterNotExistFile(compressList);
        if (existCompressList.size() == 0) {
            if (successCallback != null) {
                successCallback.onFinished(null, null);
            }
            return;
        }

        File[] fileArray = existCompressList.toArray(new File[existCompressList.size()]);
        uploadImageOb(fileArray)
                .subscribe(new BaseObserver<List<SaveFileBean>>() {
                    @Override
                    protected void onSuccess(List<SaveFileBean> saveFileBeans) {
                        // urls and ids are filled in the same loop, so index i of both lists
                        // refers to the same saved file. An empty or null result goes to the error
                        // callback, not the success callback.
                        if (!ListUtils.isEmpty(saveFileBeans)) {
                            ArrayList<String> urls = new ArrayList<>();
                            ArrayList<String> ids = new ArrayList<>();
                            for (SaveFileBean fileBean : saveFileBeans) {
                                urls.add(fileBean.url);
                                ids.add(fileBean.id);
                            }
                            if (successCallback != null) {
                                successCallback.onFinished(urls, ids);
                            }
                        } else {
                            if (errorCallback != null) {
                                errorCallback.onError("图片上传失败,无法获取ID");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The base handling in super runs first, then the error callback gets the
                        // message with a fixed prefix.
                        super.onFailure(code, message);
                        if (errorCallback != null) {
                            errorCallback.onError("图片上传失败:" + message);
                        }
                    }
                });
    }

    /**
     * A new cache is opened only when none exists or the old one is closed. The version is 1 and
     * each entry holds one value. On IOException the stack trace is printed and the field keeps
     * its earlier null or closed value.
     */
    private static void initDiskLruCache() {
        if (diskLruCache == null || diskLruCache.isClosed()) {
            try {
                File diskLruFile = new File(FilePathUtils.getCacheDir("upload_info"));
                if (!diskLruFile.exists()) {
                    diskLruFile.mkdirs();
                }
                diskLruCache = DiskLruCache.open(
                        diskLruFile,
                        1, 1,
                        MAX_SIZE);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing KDUploadUtils instance.
     */
    public class ResultBean {
        ArrayList<String> ids;
        ArrayList<String> urls;
    }
}
