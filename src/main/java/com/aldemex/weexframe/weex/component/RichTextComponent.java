/*
 * Renders an HTML fragment from the "src" property inside an X5 WebView wrapped in a FrameLayout,
 * and reports the page height to Weex as "pagestart" and "pagefinish" events. Setting "src"
 * collects the image URLs into clickImages and loads the wrapped page. When loading ends, injected
 * scripts call back through the WebAppInterface registered under JS_METHOD_NAME, which posts its
 * work back onto the WebView. A tap on an image opens a preview of clickImages. A video play
 * request on mobile data is paused until the user confirms in a dialog, and that confirmation is
 * kept per video id in mVideoUserStateMap.
 */
package com.aldemex.weexframe.weex.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.net.NetUtils;
import com.bellelia.widget.CustomDialog;
import com.bellelia.widget.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.aldemex.plugin.image.media.PhotoPreview;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.util.RichUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.ComponentCreator;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

public class RichTextComponent extends WXComponent<View> {

    /**
     * Prefix that makes loadUrl run the rest of the string as script in the current page instead
     * of navigating.
     */
    private final String KEY_JAVASCRIPT = "javascript:";
    private X5WebView mWebView;
    /**
     * Image URLs found in the last "src" HTML, in document order; null when none were found, in
     * which case image taps show nothing.
     */
    private String[] clickImages;

    /**
     * Kept so that a second play request while the dialog is up does not open another one.
     */
    private CustomDialog mMobileDataTipDialog;
    /**
     * Name of the bridge object in the page; the injected scripts call window.ycapp..., so this
     * value and those scripts must stay in step.
     */
    private final String JS_METHOD_NAME = "ycapp";
    /**
     * Video ids the user has agreed to play over mobile data; an id with no entry counts as not
     * agreed.
     */
    private ArrayMap<String, Boolean> mVideoUserStateMap = new ArrayMap<>();
    private FrameLayout mWebViewParent;

