/*
 * Reads and writes per-park switches through SPManager, using keys built from the park id and the
 * item number. Example: parkId "p1" and item 8 give the key "park_comm_config_p1_8". A null parkId
 * becomes "null" inside the key.
 */
package com.aldemex.weexframe.cache;

import android.text.TextUtils;

import com.bellelia.share.SPManager;

/**
 * 园区首页配置开关的本地缓存, 按园区和配置项(8: banner, 9: 服务分类)各存一份配置值
 */
public class ParkCommConfig {

    private static final String KEY_PREFIX = "park_comm_config_";

    private static final String VALUE_ON = "on";

    /**
     * 配置值为 on 时开启, 空值或其他值视为关闭
     */
    public static boolean isEnabled(String value) {
        // Case-insensitive: "on" and "ON" give true, while "", null and "off" give false.
        return !TextUtils.isEmpty(value) && VALUE_ON.equalsIgnoreCase(value);
    }

    public static void setItemEnable(String parkId, int item, String value) {
        // Null is stored as "", so reading it back later gives disabled.
        SPManager.getInstance().putString(getKey(parkId, item), value == null ? "" : value);
    }

    public static boolean isItemEnable(String parkId, int item) {
        // A key that was never written reads as "", which means disabled.
        return isEnabled(SPManager.getInstance().getString(getKey(parkId, item), ""));
    }

    private static String getKey(String parkId, int item) {
        return KEY_PREFIX + parkId + "_" + item;
    }
}
