/*
 * Adds a key only for a non-null, non-empty value; a blank value leaves the map unchanged.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.text.TextUtils;

import java.util.Map;

public class MapUtils {

    public static void putString(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
