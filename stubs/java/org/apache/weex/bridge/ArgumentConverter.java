// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Turns a value a page passes (text, number, JSON) into the type of a native parameter.
 */
public final class ArgumentConverter {

    private ArgumentConverter() {
    }

    public static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return defaultValue(type);
        }
        Class<?> boxed = box(type);
        if (boxed.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return value instanceof Map || value instanceof List ? JSON.toJSONString(value) : value.toString();
        }
        if (boxed == Boolean.class) {
            return Boolean.parseBoolean(value.toString().trim());
        }
        if (Number.class.isAssignableFrom(boxed) || boxed == Character.class) {
            return number(value, boxed);
        }
        String text = value instanceof String ? (String) value : JSON.toJSONString(value);
        if (type.isAssignableFrom(JSONObject.class)) {
            return JSON.parseObject(text);
        }
        if (type.isAssignableFrom(JSONArray.class)) {
            return JSON.parseArray(text);
        }
        return JSON.parseObject(text, type);
    }

    private static Object number(Object value, Class<?> boxed) {
        double number = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
        if (boxed == Integer.class) {
            return (int) number;
        }
        if (boxed == Long.class) {
            return (long) number;
        }
        if (boxed == Float.class) {
            return (float) number;
        }
        if (boxed == Short.class) {
            return (short) number;
        }
        if (boxed == Byte.class) {
            return (byte) number;
        }
        if (boxed == Character.class) {
            return (char) number;
        }
        return number;
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        return number(0, box(type));
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
