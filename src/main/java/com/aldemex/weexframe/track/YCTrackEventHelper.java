/*
 * Passes tracking events to UmengTrackManager. Only the attribute-map overload adds common
 * parameters: the selected park's id and name for the current user. These are built from
 * ParkHelper on first use and cached until resetTrackParams clears them after a park switch.
 */
package com.aldemex.weexframe.track;

import android.content.Context;

import com.bellelia.track.UmengTrackManager;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点: 事件交给友盟统计; 带属性的事件附上当前用户所在园区等公共埋点参数
 */
public class YCTrackEventHelper {

    private static final String KEY_PARK_ID = "parkId";
    private static final String KEY_PARK_NAME = "parkName";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile YCTrackEventHelper instance;

    //公共埋点参数, 切换园区后重新生成
    private Map<String, String> trackParams;

    private YCTrackEventHelper() {
    }

    public static YCTrackEventHelper getInstance() {
        if (instance == null) {
            synchronized (YCTrackEventHelper.class) {
                if (instance == null) {
                    instance = new YCTrackEventHelper();
                }
            }
        }
        return instance;
    }

    public void event(Context context, String eventId) {
        if (context == null) {
            return;
        }
        UmengTrackManager.event(context, eventId);
    }

    public void event(Context context, String eventId, String label) {
        if (context == null) {
            return;
        }
        UmengTrackManager.event(context, eventId, label);
    }

    public void event(Context context, String eventId, Map<String, String> attributes) {
        if (context == null) {
            return;
        }
        // Works on a copy, so caller attributes never change the cache. Attributes are put last,
        // so a caller key such as "parkId" overrides the common value.
        Map<String, String> map = new HashMap<>(getTrackParams());
        if (attributes != null) {
            map.putAll(attributes);
        }
        UmengTrackManager.event(context, eventId, map);
    }

    /**
     * 切换园区后重置公共埋点参数
     */
    public synchronized void resetTrackParams() {
        trackParams = null;
    }

    /**
     * Synchronized with resetTrackParams so a reset cannot interleave with a rebuild. With no
     * selected park the empty map is still cached, and the lookup waits for the next reset.
     */
    private synchronized Map<String, String> getTrackParams() {
        if (trackParams == null) {
            trackParams = new HashMap<>();
            ParkModule park = ParkHelper.getSelectPark(UserHelper.getUserId());
            if (park != null) {
                // A null id or name becomes "", so the map holds no null values.
                trackParams.put(KEY_PARK_ID, park.getId() == null ? "" : park.getId());
                trackParams.put(KEY_PARK_NAME, park.getCnName() == null ? "" : park.getCnName());
            }
        }
        return trackParams;
    }
}
