/*
 * Holds one default Gson instance in a public static field and uses it to parse JSON text into a
 * given class.
 */
package com.dornemex.re.housekeeper.improve.common.retrofit;

import com.google.gson.Gson;

public class JsonUtils {
    public static Gson mGson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }
}
