/*
 * Weex component that hosts an Android WebView. It routes the page's file-input requests to the
 * system picker through the hosting Activity and hands the chosen URIs back to the page.
 * chooseFile keeps the page's pending ValueCallback in filePathCallback until onActivityResult
 * answers it with REQUEST_CHOOSE_FILE, so only one chooser is pending at a time. The page loads
 * whenever the src prop is set; reload and goBack act on the same view.
 */
package com.aldemex.ibp.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 可上传文件的网页：网页中的 input type=file 打开系统文件选择器，选中的文件交回网页
 * 属性 src；方法 reload()、goBack()
 */
public class IBPFileWebViewComponent extends WXComponent<WebView> {

    /**
     * Request code used to recognise this component's picker result in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_FILE = 0x601;

    /**
     * Pending page callback. It must receive exactly one value, or the page's file input stays
     * stuck.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public IBPFileWebViewComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WebView initComponentHostView(@NonNull Context context) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // A plain WebViewClient keeps link navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView this component will answer the callback; false
                // tells it no chooser was shown.
                return chooseFile(callback, fileChooserParams);
            }
        });
        return webView;
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        if (getHostView() != null && src != null) {
            getHostView().loadUrl(src);
        }
    }

    @JSMethod
    public void reload() {
        getHostView().reload();
    }

    @JSMethod
    public void goBack() {
        if (getHostView().canGoBack()) {
            getHostView().goBack();
        }
    }

    private boolean chooseFile(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // startActivityForResult needs an Activity, so any other context reports that no chooser
        // was shown.
        if (!(getContext() instanceof Activity)) {
            return false;
        }
        if (filePathCallback != null) {
            // An earlier unanswered request is completed with null, meaning cancelled, before the
            // new one replaces it.
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = params.createIntent();
        // Multi-select is allowed only when the page asked for MODE_OPEN_MULTIPLE.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_CHOOSE_FILE);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or arriving with no pending request, are ignored.
        if (requestCode != REQUEST_CHOOSE_FILE || filePathCallback == null) {
            return;
        }
        // parseResult gives the chosen URIs, or null when the user cancelled; the callback is then
        // cleared so it is answered only once.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }

    @Override
    public void destroy() {
        if (getHostView() != null) {
            // The WebView is destroyed before the component, to release it.
            getHostView().destroy();
        }
        super.destroy();
    }
}
