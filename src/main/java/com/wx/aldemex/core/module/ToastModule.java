/*
 * Exposes toast calls to Weex pages. showToast reads message, type and duration from its JSON
 * argument and shows them with the host WXBaseActivity's toast dialog. In any other context it
 * falls back to a plain short Android toast. hideToast closes that dialog.
 */
package com.wx.aldemex.core.module;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wx.aldemex.core.activity.WXBaseActivity;
import com.wx.aldemex.core.dialog.ToastCustomDialog;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;
import org.apache.weex.utils.WXLogUtils;

/**
 * 自定义toast模块
 * <pre>
 * toast.showToast({"message": "提示内容", "type": 0, "duration": 2})
 *   type: 0 普通, 1 提示, 2 成功, 3 错误, 4 加载中 (ToastCustomDialog.DIALOG_TYPE_*)
 *   duration: 显示秒数
 * toast.hideToast()
 * </pre>
 */
public class ToastModule extends WXModule {

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DURATION = "duration";

    @JSMethod(uiThread = true)
    public void showToast(String param) {
        // Defaults when the argument is empty: no message, the normal type and duration 0.
        String message = null;
        int type = ToastCustomDialog.DIALOG_TYPE_NORMAL;
        float duration = 0;
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject json = JSON.parseObject(param);
                message = json.getString(KEY_MESSAGE);
                // Missing keys read as 0, so an argument with only a message gives type 0 and
                // duration 0.
                type = json.getIntValue(KEY_TYPE);
                duration = json.getFloatValue(KEY_DURATION);
            } catch (Exception e) {
                WXLogUtils.e("[ToastModule] param parse error ", e);
                // Text that is not a JSON object is shown as the message itself.
                message = param;
            }
        }
        if (mWXSDKInstance.getContext() instanceof WXBaseActivity) {
            ((WXBaseActivity) mWXSDKInstance.getContext()).openToastDialog(message, type, duration);
        } else if (mWXSDKInstance.getContext() != null) {
            // The plain toast ignores type and duration, and shows empty text for a null message.
            Toast.makeText(mWXSDKInstance.getContext(), message == null ? "" : message, Toast.LENGTH_SHORT).show();
        }
    }

    @JSMethod(uiThread = true)
    public void hideToast() {
        // Outside a WXBaseActivity nothing is closed, because the fallback toast cannot be
        // dismissed here.
        if (mWXSDKInstance.getContext() instanceof WXBaseActivity) {
            ((WXBaseActivity) mWXSDKInstance.getContext()).closeToastDialog("hideToast");
        }
    }
}
