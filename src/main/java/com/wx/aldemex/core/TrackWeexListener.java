/*
 * Defines the callbacks for reporting analytics: named events, optionally with a label or a string
 * map, plus page entry and exit keyed by page name.
 */
package com.wx.aldemex.core;

import android.content.Context;

import java.util.Map;

public interface TrackWeexListener {

    void event(Context context, String eventId);
    void event(Context context, String eventId, String eventLabel);
    void event(Context context, String eventId, Map<String, String> map);

    void pageIn(Context context, String pageName);

    void pageOut(Context context, String pageName);
}
