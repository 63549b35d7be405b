/*
 * Builds an UploadData from a JSON string with fastjson, binding object keys to its bean
 * properties.
 */
package com.aldemex.plugin.upload.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aldemex.plugin.upload.model.UploadData;

public class DataTransformer {


    public static UploadData getBeanFromJsonStr(final String jsonStr) {
        return JSON.parseObject(jsonStr, new TypeReference<UploadData>() {
        });
    }


}
