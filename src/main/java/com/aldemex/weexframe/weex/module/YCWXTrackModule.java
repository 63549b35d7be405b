/*
 * Forwards analytics calls from JS: custom events go to YCTrackEventHelper with the instance's
 * context, and page start and end calls go to UmengTrackManager.
 */
package com.aldemex.weexframe.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.track.UmengTrackManager;
import com.aldemex.weexframe.track.YCTrackEventHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

public class YCWXTrackModule extends WXModule {
    @JSMethod(uiThread = true)
    public void event(String event_id) {
        // Events are dropped when there is no instance, no context or an empty event id.
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null || TextUtils.isEmpty(event_id))
            return;

        YCTrackEventHelper.getInstance().event(mWXSDKInstance.getContext(), event_id);
    }

    @JSMethod(uiThread = true)
    public void eventLabel(String event_id, String label) {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null || TextUtils.isEmpty(event_id)) return;

        YCTrackEventHelper.getInstance().event(mWXSDKInstance.getContext(), event_id, label);
    }

    @JSMethod(uiThread = true)
    public void eventAttribute(String event_id, Object map) {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null || TextUtils.isEmpty(event_id))
            return;

        try {
            Map<String, String> attributes = null;
            // Only a JSONObject is converted, each value read as a string and null values skipped,
            // e.g. {a:1, b:null} becomes {a="1"}; any other argument sends the event with null
            // attributes.
            if (map instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) map;
                attributes = new HashMap<>(jsonObject.size());
                for (String key : jsonObject.keySet()) {
                    String value = jsonObject.getString(key);
                    if (value == null) continue;
                    attributes.put(key, value);
                }
            }
            YCTrackEventHelper.getInstance().event(mWXSDKInstance.getContext(), event_id, attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void beginLogPageView(String pageName) {
        // A null or empty page name becomes wxUnknown, the same substitute endLogPageView uses, so
        // unnamed start and end calls still pair up.
        UmengTrackManager.onPageStart(TextUtils.isEmpty(pageName) ? "wxUnknown" : pageName);
    }

    @JSMethod(uiThread = true)
    public void endLogPageView(String pageName) {
        UmengTrackManager.onPageEnd(TextUtils.isEmpty(pageName) ? "wxUnknown" : pageName);
    }
}