    public RichTextComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        // The host view is created here, before any property setter runs, so setText can rely on
        // mWebView and its layout params existing.
        mWebView = new X5WebView(context);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 暂无进度条
            }

        });

        // Registered before any page loads so that the scripts injected in onPageStarted and
        // onPageFinished find the bridge object.
        mWebView.addJavascriptInterface(new WebAppInterface(), JS_METHOD_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // When RichUtils.router handles the URL, returning true keeps the WebView from
                // navigating away from the rendered content.
                final boolean handle = RichUtils.router(context, url);
                if (handle) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                //调用js写的方法，拿到内容高度
                webView.loadUrl("javascript:" + JS_METHOD_NAME + ".onPageFinished(document.body.scrollWidth,document.body.scrollHeight)");
                RichUtils.setHyperlinkTargetSelf(webView);
                // Click handlers are bound here rather than in the HTML, because the img elements
                // only exist once the document has been parsed.
                setWebImageClick(webView, JS_METHOD_NAME);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap icon) {
                //调用js写的方法，拿到内容高度
                webView.loadUrl("javascript:" + JS_METHOD_NAME + ".onPageStarted(document.body.getBoundingClientRect().height)");
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                webView.loadUrl("javascript:" + JS_METHOD_NAME + ".error(" + webResourceError.getErrorCode() + ")");
            }
        });

        //容器放webview
        mWebViewParent = new FrameLayout(getContext());
        // WRAP_CONTENT height lets the WebView grow with its content; setText resets it to this
        // value before each load.
        mWebViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // Descendants never receive focus and the container takes it instead, so the WebView does
        // not take focus from other Weex views.
        mWebViewParent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mWebViewParent.setFocusable(true);
        return mWebViewParent;
    }


    /**
     * 给html中的图片绑定点击事件
     * 为每张图片设置 pos = i，并设置
     * onclick="window.{{JS_METHOD_NAME}}.openImage(this.src,this.pos);"
     */
    private void setWebImageClick(WebView webView, String js_method_name) {
        //注意调用的JS方法名要对应上
        webView.loadUrl("javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].pos = i;" +
                "imgs[i].onclick=function(){" +
                "window." + js_method_name + ".openImage(this.src,this.pos);" +
                "}" +
                "}" +
                "})()");
    }

    /**
     * Calls a page function named onPause followed by the id, e.g. id "7" runs onPause7(); the
     * loaded HTML has to define such functions.
     */
    private void callPauseVideo(WebView webView, String videoId) {
        webView.loadUrl(KEY_JAVASCRIPT + "onPause" + videoId + "()");
    }

    private void callPlayVideo(WebView webView, String videoId) {
        webView.loadUrl(KEY_JAVASCRIPT + "onPlay" + videoId + "()");
    }

    @Override
    public void updateAttrs(WXComponent component) {
        super.updateAttrs(component);
    }

    @WXComponentProp(name = "src")
    public void setText(String text) {
        // The fragment is rewritten by RichUtils.replaceIFrameTag before scanning, so clickImages
        // reflects the HTML that is actually loaded.
        text = RichUtils.replaceIFrameTag(text);
        clickImages = findImageUrlsFromHtml(text);
        // Height goes back to WRAP_CONTENT so that shorter new content can shrink the view instead
        // of keeping the previous page's height.
        ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        mWebView.setLayoutParams(layoutParams);
        mWebView.loadDataWithBaseURL(null, getHtmlData(text), "text/html", "UTF-8", null);
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport meta sizes the page to the device width, and the img rule caps each image
        // at the container width while keeping its aspect ratio.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.2," +
                "maximum-scale=1.0,user-scalable=yes\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        // break-all lets long unbroken strings such as URLs wrap instead of widening the page.
        return "<html>" + head + "<body style=\"word-break:break-all\">" + bodyHTML + "</body></html>";
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mWebView != null) {
            // Forwarding pause and resume lets the WebView stop and restart page activity together
            // with the host Activity.
            mWebView.onPause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Factory the Weex engine uses to build this component wherever its registered tag appears.
     */
    public static class Creator implements ComponentCreator {

        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData)
                throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new RichTextComponent(instance, parent, basicComponentData);
        }
    }

    @Override
    public void applyLayoutAndEvent(WXComponent component) {
        super.applyLayoutAndEvent(component);
    }

    /**
     * The page's script calls these methods through the bridge, possibly off the UI thread, so any
     * work that touches views or fires Weex events is posted to mWebView.
     */
    private class WebAppInterface {

        @JavascriptInterface
        public void onPageFinished(final float webViewHeight_dp, final float webViewHeight) {
            // Converts pixels to Weex's 750-unit screen width. On a 1080-px-wide screen the scale
            // is 750/1080 ≈ 0.694, so a page 1000 px tall at WebView zoom 1.0 is reported as about
            // 694.
            float scale = 750F / getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Multiplying by the WebView's current zoom turns the document's CSS pixels
                    // into screen pixels before the 750-unit conversion.
                    float mWebViewHeight = webViewHeight * scale * mWebView.getScale();

                    Map<String, Object> domChanges = new HashMap<>();
                    domChanges.put("webHeight", mWebViewHeight);
                    // Sends the height as "webHeight" so the Weex page can size the component to
                    // the full content.
                    fireEvent("pagefinish", domChanges);
                }
            });

        }

        @JavascriptInterface
        public void onPageStarted(float webViewHeight) {
            getInstance().getContext().getResources().getDisplayMetrics();
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> domChanges = new HashMap<>();
                    // Unlike pagefinish, this height is passed through without conversion.
                    domChanges.put("webHeight", webViewHeight);
                    fireEvent("pagestart", domChanges);
                }
            });
        }

        @JavascriptInterface
        public void pause(final String id) {
        }

        @JavascriptInterface
        public void play(final String video_id) {
            // Treated as not agreed when the id has no entry in the map.
            boolean isUsePlay = false;
            if (mVideoUserStateMap.containsKey(video_id)) {
                isUsePlay = mVideoUserStateMap.get(video_id);
            }
            // Playback is stopped only when on mobile data and the user has not yet agreed;
            // otherwise the page keeps playing and nothing is done here.
            if (NetUtils.isMobileData(getContext()) && !isUsePlay) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Pauses first, then asks; choosing "continue" in the dialog resumes
                        // playback through callPlayVideo.
                        callPauseVideo(mWebView, video_id);
                        showMobileDataTipDialog(video_id);
                    }
                });
            }
        }

        @JavascriptInterface
        public void openImage(String imageUrl, int pos) {
            // Taps are ignored when the component has no instance or the image has no src.
            if (getInstance() == null || TextUtils.isEmpty(imageUrl)) {
                return;
            }
            Context ctx = getInstance().getContext();
            if (!(ctx instanceof Activity)) {
                return;
            }
            final Activity activity = (Activity) ctx;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // pos is the tapped img element's index in the page, and it becomes the
                    // starting item in clickImages.
                    showPreviewImage(activity, clickImages, pos);
                }
            });
        }
    }

    private void showMobileDataTipDialog(final String video_id) {
        if (getContext() == null) {
            return;
        }
        // Returns while a dialog is already showing, so repeated play calls produce only one
        // prompt.
        if (mMobileDataTipDialog != null && mMobileDataTipDialog.isShowing()) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        builder.setTitle(YCResourcesUtil.getStringFromRes(R.string.video_use_mobile_data_hint)).
                setDialogCancelable(false).
                isNegativeShow(true);
        builder.setPositiveColor(null).
                setPositive(YCResourcesUtil.getStringFromRes(R.string.continue_playing)).
                setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Recording the agreement before resuming means later play calls for this
                        // id skip the prompt.
                        mVideoUserStateMap.put(video_id, true);
                        callPlayVideo(mWebView, video_id);
                    }
                });
        builder.setNegativeColor(null).setNegative(YCResourcesUtil.getStringFromRes(R.string.cancel));
        mMobileDataTipDialog = builder.create();
        mMobileDataTipDialog.show();
    }

    private String[] findImageUrlsFromHtml(String html) {
        // Matches img tags that have a src attribute. Group 1 is the optional opening quote and
        // group 2 is the address. The extension list ends with a plain word boundary, so addresses
        // without a listed extension also match.
        String REGEX_IMG = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>";
        List<String> result = new ArrayList<String>();
        Pattern p = Pattern.compile(REGEX_IMG, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(html);
        while (m.find()) {
            // With quotes, group 2 already stops at the closing quote. Without them it can run on
            // into later attributes: <img src=a.png alt=x> gives "a.png alt=x", and the split
            // keeps "a.png".
            String tmp = m.group(1);
            // 无引号包裹的地址取第一个空白前的部分
            if (tmp != null && tmp.trim().length() != 0) {
                tmp = m.group(2);
            } else {
                tmp = m.group(2).split("\\s+")[0];
            }
            result.add(tmp);
        }
        // Returns null rather than an empty array when nothing matched; showPreviewImage treats
        // null as nothing to show.
        if (result.size() == 0) {
            return null;
        } else {
            return result.toArray(new String[result.size()]);
        }
    }

    private void showPreviewImage(Activity activity, String[] images, int pos) {
        // Null when the last loaded HTML had no img tags that the pattern recognised.
        if (images == null) {
            return;
        }
        // Opens the preview without a delete button, starting at the tapped position.
        PhotoPreview.builder()
                .setPhotos(new ArrayList<>(Arrays.asList(images)))
                .setShowDeleteButton(false)
                .setCurrentItem(pos)
                .start(activity);
    }

}
