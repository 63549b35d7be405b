/*
 * Replaces the Weex navigator's push and pop. push opens the given URL in a new WXPageActivity,
 * passing along the current page's common params, the full push arguments and the app status bar
 * color. pop finishes the current page. Both can ask pages underneath to close as well: the count
 * of extra levels is stored with setBackResult under WEEX_INSIDE_CLOSE_PAGE_COUNT before
 * finishing. Pages are opened with startActivityForResult so that the page below can receive that
 * count. A registered activity nav bar setter is offered each call first.
 */
package com.wx.aldemex.core.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wx.aldemex.core.WeexCoreManager;
import com.wx.aldemex.core.activity.WXBaseActivity;
import com.wx.aldemex.core.activity.WXPageActivity;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.appfram.navigator.WXNavigatorModule;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.utils.WXLogUtils;

/**
 * 定制的导航器: 在 WXPageActivity 中打开 Weex 页面, 关闭时可以一次关闭多级页面
 * <pre>
 * navigator.push({"url": "...", "closeLevel": 0})
 * navigator.pop({"closeLevel": 1})
 * </pre>
 */
public class VKWXNavigatorModule extends WXNavigatorModule {

    private static final String TAG = "Navigator";
    private static final String WEEX = "com.taobao.android.intent.category.WEEX";
    private static final String URL = "url";
    private static final String INSTANCE_ID = "instanceId";
    private static final String CLOSE_LEVEL = "closeLevel";

    @Override
    @JSMethod(uiThread = true)
    public void push(String param, JSCallback callback) {
        // An empty argument fails at once, before the nav bar setter sees it.
        if (TextUtils.isEmpty(param)) {
            invokeCallback(callback, "WX_FAILED");
            return;
        }
        // When the nav bar setter handles the push itself, no activity is opened.
        if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().push(param)) {
            invokeCallback(callback, "WX_SUCCESS");
            return;
        }
        try {
            JSONObject params = JSON.parseObject(param);
            String url = params.getString(URL);
            if (TextUtils.isEmpty(url)) {
                invokeCallback(callback, "WX_FAILED");
                return;
            }
            // Opening a page needs an activity context to start from.
            if (!(mWXSDKInstance.getContext() instanceof Activity)) {
                invokeCallback(callback, "WX_FAILED");
                return;
            }
            Activity activity = (Activity) mWXSDKInstance.getContext();
            // In SD card debug mode, WeexCoreManager rewrites the address before it is parsed.
            if (SDCardDebugHelper.isSDCardDebug()) {
                url = WeexCoreManager.getSdCardURL(url);
            }
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            // An address without a scheme is given http.
            if (TextUtils.isEmpty(uri.getScheme())) {
                builder.scheme("http");
            }
            Intent intent = new Intent(activity, WXPageActivity.class);
            intent.setData(builder.build());
            intent.addCategory(WEEX);
            intent.putExtra(INSTANCE_ID, mWXSDKInstance.getInstanceId());
            // Common params travel as a string, and the new WXPageActivity parses them back into
            // JSON.
            if (activity instanceof WXPageActivity && ((WXPageActivity) activity).getCommonParams() != null) {
                intent.putExtra("COMMON_PARAMS_KEY", ((WXPageActivity) activity).getCommonParams().toString());
            }
            // The whole push argument is passed on, including url and closeLevel.
            intent.putExtra("WEEX_PAGE_CUSTOM_PARAMS_KEY", params.toString());
            // Zero means no status color was set, so the extra is left out and the new page keeps
            // its default color.
            if (WeexCoreManager.getStatusColor() != 0) {
                intent.putExtra("key_status_bar_color", WeexCoreManager.getStatusColor());
            }
            // Started for a result under WEEX_INSIDE_REQUEST_CODE so that a back result set by the
            // new page comes back here.
            activity.startActivityForResult(intent, WXBaseActivity.WEEX_INSIDE_REQUEST_CODE);
            // Success is reported once the page has started, before this page is closed.
            invokeCallback(callback, "WX_SUCCESS");

            // closeLevel N: 打开新页面后关闭当前页面, 并让下面的页面再关闭 N-1 级
            int closeLevel = params.getIntValue(CLOSE_LEVEL);
            // Pages that are not a WXBaseActivity cannot carry the count, so closeLevel is ignored
            // for them.
            if (closeLevel > 0 && activity instanceof WXBaseActivity) {
                WXBaseActivity weexActivity = (WXBaseActivity) activity;
                // Example: closeLevel 3 stores 2 as the back count, while closeLevel 1 stores
                // nothing and only this page finishes.
                if (closeLevel > 1) {
                    weexActivity.setBackResult(WXBaseActivity.WEEX_INSIDE_CLOSE_PAGE_COUNT, closeLevel - 1);
                }
                // The result is set before finish so that it is delivered with this page's
                // closing.
                weexActivity.setResultData();
                weexActivity.finish();
            }
        } catch (Exception e) {
            WXLogUtils.eTag(TAG, e);
            // Any parse or start failure, such as an argument that is not a JSON object, reports
            // failure.
            invokeCallback(callback, "WX_FAILED");
        }
    }

    @Override
    @JSMethod(uiThread = true)
    public void pop(String param, JSCallback callback) {
        // As with push, a pop handled by the nav bar setter leaves the activity open.
        if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().pop(param)) {
            invokeCallback(callback, "WX_SUCCESS");
            return;
        }
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            invokeCallback(callback, "WX_FAILED");
            return;
        }
        Activity activity = (Activity) mWXSDKInstance.getContext();
        // Stays 0 when the argument is null or not JSON; a parsed object gives at least 1, so {}
        // and closeLevel 0 both mean 1.
        int closeLevel = 0;
        try {
            JSONObject params = JSON.parseObject(param);
            if (params != null) {
                closeLevel = Math.max(1, params.getIntValue(CLOSE_LEVEL));
            }
        } catch (Exception e) {
            // A bad argument is only logged, and the page still closes.
            WXLogUtils.eTag(TAG, e);
        }
        // Success is reported before the page finishes, whatever the argument.
        invokeCallback(callback, "WX_SUCCESS");
        if (activity instanceof WXBaseActivity) {
            // Example: closeLevel 4 leaves 3 as the back count, while 0 or 1 leave none.
            if (closeLevel > 1) {
                ((WXBaseActivity) activity).setBackResult(WXBaseActivity.WEEX_INSIDE_CLOSE_PAGE_COUNT, closeLevel - 1);
            }
            ((WXBaseActivity) activity).setResultData();
        }
        // Any activity finishes, even one that cannot pass on a close count.
        activity.finish();
    }

    private void invokeCallback(JSCallback callback, Object data) {
        // A null callback means the page asked for no answer.
        if (callback != null && data != null) {
            callback.invoke(data);
        }
    }
}
