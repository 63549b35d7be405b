/*
 * Implements weex's IWebView as a WebView with a centred ProgressBar inside a FrameLayout. All
 * three are built on the first getView call, which also registers the instance on the default
 * EventBus. Page start shows the spinner when showLoading allows, page finish always hides it, and
 * titles and main-frame errors go to the listeners weex supplies. When a page asks for a file, the
 * chooser is started from the hosting activity and the WebView callback waits in filePathCallback.
 * It is answered when onUploadFileEvent delivers the matching result, and destroy unregisters from
 * EventBus and destroys the WebView.
 */
package com.aldemex.weexframe.weex.component.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.aldemex.weexframe.weex.WeexWebViewUploadFileEvent;

import org.apache.weex.ui.view.IWebView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * weex 的网页组件视图: 网页加载中显示进度, 页面事件和错误交给监听; 网页选择文件时打开系统选择器,
 * 选择结果由 weex 页面转发的 WeexWebViewUploadFileEvent 交回网页
 */
public class GardenerWXWebView implements IWebView {

    /**
     * Sent with the chooser intent and compared against incoming upload events, so results for
     * other requests are ignored.
     */
    private static final int REQUEST_CODE_CHOOSE_FILE = 0x5301;

    private final Context context;
    private FrameLayout rootView;
    private WebView webView;
    private ProgressBar progressBar;
    private boolean showLoading = true;
    private OnErrorListener onErrorListener;
    private OnPageListener onPageListener;
    /**
     * At most one pending chooser callback. It is held from onShowFileChooser until a result
     * arrives or a newer chooser replaces it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public GardenerWXWebView(Context context) {
        this.context = context;
    }

    @Override
    public View getView() {
        // Built once; later calls return the same root and do not register on EventBus a second
        // time.
        if (rootView == null) {
            rootView = new FrameLayout(context);
            webView = new WebView(context);
            rootView.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            progressBar = new ProgressBar(context);
            progressBar.setVisibility(View.GONE);
            rootView.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // initWebView relies on webView and progressBar already existing, since the clients it
            // installs touch both.
            initWebView();
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // showLoading only controls showing the spinner; onPageFinished hides it
                // regardless, so turning loading off mid-load still clears it.
                if (showLoading) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (onPageListener != null) {
                    onPageListener.onPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                if (onPageListener != null) {
                    onPageListener.onPageFinish(url, view.canGoBack(), view.canGoForward());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of subresources such as images are ignored. Only a main-frame failure
                // reaches the listener, with the fixed type "error".
                if (onErrorListener != null && request.isForMainFrame()) {
                    onErrorListener.onError("error", String.valueOf(error.getDescription()));
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (onPageListener != null) {
                    onPageListener.onReceivedTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // startActivityForResult needs an Activity. With any other context, returning
                // false tells WebView the chooser was not handled, and no callback is kept.
                if (!(context instanceof Activity)) {
                    return false;
                }
                // A callback for which true was returned must be answered. An earlier unanswered
                // one is given null, which WebView reads as a cancel, before it is replaced.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                try {
                    ((Activity) context).startActivityForResult(params.createIntent(), REQUEST_CODE_CHOOSE_FILE);
                } catch (Exception e) {
                    // If no activity can take the intent, the callback is dropped and false
                    // returned, so WebView is not left waiting on it.
                    filePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadFileEvent(WeexWebViewUploadFileEvent event) {
        // Ignores events for other request codes and events that arrive with nothing pending.
        // parseResult yields null for a cancelled result or missing data, which WebView reads as a
        // cancel.
        if (event.getRequestCode() != REQUEST_CODE_CHOOSE_FILE || filePathCallback == null) {
            return;
        }
        Uri[] result = WebChromeClient.FileChooserParams.parseResult(event.getResultCode(), event.getData());
        filePathCallback.onReceiveValue(result);
        // Cleared after delivery because a WebView file callback can be answered only once.
        filePathCallback = null;
    }

    @Override
    public void destroy() {
        // Checked because destroy can run without getView ever having registered the instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void loadUrl(String url) {
        // Before getView has run, webView is null, so navigation calls do nothing.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void goForward() {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
    }

    @Override
    public void setShowLoading(boolean shown) {
        showLoading = shown;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnPageListener(OnPageListener listener) {
        onPageListener = listener;
    }
}
