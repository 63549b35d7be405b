/*
 * Shares a web link to WeChat through the open SDK. share2WeChat checks that the app is installed
 * and registers on the calling thread. It then builds and sends the request on a YCThreadManager
 * worker, because loadThumb downloads the thumbnail with a blocking OkHttp call. If the thumbnail
 * cannot be loaded it is left out, and the link is still sent.
 */
package com.aldemex.weexframe.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.http.VKHttp;
import com.aldemex.weexframe.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 分享网页链接到微信好友或朋友圈; 缩略图由网络地址下载并压缩
 */
public class YCShareUtils {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String TYPE_SESSION = "1";
    private static final int THUMB_SIZE = 150;

    /**
     * @param type "1" 微信好友, "2" 朋友圈
     */
    public static void share2WeChat(final Context context, final String type, final String title, final String desc,
                                    final String thumbPicUrl, final String webPageUrl) {
        if (context == null) {
            return;
        }
        // The application context keeps the API object from holding on to the caller's activity.
        final IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.pls_install_wechat, Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(WX_APP_ID);
        // Everything inside runs off the calling thread, using only the captured final parameters
        // and api.
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webPageUrl;
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = title;
                message.description = desc;
                byte[] thumb = loadThumb(thumbPicUrl);
                if (thumb != null) {
                    message.thumbData = thumb;
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The millisecond timestamp gives each request its own transaction tag.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = message;
                // Only TYPE_SESSION ("1") selects a chat. Every other value, null included, sends
                // to the timeline.
                req.scene = TYPE_SESSION.equals(type) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        });
    }

    /**
     * Returns JPEG bytes at quality 85, or null on an empty URL, a failed response, an undecodable
     * body or any exception.
     */
    private static byte[] loadThumb(String thumbPicUrl) {
        if (TextUtils.isEmpty(thumbPicUrl)) {
            return null;
        }
        Request request = new Request.Builder().url(thumbPicUrl).build();
        // try-with-resources closes the response on every path, including the early returns.
        try (Response response = VKHttp.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            Bitmap bitmap;
            try (InputStream in = response.body().byteStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                return null;
            }
            // Scales to exactly 150x150 whatever the aspect ratio, so a 300x150 image is squeezed
            // to half its width.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
