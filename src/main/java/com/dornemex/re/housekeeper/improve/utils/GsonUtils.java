/*
 * Thin wrappers around JsonUtils: Class-based parsing goes through JsonUtils.fromJson, while
 * Type-based parsing and serialisation use its shared mGson directly.
 */
package com.dornemex.re.housekeeper.improve.utils;

import com.dornemex.re.housekeeper.improve.common.retrofit.JsonUtils;

import java.lang.reflect.Type;

/**
 * Gson 工具类，与 {@link JsonUtils} 共用同一个 Gson
 */
public class GsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    /**
     * Use this overload for generic targets such as lists, whose element type a Class cannot
     * carry.
     */
    public static <T> T fromJson(String json, Type type) {
        return JsonUtils.mGson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return JsonUtils.mGson.toJson(object);
    }
}
