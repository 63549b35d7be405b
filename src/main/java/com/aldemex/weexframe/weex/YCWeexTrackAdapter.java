/*
 * Weex user-track adapter whose commit accepts every event and does nothing with it, so tracking
 * calls from Weex go nowhere.
 */
package com.aldemex.weexframe.weex;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

import org.apache.weex.adapter.IWXUserTrackAdapter;
import org.apache.weex.common.WXPerformance;

public class YCWeexTrackAdapter implements IWXUserTrackAdapter {

    @Override
    public void commit(Context context, String eventId, final String type,
                       WXPerformance wxPerformance, Map<String, Serializable> params) {
    }
}
