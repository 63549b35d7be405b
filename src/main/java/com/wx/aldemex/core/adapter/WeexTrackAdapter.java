/*
 * Forwards Weex user-tracking reports to a TrackWeexListener. commit dispatches on the type string
 * to page-in, page-out or custom-event handling. The page handlers substitute "wxUnknown" when
 * there is no page name, and the event handler reduces arguments to plain strings. While listener
 * is null, nothing is forwarded.
 */
package com.wx.aldemex.core.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.wx.aldemex.core.TrackWeexListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.weex.adapter.IWXUserTrackAdapter;
import org.apache.weex.common.WXPerformance;

public class WeexTrackAdapter implements IWXUserTrackAdapter {


    /**
     * All three handlers call this without checking it themselves, relying on the null check in
     * commit.
     */
    private TrackWeexListener listener;

    @Override
    public void commit(Context context, String eventName, String type, WXPerformance wxPerformance, Map<String, Serializable> args) {
        // The event kind arrives in type; unknown kinds are silently dropped.
        if (type == null || null == listener)
            return;

        if ("WEEX_PAGE_TRACK_PAGE_IN".equals(type)) {
            //页面进入
            trackPageIn(context, wxPerformance);

        } else if ("WEEX_PAGE_TRACK_PAGE_OUT".equals(type)) {
            //页面离开
            trackPageOut(context, wxPerformance);
        } else if ("WEEX_PAGE_TRACK_EVENT".equals(type)) {
            //事件
            event(context, eventName, args);
        }
    }

    /**
     * Picks one of three listener overloads. Null args sends only the name. A map holding only
     * eventWeexTrackLabel sends that label, and nothing at all if the label is not a String. Any
     * other map is copied with only its String values, e.g. {a:"x", b:5} becomes {a:"x"}, and an
     * empty map sends an empty map.
     */
    private void event(Context context, String eventName, Map<String, Serializable> args) {
        if(args == null){//无参数
            listener.event(context, eventName);
        }else{
            int size = args.size();
            // A label alongside other keys takes the map branch, e.g. {eventWeexTrackLabel:"l",
            // k:"v"} is sent as a map containing both.
            if(size == 1 && args.containsKey("eventWeexTrackLabel")){//label
                Object labelObj = args.get("eventWeexTrackLabel");
                if(labelObj != null && labelObj instanceof String)
                    listener.event(context,eventName, ((String) labelObj));
            }else{  //map
                Map<String, String> argMap = new HashMap<>(size);
                Iterator<String> argKeys = args.keySet().iterator();
                while (argKeys.hasNext()){
                    String name = argKeys.next();
                    Object objVal = args.get(name);
                    if(objVal != null && objVal instanceof String)
                        argMap.put(name, ((String) objVal));
                }
                listener.event(context,eventName,argMap);
            }
        }
    }

    private void trackPageIn(Context context, WXPerformance wxPerformance) {
        // A null performance record, or a null or empty page name, is reported as "wxUnknown".
        String pageName = (wxPerformance == null ? null : wxPerformance.pageName);
        if (TextUtils.isEmpty(pageName))
            pageName = "wxUnknown";
        listener.pageIn(context,pageName);
    }

    private void trackPageOut(Context context,WXPerformance wxPerformance) {
        String pageName = (wxPerformance == null ? null : wxPerformance.pageName);
        if (TextUtils.isEmpty(pageName))
            pageName = "wxUnknown";
        listener.pageOut(context, pageName );
    }

}
