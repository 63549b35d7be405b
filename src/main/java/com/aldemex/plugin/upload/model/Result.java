/*
 * Carries one upload outcome: res is 1 on success and 0 on error, together with the parsed
 * response JSON or an error message.
 */
package com.aldemex.plugin.upload.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class Result {


    /**
     * res : 0/1 1 表示成功
     * returnJson : 返回的 json
     * msg : 错误信息
     */

    public int res;
    /**
     * Starts as an empty JSONObject, so it stays non-null when success gets empty or unparsable
     * text and when error is used.
     */
    public Object returnJson = new JSONObject();
    public String msg;

    public static Result success(final String returnJson) {
        final Result result = new Result();
        result.res = 1;

        if (!TextUtils.isEmpty(returnJson)) {
            try {
                result.returnJson = JSON.parseObject(returnJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Result error(final String error) {
        final Result result = new Result();
        result.res = 0;
        result.msg = error;
        return result;
    }
}
