/*
 * Embeds a web view in a Weex page through the IWebView interface. createWebView builds the view
 * in the constructor. initComponentHostView attaches the error and page listeners, which turn view
 * callbacks into Weex events, but only for events the page registered. The "src" and
 * "show-loading" properties go through setProperty to the view. Activity results are reposted on
 * the default EventBus as WeexWebViewUploadFileEvent.
 */
package com.aldemex.weexframe.weex.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.aldemex.weexframe.weex.WeexWebViewUploadFileEvent;
import com.aldemex.weexframe.weex.component.widget.GardenerWXWebView;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.ui.view.IWebView;
import org.apache.weex.utils.WXUtils;
import org.greenrobot.eventbus.EventBus;

@Component(lazyload = false)
public class GardenerWXWeb extends WXComponent {
    /**
     * 前进
     */
    public static final String GO_FORWARD = "goForward";
    /**
     * 后退
     */
    public static final String GO_BACK = "goBack";
    /**
     * 刷新
     */
    public static final String RELOAD = "reload";

    /**
     * Set once by createWebView during construction; every other member reaches it through
     * getWebView.
     */
    protected IWebView mWebView;

    public GardenerWXWeb(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // Called from the constructor so mWebView exists before initComponentHostView attaches
        // listeners. A subclass override of createWebView runs before that subclass's own field
        // initializers.
        createWebView();
    }

    protected void createWebView() {
        mWebView = new GardenerWXWebView(getContext());
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        // Passes the error to the private two-argument fireEvent below, which wraps it into an
        // "error" event.
        mWebView.setOnErrorListener(new IWebView.OnErrorListener() {
            @Override
            public void onError(String webError, Object error) {
                fireEvent(webError, error);
            }
        });

        mWebView.setOnPageListener(new IWebView.OnPageListener() {
            @Override
            public void onReceivedTitle(String title) {
                // The payload is built and fired only if the page registered this event.
                if (getBasicComponentData().getEvents().contains("receivedtitle")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("title", title);
                    // params is a Map, so this resolves to the inherited fireEvent(String, Map)
                    // rather than the private (String, Object) overload.
                    fireEvent("receivedtitle", params);
                }
            }

            @Override
            public void onPageStart(String url) {
                if (getBasicComponentData().getEvents().contains("pagestart")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    fireEvent("pagestart", params);
                }
            }

            @Override
            public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
                if (getBasicComponentData().getEvents().contains("pagefinish")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    params.put("canGoBack", canGoBack);
                    params.put("canGoForward", canGoForward);
                    // Sending the history flags lets the page know whether goBack and goForward
                    // have anywhere to go.
                    fireEvent("pagefinish", params);
                }
            }
        });
        // The IWebView's Android view becomes this component's host view.
        return mWebView.getView();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The base component is torn down first, then the web view is destroyed.
        getWebView().destroy();
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Both keys return true even when the value cannot be converted, so they never fall
        // through to super. All other keys are handled by the base class.
        switch (key) {
            case "show-loading":
                Boolean showLoading = WXUtils.getBoolean(param, null);
                if (showLoading != null) {
                    setShowLoading(showLoading);
                }
                return true;
            case "src":
                String url = WXUtils.getString(param, null);
                if (url != null) {
                    setUrl(url);
                }
                return true;

        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "show-loading")
    public void setShowLoading(boolean show) {
        getWebView().setShowLoading(show);
    }

    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        // Empty URLs are ignored. A URL that arrives before the host view exists is also dropped,
        // because nothing later reloads it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(url) || getHostView() == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // rewriteUri with type "web" lets the instance's URI adapter change the address before
            // it loads.
            loadUrl(getInstance().rewriteUri(Uri.parse(url), "web").toString());
        }
    }

    /**
     * Maps the goBack, goForward and reload strings to navigation; empty or unknown actions do
     * nothing.
     */
    public void setAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals(GO_BACK)) {
            goBack();
        } else if (action.equals(GO_FORWARD)) {
            goForward();
        } else if (action.equals(RELOAD)) {
            reload();
        }
    }

    /**
     * Inside this overload, fireEvent("error", params) passes a Map and so calls the inherited
     * method, not this one, which avoids recursion.
     */
    private void fireEvent(String errorType, Object error) {
        if (getBasicComponentData().getEvents().contains("error")) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", errorType);
            params.put("errorMsg", error);
            fireEvent("error", params);
        }
    }

    private void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    private void reload() {
        getWebView().reload();
    }

    private void goForward() {
        getWebView().goForward();
    }

    private void goBack() {
        getWebView().goBack();
    }

    private IWebView getWebView() {
        return mWebView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is reposted, whatever its request code; receiving and filtering it is up to
        // subscribers of WeexWebViewUploadFileEvent.
        EventBus.getDefault().post(new WeexWebViewUploadFileEvent(requestCode, resultCode, data));
    }
}
