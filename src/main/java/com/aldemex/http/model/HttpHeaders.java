/*
 * Ordered header store that silently drops any pair with a null key or value.
 */
package com.aldemex.http.model;

import java.util.LinkedHashMap;

/**
 * 请求头, 按放入顺序保存
 */
public class HttpHeaders {

    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }
}
