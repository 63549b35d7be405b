package com.aldemex.plugin.base64;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * Base64 编解码，结果 {"code":0,"data":"...","msg":""}，code 1 为失败
 */
public class Base64Module extends WXModule {

    /**
     * UTF-8 文本编码为 Base64（不换行）
     */
    @JSMethod(uiThread = false)
    public void encode(String text, JSCallback callback) {
        if (text == null) {
            resultData(callback, 1, "", "text is null");
            return;
        }
        resultData(callback, 0, Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "");
    }

    /**
     * Base64 解码为 UTF-8 文本
     */
    @JSMethod(uiThread = false)
    public void decode(String base64, JSCallback callback) {
        if (TextUtils.isEmpty(base64)) {
            resultData(callback, 1, "", "base64 is empty");
            return;
        }
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            resultData(callback, 0, new String(data, StandardCharsets.UTF_8), "");
        } catch (IllegalArgumentException e) {
            resultData(callback, 1, "", "Base64 decode failed");
        }
    }

    /**
     * 本地文件内容编码为 Base64
     */
    @JSMethod(uiThread = false)
    public void fileToBase64(String path, JSCallback callback) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            resultData(callback, 1, "", "file is not exist");
            return;
        }
        String base64 = FileUtil.getFileBase64(path);
        if (base64 == null) {
            resultData(callback, 1, "", "read file failed");
        } else {
            resultData(callback, 0, base64, "");
        }
    }

    private void resultData(JSCallback callback, int code, String data, String msg) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("data", data);
        result.put("msg", msg);
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
