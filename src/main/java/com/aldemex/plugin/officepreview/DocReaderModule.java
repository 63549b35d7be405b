/*
 * Opens a document in the in-app preview screen after checking the url from the page's JSON and
 * its file type, then reports the outcome through the callback.
 */
package com.aldemex.plugin.officepreview;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.plugin.officepreview.activity.FilePreviewActivity;
import com.aldemex.plugin.officepreview.utils.FilePreviewUtils;
import com.aldemex.plugin.officepreview.utils.TBSInitTools;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 文档阅读：在应用内用 TBS 打开 word、excel、ppt、pdf、txt
 * {@code {"url": "本地路径或 http(s) 地址", "title": "标题"}}
 * 回调 {"code":0} 已打开预览，{"code":1,"msg":...} 参数错误或不支持的类型
 */
public class DocReaderModule extends WXModule {

    @JSMethod(uiThread = true)
    public void openDocument(String params, JSCallback callback) {
        String url = null;
        String title = null;
        try {
            JSONObject json = JSON.parseObject(params);
            url = json.getString("url");
            title = json.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing or unparsable params leave url null and end here with code 1.
        if (TextUtils.isEmpty(url)) {
            resultData(callback, 1, "url is empty");
            return;
        }
        if (!FilePreviewUtils.isFileSupport(url)) {
            resultData(callback, 1, "file type is not supported");
            return;
        }
        // TBSInitTools.init runs before every preview is shown.
        TBSInitTools.init(mWXSDKInstance.getContext());
        FilePreviewActivity.show(mWXSDKInstance.getContext(), url, title);
        // Code 0 is sent right after the preview screen is started, not after the document has
        // loaded.
        resultData(callback, 0, "");
    }

    /**
     * Both fields are always sent; msg is empty on success.
     */
    private void resultData(JSCallback callback, int code, String msg) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        callback.invoke(result);
    }
}
