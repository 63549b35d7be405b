/*
 * Hands a file to an installed app that can view it, downloading http and https addresses into the
 * cache first. previewFile picks between a local path and a background download, and both routes
 * end in openFile, which builds a FileProvider URI, looks up the MIME type from the extension and
 * starts a view intent. Every outcome goes back through resultData.
 */
package com.aldemex.plugin.officepreview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.plugin.officepreview.net.DownloadAsyncTask;
import com.aldemex.plugin.officepreview.provider.FilePreviewProvider;
import com.aldemex.plugin.officepreview.utils.FilePreviewUtils;

import java.io.File;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 文件预览：把文件（网络地址先下载到缓存）经 FilePreviewProvider 交给能打开它的应用
 * 回调 {"code":0,"path":本地路径} 已交给其他应用，{"code":1,"msg":...} 失败
 */
public class FilePreviewModule extends WXModule {

    @JSMethod(uiThread = true)
    public void previewFile(String url, final JSCallback callback) {
        if (TextUtils.isEmpty(url) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            resultData(callback, 1, "url is empty", null);
            return;
        }
        final Context context = mWXSDKInstance.getContext();
        // isNetworkUrl covers http and https only; anything else, such as a plain path, is opened
        // as a local file.
        if (!URLUtil.isNetworkUrl(url)) {
            openFile(context, new File(url), callback);
            return;
        }
        final File cacheDir = new File(context.getCacheDir(), "file_preview");
        // doInBackground downloads off the main thread, and onPostExecute continues on the main
        // thread, where the activity start and the callback happen.
        new DownloadAsyncTask() {
            @Override
            protected File doInBackground(String... params) {
                return downloadFile(params[0], cacheDir.getAbsolutePath());
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                // A null file from the download is reported as a failure without a path.
                if (file == null) {
                    resultData(callback, 1, "download failed", null);
                } else {
                    openFile(context, file, callback);
                }
            }
        }.execute(url);
    }

    private void openFile(Context context, File file, JSCallback callback) {
        // Directories and missing paths are rejected before a URI is built.
        if (!file.isFile()) {
            resultData(callback, 1, "file is not exist", null);
            return;
        }
        String authority = FilePreviewProvider.getAuthority(context);
        if (TextUtils.isEmpty(authority)) {
            resultData(callback, 1, "no file provider", null);
            return;
        }
        // The provider's content URI, with the read grant added below, lets the other app open the
        // file without a raw file path.
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilePreviewUtils.getFileType(file.getName()).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            resultData(callback, 0, "", file.getAbsolutePath());
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, the local path is still included in the failure
            // result.
            resultData(callback, 1, "no app can open this file", file.getAbsolutePath());
        }
    }

    private void resultData(JSCallback callback, int code, String msg, String path) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        // The path key is left out entirely when no path is known.
        if (path != null) {
            result.put("path", path);
        }
        callback.invoke(result);
    }
}
