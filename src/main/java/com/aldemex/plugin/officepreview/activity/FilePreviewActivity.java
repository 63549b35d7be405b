/*
 * Shows one document in the app, taking its path and title from intent extras that show() sets.
 * onCreate rejects empty or unsupported paths. It downloads http(s) addresses into the app cache
 * on a DownloadAsyncTask and passes local or downloaded files to displayFile. displayFile creates
 * one SuperPreviewView whose failure callback hands the file to another app through a FileProvider
 * URI and ACTION_VIEW. Every failure ends in showMessage on the same text view, and onDestroy
 * cancels any pending download and stops the preview.
 */
package com.aldemex.plugin.officepreview.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.officepreview.net.DownloadAsyncTask;
import com.aldemex.plugin.officepreview.provider.FilePreviewProvider;
import com.aldemex.plugin.officepreview.utils.FilePreviewUtils;
import com.aldemex.plugin.officepreview.widget.SuperPreviewView;

import java.io.File;

/**
 * 文档预览：本地文件直接用 TBS 打开；网络地址先下载到缓存再打开；TBS 打不开时交给其他应用
 */
public class FilePreviewActivity extends MultiLanguageBaseAppCompatActivity {

    /**
     * Extra names shared by show() and onCreate; callers that build the intent themselves must use
     * the same keys.
     */
    public static final String KEY_FILE_PATH = "file_path";
    public static final String KEY_TITLE = "title";

    private SuperPreviewView previewView;
    private TextView messageView;
    private View progressView;
    private DownloadAsyncTask downloadTask;

    /**
     * @param path  本地路径或 http(s) 地址
     * @param title 标题，空时用文件名
     */
    public static void show(Context context, String path, String title) {
        Intent intent = new Intent(context, FilePreviewActivity.class);
        intent.putExtra(KEY_FILE_PATH, path);
        intent.putExtra(KEY_TITLE, title);
        // Starting an activity from a non-Activity context such as an Application requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugins_activity_file_preview);
        String path = getIntent().getStringExtra(KEY_FILE_PATH);
        // An empty title falls back to the file name derived from the path; the null check keeps a
        // missing path away from getFileNameFromUrl and leaves the title null.
        String title = getIntent().getStringExtra(KEY_TITLE);
        ((TextView) findViewById(R.id.plugins_file_preview_title)).setText(
                TextUtils.isEmpty(title) && path != null ? FilePreviewUtils.getFileNameFromUrl(path) : title);
        findViewById(R.id.plugins_file_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageView = findViewById(R.id.plugins_file_preview_message);
        progressView = findViewById(R.id.plugins_file_preview_progress);

        // Returning here leaves previewView null and starts no download, so onDestroy has nothing
        // to release.
        if (TextUtils.isEmpty(path) || !FilePreviewUtils.isFileSupport(path)) {
            showMessage("不支持预览此文件");
            return;
        }
        // Only http and https addresses are downloaded; any other string is treated as a local
        // path, and displayFile reports a missing file.
        if (URLUtil.isNetworkUrl(path)) {
            download(path);
        } else {
            displayFile(new File(path));
        }
    }

    private void download(String url) {
        progressView.setVisibility(View.VISIBLE);
        final File cacheDir = new File(getCacheDir(), "file_preview");
        downloadTask = new DownloadAsyncTask() {
            @Override
            protected File doInBackground(String... params) {
                // Runs on AsyncTask's background thread; a null result is read below as a failed
                // download.
                return downloadFile(params[0], cacheDir.getAbsolutePath());
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                progressView.setVisibility(View.GONE);
                // The spinner is hidden first; after that, a finishing activity gets no message
                // and no preview view.
                if (isFinishing()) {
                    return;
                }
                if (file == null) {
                    showMessage("文件下载失败");
                } else {
                    displayFile(file);
                }
            }
        };
        downloadTask.execute(url);
    }

    private void displayFile(File file) {
        if (!file.exists()) {
            showMessage("文件不存在");
            return;
        }
        // The preview view is created once and reused. It is added at index 0, behind the
        // container's existing children, so they stay on top.
        if (previewView == null) {
            previewView = new SuperPreviewView(this);
            ((ViewGroup) findViewById(R.id.plugins_file_preview_container)).addView(previewView, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            previewView.setCallback(new SuperPreviewView.Callback() {
                @Override
                public void onOpenFailed(File mFile) {
                    openWithOtherApp(mFile);
                }
            });
        }
        previewView.displayFile(file);
    }

    /**
     * 用 FilePreviewProvider 把文件交给能打开它的应用
     */
    private void openWithOtherApp(File file) {
        String authority = FilePreviewProvider.getAuthority(this);
        if (TextUtils.isEmpty(authority)) {
            showMessage("无法打开此文件");
            return;
        }
        // The content URI plus the read grant below lets the receiving app read the file without
        // access to this app's private storage.
        Uri uri = FileProvider.getUriForFile(this, authority, file);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilePreviewUtils.getFileType(file.getName()).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessage("没有可以打开此文件的应用");
        }
    }

    private void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the download thread, and under AsyncTask rules onPostExecute is
        // then not called, so no view is touched after destruction.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        if (previewView != null) {
            previewView.onStopDisplay();
        }
    }
}
