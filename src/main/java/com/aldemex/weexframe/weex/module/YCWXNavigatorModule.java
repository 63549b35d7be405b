/*
 * Replaces Weex's navigator push and pop so pages open in WXPageActivity and can close several
 * levels at once. push first lets a registered nav-bar setter handle the call; otherwise openJS
 * and createIntent build an intent carrying the URL, instance id, common params, the push params
 * and the status bar colour, start it for result, and may then finish the current page. pop
 * finishes the current activity. Both paths record closeLevel - 1 under CLOSE_PAGE_COUNT through
 * setBackResult when closeLevel exceeds 1, and answer JS with the strings WX_SUCCESS or WX_FAILED.
 */
package com.aldemex.weexframe.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.weexframe.weex.view.YCWeexFragment;
import com.wx.aldemex.core.WeexCoreManager;
import com.wx.aldemex.core.activity.WXBaseActivity;
import com.wx.aldemex.core.activity.WXPageActivity;
import com.wx.aldemex.core.module.SDCardDebugHelper;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.appfram.navigator.WXNavigatorModule;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.utils.WXLogUtils;

public class YCWXNavigatorModule extends WXNavigatorModule {

    private final static String TAG = "Navigator";
    /**
     * Category added to every intent that createIntent builds.
     */
    private static final String WEEX = "com.taobao.android.intent.category.WEEX";
    private static final String URL = "url";
    private static final String INSTANCE_ID = "instanceId";

    @Override
    @JSMethod(uiThread = true)
    public void push(String param, JSCallback callback) {
        if (TextUtils.isEmpty(param)) {
            invokeCallback(callback, "WX_FAILED");
            return;
        }
        // A setter that returns true has handled the navigation, so nothing else is opened.
        if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().push(param)) {
            this.invokeCallback(callback, "WX_SUCCESS");
            return;
        }
        try {
            JSONObject params = JSON.parseObject(param);
            String url = params.getString(URL);
            // An empty url returns without invoking the callback.
            if (TextUtils.isEmpty(url))
                return;
            // Defaults to true when the key is absent.
            boolean animated = params.containsKey("animated") ? params.getBooleanValue("animated") : true;
            if (mWXSDKInstance.getContext() instanceof Activity) {

                // In SD card debug mode the url is rewritten by WeexCoreManager.getSdCardURL
                // before opening.
                if (SDCardDebugHelper.isSDCardDebug())
                    url = WeexCoreManager.getSdCardURL(url);
                openJS((Activity) mWXSDKInstance.getContext(), Uri.parse(url), callback, params, animated);
                // closeLevel counts pages to close including this one: 3 finishes this page and
                // records 2 as CLOSE_PAGE_COUNT, 1 finishes it with no count, and 0 or a missing
                // key keeps it open.
                int closeLevel = params.getIntValue("closeLevel");
                if (closeLevel <= 0)
                    return;
                if (mWXSDKInstance.getContext() instanceof WXPageActivity) {
                    WXPageActivity weexActivity = (WXPageActivity) mWXSDKInstance.getContext();
                    if (closeLevel > 1)
                        weexActivity.setBackResult("CLOSE_PAGE_COUNT", closeLevel - 1);
                    // The back result is set before finish so it is in place when the page closes.
                    weexActivity.setResultData();
                    weexActivity.finish();
                }
            } else
                invokeCallback(callback, "WX_FAILED");
        } catch (Exception e) {
            WXLogUtils.eTag(TAG, e);
            invokeCallback(callback, "WX_FAILED");
        }
    }

    @Override
    @JSMethod(uiThread = true)
    public void pop(String param, JSCallback callback) {
        if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().pop(param)) {
            this.invokeCallback(callback, "WX_SUCCESS");
            return;
        }
        Activity activity = null;
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            return;
        }
        activity = (Activity) mWXSDKInstance.getContext();

        // Stays 0 when param is missing or unparsable, otherwise at least 1; for example
        // {"closeLevel":0} gives 1. The activity is finished either way, and only values above 1
        // record a count.
        int closeLevel = 0;
        try {
            JSONObject params = JSON.parseObject(param);
            if (params != null)
                closeLevel = Math.max(1, params.getIntValue("closeLevel"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is reported before the activity is finished.
        this.invokeCallback(callback, "WX_SUCCESS");
        if (mWXSDKInstance.getContext() instanceof WXBaseActivity) {
            if (closeLevel > 1)
                ((WXBaseActivity) mWXSDKInstance.getContext()).setBackResult("CLOSE_PAGE_COUNT", closeLevel - 1);
            ((WXBaseActivity) mWXSDKInstance.getContext()).setResultData();
        }
        activity.finish();
    }

    private void openJS(Activity activity, Uri uri, JSCallback callback, JSONObject params, boolean animated) {
        Intent intent;
        try {
            intent = createIntent((Activity) mWXSDKInstance.getContext(), uri, callback, params, animated);
            // Success is reported right after the start, not when the opened page returns.
            activity.startActivityForResult(intent, WXBaseActivity.WEEX_INSIDE_REQUEST_CODE);
            this.invokeCallback(callback, "WX_SUCCESS");
        } catch (Exception e) {
            WXLogUtils.eTag(TAG, e);
            this.invokeCallback(callback, "WX_FAILED");
        }
    }

    private Intent createIntent(Activity activity, Uri uri, JSCallback callback, JSONObject params, boolean animated) {
        try {
            String scheme = uri.getScheme();

            Uri.Builder builder = uri.buildUpon();
            if (TextUtils.isEmpty(scheme))
                builder.scheme("http");

            Intent intent = new Intent(mWXSDKInstance.getContext(), WXPageActivity.class);
            intent.setData(builder.build());
            intent.addCategory(WEEX);
            intent.putExtra(INSTANCE_ID, mWXSDKInstance.getInstanceId());
            Object commonParam;
            // Common params come from the hosting WXPageActivity, or else from the static
            // YCWeexFragment.
            if (mWXSDKInstance.getContext() instanceof WXPageActivity)
                commonParam = ((WXPageActivity) mWXSDKInstance.getContext()).getCommonParams();
            else
                commonParam = YCWeexFragment.getCommonParams();
            if (commonParam != null)
                intent.putExtra("COMMON_PARAMS_KEY", commonParam.toString());
            if (params != null) {
                intent.putExtra("WEEX_PAGE_CUSTOM_PARAMS_KEY", params.toString());
            }
            // Only a nonzero status colour is passed to the new page.
            if (WeexCoreManager.getStatusColor() != 0) {
                intent.putExtra("key_status_bar_color", WeexCoreManager.getStatusColor());
            }
            return intent;
        } catch (Exception e) {
            WXLogUtils.eTag(TAG, e);
            if (callback != null) {
                callback.invoke("WX_FAILED");
            }
            return null;
        }

    }

    /**
     * Does nothing when either the callback or the data is null.
     */
    private void invokeCallback(JSCallback callback, Object data) {
        if (callback != null && data != null) {
            callback.invoke(data);
        }

    }
}
