/*
 * Helpers for rich-text HTML shown in a WebView. router decides where a tapped link goes.
 * setHyperlinkTargetSelf keeps links in the same page so they reach that handling.
 * replaceIFrameTag rewrites embedded iframes as video tags.
 */
package com.aldemex.weexframe.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本(公告、活动详情等 html)的链接跳转与内容处理
 */
public class RichUtils {

    private static final Pattern IFRAME_PATTERN = Pattern.compile(
            "<iframe[^>]*?src=[\"']([^\"']+)[\"'][^>]*>(.*?)</iframe>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * 富文本中的链接: 服务路由打开对应服务, http(s) 链接在应用内网页打开
     *
     * @return 是否已处理该链接
     */
    public static boolean router(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Route paths are checked before the http(s) test. Any other scheme returns false and is
        // left to the caller.
        if (ServiceAppUtil.isCorrectRoutePath(url)) {
            ServiceAppUtil.openRouteServiceDetailPage(context, url, "", "");
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WebViewActivity.newInstance(context, "", url, "", "", "", "");
            return true;
        }
        return false;
    }

    /**
     * 链接都在当前页打开, 以便由 shouldOverrideUrlLoading 处理
     */
    public static void setHyperlinkTargetSelf(WebView webView) {
        if (webView == null) {
            return;
        }
        // The script changes only links present when it runs, so it belongs after the page has
        // loaded.
        webView.loadUrl("javascript:(function(){"
                + "var links=document.getElementsByTagName('a');"
                + "for(var i=0;i<links.length;i++){links[i].setAttribute('target','_self');}"
                + "})()");
    }

    /**
     * 富文本中内嵌的 iframe 视频换成 video 标签播放
     */
    public static String replaceIFrameTag(String html) {
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        Matcher matcher = IFRAME_PATTERN.matcher(html);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String src = matcher.group(1);
            // quoteReplacement stops a "$" or "\" in src from being read as a group reference. The
            // iframe's inner content is dropped, so <iframe src="a.mp4">x</iframe> becomes a video
            // tag with src "a.mp4". Only a quoted src matches.
            matcher.appendReplacement(result, Matcher.quoteReplacement(
                    "<video src=\"" + src + "\" controls=\"controls\" width=\"100%\"></video>"));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
