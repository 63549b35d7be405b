/*
 * Reports whether a path given in JSON exists and whether it is a directory or a file, adding the
 * byte length for files. Results use code 0 for success and 1 for failure, always carry a message
 * string, and carry a data object only on success.
 */
package com.aldemex.weexframe.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;

import java.io.File;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class YCFileOperateModule extends WXModule {

    @JSMethod(uiThread = true)
    public void getFileInfo(String jsonStr, JSCallback jsCallback) {
        // Stays null when the JSON is malformed, null or lacks "path", so all of these produce the
        // params error below.
        String path = null;
        try {
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            path = jsonObject.getString("path");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path == null) {
            resultData(jsCallback, 1, YCResourcesUtil.getStringFromRes(R.string.params_error));
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            resultData(jsCallback, 1, YCResourcesUtil.getStringFromRes(R.string.yc_weex_file_not_exist));
            return;
        }
        JSONObject jsonResult = new JSONObject();
        if (file.isDirectory()) {
            jsonResult.put("type", "directory");
        } else {
            jsonResult.put("type", "file");
            // File.length() gives the size in bytes; directories get no length key.
            jsonResult.put("length", file.length());
        }
        resultData(jsCallback, 0, YCResourcesUtil.getStringFromRes(R.string.yc_weex_file_get_info_done), jsonResult);
    }

    private void resultData(JSCallback jsCallback, int code, String msg) {
        resultData(jsCallback, code, msg, null);
    }

    private void resultData(JSCallback jsCallback, int code, String msg, Object data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        // Error results omit the data key entirely rather than sending null.
        if (data != null) {
            result.put("data", data);
        }
        result.put("msg", msg);
        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }
}
