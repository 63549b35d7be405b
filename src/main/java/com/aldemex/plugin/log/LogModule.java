/*
 * Exposes four logging calls to pages, one per level, each sending the message to Logger under the
 * caller's tag through whatever adapters are registered, such as the one LogHelper.init adds.
 */
package com.aldemex.plugin.log;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

/**
 * 页面写日志：log.d / i / w / e(tag, message)，经 Logger 输出
 */
public class LogModule extends WXModule {

    @JSMethod(uiThread = false)
    public void d(String tag, String message) {
        // A null message is logged as the text null rather than failing.
        Logger.t(tagOf(tag)).d(String.valueOf(message));
    }

    @JSMethod(uiThread = false)
    public void i(String tag, String message) {
        Logger.t(tagOf(tag)).i(String.valueOf(message));
    }

    @JSMethod(uiThread = false)
    public void w(String tag, String message) {
        Logger.t(tagOf(tag)).w(String.valueOf(message));
    }

    @JSMethod(uiThread = false)
    public void e(String tag, String message) {
        Logger.t(tagOf(tag)).e(String.valueOf(message));
    }

    private static String tagOf(String tag) {
        // An empty or missing tag becomes weex.
        return TextUtils.isEmpty(tag) ? "weex" : tag;
    }
}
