/*
 * Weex component wrapping a Tencent X5 WebView that sizes itself to its page. After each page
 * finishes loading, it asks the page for document.body.scrollHeight in CSS pixels, converts that
 * to device pixels for its own layout height, and fires "heightchange" with the CSS value. The
 * page loads whenever the src prop is set.
 */
package com.aldemex.ibp.component.web.x5;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随网页内容变化的 X5 网页：加载完成后量出网页高度，设为自己的高度并发出 "heightchange" 事件
 * 属性 src
 */
public class SelfAdaptingWebComponent extends WXComponent<WebView> {

    public SelfAdaptingWebComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WebView initComponentHostView(@NonNull Context context) {
        final WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Hidden because the view grows to the page's full height, leaving nothing to scroll.
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every page finish, so navigating inside the view measures again.
                measureContentHeight(view);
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

    private void measureContentHeight(final WebView webView) {
        webView.evaluateJavascript("document.body.scrollHeight", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                try {
                    // The script result comes back as text, for example "800"; a non-numeric
                    // result such as "null" throws and is logged.
                    float cssHeight = Float.parseFloat(value);
                    // CSS pixels times density: 800 at density 2.5 gives 2000 px, truncated toward
                    // zero.
                    int height = (int) (cssHeight * webView.getResources().getDisplayMetrics().density);
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    // Without existing layout params the height is left alone, but the event still
                    // fires.
                    if (params != null) {
                        params.height = height;
                        webView.setLayoutParams(params);
                    }
                    Map<String, Object> event = new HashMap<>();
                    // Reports CSS pixels, not device pixels, so JS gets the page's own units.
                    event.put("height", cssHeight);
                    fireEvent("heightchange", event);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (getHostView() != null) {
            getHostView().destroy();
        }
        super.destroy();
    }
}
