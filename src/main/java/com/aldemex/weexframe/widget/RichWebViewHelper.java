/*
 * Shows an HTML fragment in a web view, wrapped in a page with a viewport and image-fitting
 * styles, and wires the page back to native code through a JavaScript bridge. setRichText rewrites
 * the body, collects the image URLs with a regex and loads the page. When loading ends, the client
 * injects an onclick handler on every img and asks the page for its body size. The bridge reports
 * that size back to mScrollHeight and the listener, and opens a photo preview over the collected
 * URLs when an image is tapped.
 */
package com.aldemex.weexframe.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.bellelia.widget.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.aldemex.plugin.image.media.PhotoPreview;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.util.RichUtils;
import com.aldemex.weexframe.util.tencent.Foreground;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 富文本WebView的处理帮助类
 */
public class RichWebViewHelper {

    private static final String TAG = "RichWebViewHelper";
    /**
     * Global name under which RichJsInterface is exposed; the injected scripts call it as
     * window.ycapp or plain ycapp.
     */
    private static final String JS_INTERFACE_NAME = "ycapp";
    private Context mContext;
    private final String KEY_JAVASCRIPT  = "javascript:";
    /**
     * The bridge and client are registered here, before any load, so every page shown by this
     * helper gets the image and size callbacks.
     */
    public RichWebViewHelper(Context context, X5WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
        this.mWebView.addJavascriptInterface(new RichJsInterface(), JS_INTERFACE_NAME);
        this.mWebView.setWebViewClient(mWebViewClient);
    }

    private X5WebView mWebView;
    private OnRichPageListener mOnRichPageListener;

    private String[] mImageUrls;

    /**
     * 页面加载完成监听
     */
    public interface OnRichPageListener{
        void onPageFinished(int height);
    }

    public void setOnRichPageListener(OnRichPageListener onRichPageListener){
        this.mOnRichPageListener = onRichPageListener;
    }

    /**
     * 设置富文本
     */
    public void setRichText(String body){
        // iframe tags are rewritten first so the URL scan below and the loaded page both work on
        // the same rewritten body.
        body = RichUtils.replaceIFrameTag(body);
        mImageUrls = findImageUrlsFromHtml(body);
        // A null base URL means relative links in the body have no page to resolve against.
        this.mWebView.loadDataWithBaseURL(null, getHtmlData(body), "text/html", "UTF-8",null);
    }

    private String getHtmlData(String bodyHTML) {
        // Images are capped at 100% of the viewport width, and break-all lets long unbroken text
        // wrap instead of widening the page.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.2,maximum-scale=1.0,user-scalable=yes\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body style=\"word-break:break-all\">";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }

    private WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the web view from navigating; every link tap is handed to the
            // app's router instead.
            RichUtils.router(mContext,url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // html加载完成之后，添加监听图片的点击js函数
            setWebImageClick(webView, JS_INTERFACE_NAME);
            // The click handlers go in first; the size query after them goes out once the DOM is
            // done, so the reported height matches the loaded content.
            RichUtils.setHyperlinkTargetSelf(webView);
            webView.loadUrl(KEY_JAVASCRIPT + JS_INTERFACE_NAME + ".onPageFinished(" + "document.body.scrollWidth"
                    + "," + "document.body.scrollHeight)");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            // Calls the bridge's onPageStarted, which ignores the value.
            view.loadUrl(KEY_JAVASCRIPT + JS_INTERFACE_NAME + ".onPageStarted(" + "document.body.getBoundingClientRect().height" + ")");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            view.loadUrl(KEY_JAVASCRIPT + JS_INTERFACE_NAME + ".error(" + error.getErrorCode() + ")");
        }
    };


    /**
     * 注入js监听事件
     */
    private void setWebImageClick(WebView mWebView, String jsInterface) {
        // Each img gets its document index as pos, so openImage receives the tapped image's src
        // and its index among all img elements.
        mWebView.loadUrl("javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].pos = i;" +
                "imgs[i].onclick=function(){" +
                "window." + jsInterface + ".openImage(this.src,this.pos);" +
                "}" +
                "}" +
                "})()");
    }

    /**
     * 获取网页中所有的图片地址
     */
    private String[] findImageUrlsFromHtml(String html) {
        List<String> img = new ArrayList<String>();
        // Group 1 is the optional quote and group 2 the src value; the extension list ends with a
        // bare word boundary, so a src with any or no extension still matches.
        String pattern = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>";
        Pattern p_image;
        Matcher m_image;
        p_image = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(html);
        String quote = null;
        String src = null;
        while (m_image.find()) {
            quote = m_image.group(1);
            // An unquoted src can run on into later attributes, since group 2 stops only at a
            // quote, CR, form feed or '>', so only its first whitespace-separated token is kept.
            src = (quote == null || quote.trim().length() == 0) ? m_image.group(2).split("\\s+")[0] : m_image.group(2);
            img.add(src);
        }
        // No matches gives null rather than an empty array; openImage relies on this to fall back
        // to the tapped image alone.
        if(img.size() == 0){
            return null;
        }else{
            return img.toArray(new String[img.size()]);
        }
    }


    /**
     * 当前的滚动高度
     */
    private int mScrollHeight;

    /**
     * Zero until the first page-finished callback; afterwards it holds the page height times the
     * web view scale.
     */
    public int getScrollHeight() {
        return mScrollHeight;
    }


    private class RichJsInterface {
        @JavascriptInterface
        public void onPageStarted(float height){

        }

        @JavascriptInterface
        public void onPageFinished(float width,float height){
            // The work is posted to the web view's thread, since bridge calls come in on a
            // background thread and getScale and the listener belong on the UI thread.
            mWebView.post(() -> {
                final float scale = mWebView.getScale();
                // For example a body 800 units high at scale 2.0 gives 1600, truncated to int.
                mScrollHeight = (int) (height * scale);
                if (mOnRichPageListener != null) {
                    mOnRichPageListener.onPageFinished(mScrollHeight);
                }
            });
        }

        @JavascriptInterface
        public void openImage(String img, int position) {
            // The field is read once into a local so both branches below see the same array even
            // if setRichText replaces it meanwhile.
            final String[] imageUrls = mImageUrls;
            PhotoPreview.PhotoPreviewBuilder builder = PhotoPreview.builder()
                    .setPhotos(new ArrayList<>(imageUrls != null ? Arrays.asList(imageUrls) : Arrays.asList(img)))
                    .setShowDeleteButton(false)
                    .setCurrentItem(imageUrls != null ? position : 0);
            // The preview needs an Activity: the helper's own context if it is one, otherwise the
            // foreground activity if still alive, else a toast reports the failure.
            if(mContext instanceof Activity){
                builder.start((Activity)mContext);
            }else if(Foreground.get().getCurrentActivity() != null && Foreground.get().getCurrentActivity().get() != null){
                builder.start(Foreground.get().getCurrentActivity().get());
            }else{
                Toast.makeText(mContext,R.string.web_open_error,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
