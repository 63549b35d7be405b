/*
 * A Weex component whose host view is a PDFView. Script code calls openPDF with an asset, HTTP(S)
 * or local path. Asset and local paths are rendered directly, while web URLs are first downloaded
 * into the app's files directory through PDFDownloadExecutor and then rendered as a local file.
 * Every path reports to the same JSCallback with a JSON object whose res is 1 when a page change
 * is reported and 0 on a page or download error.
 */
package com.aldemex.plugin.pdfreader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.orhanobut.logger.Logger;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.pdfreader.download.FileCallback;
import com.aldemex.plugin.pdfreader.download.PDFDownloadExecutor;

import java.io.File;

import okhttp3.Response;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

public class PDFReaderComponent extends WXComponent<PDFView> {
    /**
     * Set when the host view is created. loadNet needs it for the files directory, so it is null
     * until then.
     */
    private Context mContext;

    public PDFReaderComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected PDFView initComponentHostView(@NonNull Context context) {
        mContext = context;
        return  (PDFView) View.inflate(context, R.layout.pdf_view, null);
    }

    @JSMethod
    public void close() {}

    @JSMethod
    public void openView(boolean isExpand) {}

    @JSMethod
    public void openPDF(String path, final JSCallback callback) {
        PDFView pdfView = getHostView();
        // With no host view or an empty path, it returns without invoking the callback.
        if (pdfView == null || TextUtils.isEmpty(path)) {
            return;
        }
        final JSONObject resJsonObj = new JSONObject();
        // The prefix checks run in order, and any string that is not an asset or web path is
        // treated as a filesystem path.
        if (path.startsWith("file:///android_assets/")) {
            loadAssets(pdfView, path, callback, resJsonObj);
        } else if (path.startsWith("https://") || path.startsWith("http://")) {
            loadNet(pdfView, path, callback, resJsonObj);
        } else {
            loadFile(pdfView, path, callback, resJsonObj);
        }
    }

    private void loadFile(final PDFView pdfView, String path, final JSCallback callback, final JSONObject resJsonObj) {
        File pdf = new File(path);
        // The view starts at the first page, renders annotations, scrolls vertically and uses a
        // spacing of 10 between pages. load starts rendering, and the listeners fire later.
        pdfView.fromFile(pdf).defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // The same resJsonObj is reused, so its res key is overwritten on each
                        // event.
                        resJsonObj.put("res", 1);
                        callback.invoke(resJsonObj);
                    }
                })
                .enableAnnotationRendering(true).swipeHorizontal(false).spacing(10)
                .onPageError(new OnPageErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onPageError(int page, Throwable t) {
                        resJsonObj.put("res", 0);
                        callback.invoke(resJsonObj);
                    }
                }).load();
    }

    private void loadNet(final PDFView pdfView, String path, final JSCallback callback, final JSONObject resJsonObj) {
        // The cached file is named by the salted MD5 of the URL, so the same URL always maps to
        // the same path under getFilesDir.
        String fileName = MD5Util.encrypt(path);
        String savePdfFileDir = mContext.getFilesDir().getAbsolutePath();
        final String savePdfFilePath = savePdfFileDir + File.separator + fileName;
        PDFDownloadExecutor.getInstance().addDownloadFile(path, savePdfFilePath, new FileCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void beforeDownload() {

            }

            @Override
            public void onSuccess(Response response) {
                // On success, the downloaded file is rendered through loadFile, which reports to
                // the same callback.
                loadFile(pdfView, savePdfFilePath, callback, resJsonObj);
            }

            @Override
            public void downloadProgress(long total, long progress) {

            }

            @Override
            public boolean onError(int code, int errorType, Exception e) {
                Logger.i("downloadFile 下载失败:" + e.getMessage() );
                resJsonObj.put("res", 0);
                callback.invoke(resJsonObj);
                // Returns false after reporting res 0 to the script.
                return false;
            }
        });
    }

    private void loadAssets(PDFView pdfView, String path, final JSCallback callback, final JSONObject resJsonObj) {
        String dirName= "file:///android_assets/";
        String fileName = path.substring(dirName.length());
        pdfView.fromAsset(fileName).defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        resJsonObj.put("res", 1);
                        callback.invoke(resJsonObj);
                    }
                })
                .enableAnnotationRendering(true).swipeHorizontal(false).spacing(10)
                .onPageError(new OnPageErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onPageError(int page, Throwable t) {
                        resJsonObj.put("res", 0);
                        callback.invoke(resJsonObj);
                    }
                }).load();
    }
}
