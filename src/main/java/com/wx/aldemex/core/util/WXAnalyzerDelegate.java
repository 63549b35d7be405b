/*
 * Receives the lifecycle and render events of a Weex page. Every lifecycle hook is empty, and
 * onWeexViewCreated hands back the view it was given. onException only writes the error code and
 * message to the Weex error log.
 */
package com.wx.aldemex.core.util;

import android.content.Context;
import android.view.View;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.utils.WXLogUtils;

/**
 * Weex 页面分析工具的入口. 应用没有集成分析工具, 页面视图原样返回, 只记录渲染异常
 */
public class WXAnalyzerDelegate {

    public WXAnalyzerDelegate(Context context) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * @return 要放进页面容器的视图
     */
    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Logging is the whole reaction: the instance is not touched and nothing is rethrown.
        WXLogUtils.e("weex render exception " + errCode + ": " + msg);
    }
}
