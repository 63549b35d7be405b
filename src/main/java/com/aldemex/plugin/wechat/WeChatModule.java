/*
 * Exposes the WeChat open SDK to Weex JavaScript: app registration, install and version checks,
 * sharing of text, links, images, music, video and mini programs, app login, and a chain of token
 * requests for scan login. registerApp must run first, because it creates the shared api and
 * handler that every other call uses; before it, calls throw inside their try blocks and answer
 * with code 10000. Every share except text fills the msg and req fields, then starts a
 * DownloadAsyncTask with this module as listener, and onFeedback later attaches the downloaded
 * bitmap and sends req. Share and login results reach JS through the static subject, whose newest
 * subscriber gets each WeChatAuthInfo as JSON. Responses use code 0 for success and 10000 for any
 * failure.
 */
package com.aldemex.plugin.wechat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.szihl.yyptapp.R;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.plugin.wechat.bean.JSResponseInfo;
import com.aldemex.plugin.wechat.net.DownloadAsyncTask;
import com.aldemex.plugin.wechat.utils.EncryptUtils;
import com.aldemex.plugin.wechat.utils.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.json.JSONObject;

/**
 * Weex module whose JS methods share one api instance and one pending share request; as
 * IFeedBack<Bitmap> it receives the image downloaded for that request.
 */
public class WeChatModule extends WXModule implements IFeedBack<Bitmap> {

    private static final String TAG = "WeChatModule";
    //分享类型
    private static final String TYPE_TRANSACTION_TEXT = "text";
    /**
     * Transaction prefixes: onFeedback finds the kind of share by searching req.transaction for
     * these strings, so no prefix may contain another.
     */
    private static final String TYPE_TRANSACTION_IMG = "img";
    private static final String TYPE_TRANSACTION_WEBPAGE = "webpage";
    private static final String TYPE_TRANSACTION_MUSIC = "music";
    private static final String TYPE_TRANSACTION_VIDEO = "video";
    private static final String TYPE_TRANSACTION_MINI = "miniProgram";

    /**
     * Edge in pixels of the square thumbnail; every thumbnail is scaled to exactly 150 by 150, so
     * a 600 by 300 image is squashed rather than cropped.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Set from registerApp's params and read by getToken and scanLogin; because it is static, the
     * last registration from any module instance wins.
     */
    public static String APP_ID = "";
    /**
     * Sent as the secret query parameter of the token request built in getToken.
     */
    public static String APP_SECRET = "";

    //私有化属性
    private IWXAPI api; //API

    /**
     * The single pending share request; each share call replaces it, so a second share started
     * before the first download reaches onFeedback leaves only the second one to send.
     */
    private SendMessageToWX.Req req;
    /**
     * Message held by req; onFeedback writes the thumbnail or image data into it once the download
     * returns.
     */
    private WXMediaMessage msg;
    /**
     * Created in registerApp, which runs on the UI thread, so the no-argument Handler constructor
     * binds it to the main looper and replies are handled there.
     */
    private Handler handler;

    /**
     * Optional override; while it is null, getContext falls back to the Weex instance's context.
     */
    private Context context;

    /**
     * Static stream of WeChatAuthInfo results; addObserver creates it lazily, and only its newest
     * subscriber stays attached.
     */
    public static PublishSubject<WeChatAuthInfo> subject;

    /**
     * Subscription of the current JS callback; storing a new one disposes the previous one, so an
     * older callback is not invoked for a newer result.
     */
    private static Disposable observerDisposable;

    /**
     * Subscribes callback to the result stream so a later share or login result reaches JS. Only
     * the callback from the most recent request is answered, because each new subscription
     * disposes the one before it.
     */
    private void addObserver(JSCallback callback) {
        try {
            if (subject == null) {
                subject = PublishSubject.create();
            }
            subject.subscribe(new Observer<WeChatAuthInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Runs on every subscribe: the earlier JS callback is cut off before the new
                    // subscription is stored.
                    if (observerDisposable != null && !observerDisposable.isDisposed()) {
                        observerDisposable.dispose();
                    }
                    observerDisposable = d;
                }

                @Override
                public void onNext(WeChatAuthInfo authInfo) {
                    try {
                        // Each result becomes a JSResponseInfo whose data holds errCode, code,
                        // res, country, errMsg and language.
                        JSResponseInfo responseInfo = new JSResponseInfo();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errCode", authInfo.errCode);
                        jsonObject.put("code", authInfo.code);
                        jsonObject.put("res", authInfo.res);
                        jsonObject.put("country", authInfo.country);
                        jsonObject.put("errMsg", authInfo.errMsg);
                        jsonObject.put("language", authInfo.language);
                        jsonObject.put("country", authInfo.country);
                        responseInfo.data = jsonObject;
                        // Exceptions from building or sending the JSON are caught here, so they do
                        // not propagate back into whatever emits on subject.
                        callback.invoke(responseInfo.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Errors and completion are ignored, so the JS callback receives nothing for them.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        // Prefers a context set through setContext; otherwise uses the context of the Weex
        // instance that owns this module.
        return context == null ? mWXSDKInstance.getContext() : context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @JSMethod(uiThread = true)
    public void registerApp(String params, JSCallback callback) {
        // Reads appId and appSecret from the params JSON, creates api for that appId and registers
        // it; code is 0 only when registerApp returns true. Unparsable or missing params throw and
        // give 10000, and the finally block answers the callback exactly once in every case.
        JSResponseInfo responseInfo = new JSResponseInfo();
        try {
            com.alibaba.fastjson.JSONObject configObject = com.alibaba.fastjson.JSONObject.parseObject(params);
            APP_ID = configObject.getString("appId");
            APP_SECRET = configObject.getString("appSecret");
            //实例化API微信
            api = WXAPIFactory.createWXAPI(getContext(), APP_ID, false);
            //将应用的appID注册到微信
            boolean result = api.registerApp(APP_ID);
            responseInfo.code = !result ? 10000 : 0;
            // The handler is created only once api creation and registration did not throw, so the
            // scan-login chain has no handler until this point has run.
            handler = new MyHandler();
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo.code = 10000;
        } finally {
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void isWXAppInstalled(JSCallback callback) {
        // Asks the SDK first and, only if it says no, scans the installed packages for the WeChat
        // package name, ignoring case; code 0 means either check found it.
        JSResponseInfo responseInfo = new JSResponseInfo();
        try {
            boolean result = api.isWXAppInstalled();
            if (!result) {
                //再通过包名判断微信是否安装
                List<PackageInfo> packageInfos = getContext().getPackageManager().getInstalledPackages(0);
                result = false;
                if (packageInfos != null) {
                    for (int i = 0; i < packageInfos.size(); i++) {
                        String pkName = packageInfos.get(i).packageName;
                        if (pkName.equalsIgnoreCase("com.tencent.mm")) {
                            result = true;
                            break;
                        }
                    }
                }
            }
            responseInfo.code = !result ? 10000 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo.code = 10000;
        } finally {
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void isWXAppSupportApi(JSCallback callback) {
        JSResponseInfo responseInfo = new JSResponseInfo();
        try {
            int versionResult = api.getWXAppSupportAPI();
            // The supported API level from the SDK is compared with a fixed threshold: at or above
            // it the answer is 0, below it 10000. Without a registered api the call throws and
            // also answers 10000.
            boolean result = versionResult >= 0x22000001;
            responseInfo.code = !result ? 10000 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo.code = 10000;
        } finally {
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void getApiVersion(JSCallback callback) {
        // Returns the raw supported API level under data.version with code 0, leaving any
        // threshold check to JS.
        JSResponseInfo responseInfo = new JSResponseInfo();
        try {
            int versionResult = api.getWXAppSupportAPI();
            responseInfo.code = 0;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version",versionResult);
            responseInfo.data = jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo.code = 10000;
        } finally {
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void getWXAppInstallUrl(JSCallback callback) {
        // Always answers code 0 with a fixed download page address under data.url; it does not
        // check whether the app is installed.
        JSResponseInfo responseInfo = new JSResponseInfo();
        try {
            responseInfo.code = 0;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url","https://sj.qq.com/myapp/detail.htm?apkName=com.tencent.mm");
            responseInfo.data = jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo.code = 10000;
        } finally {
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void openWXApp(JSCallback callback) {
        JSResponseInfo responseInfo = new JSResponseInfo();
        try {
           boolean result = api.openWXApp();
            // Code follows the boolean from api.openWXApp: 0 when it reports success, otherwise
            // 10000.
            responseInfo.code = result ? 0 : 10000;
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo.code = 10000;
        } finally {
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void shareTextContent(String params, JSCallback callback) {
        // Text share sends at once, with no download step, and the text doubles as the
        // description. scene comes from getIntValue, which yields 0 when the key is missing. A
        // missing or empty text returns without sending and without calling the callback.
        try {
            com.alibaba.fastjson.JSONObject configObject = com.alibaba.fastjson.JSONObject.parseObject(params);
            String text = configObject.getString("text");
            int type = configObject.getIntValue("scene");
            if (text == null || text.length() == 0) {
                return;
            }
            WXTextObject wXTextObject = new WXTextObject();
            wXTextObject.text = text;
            msg = new WXMediaMessage();
            msg.mediaObject = wXTextObject;
            msg.description = text;
            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(TYPE_TRANSACTION_TEXT);
            req.message = msg;
            req.scene = type;
            // The send result is only logged; JS is answered later through addObserver, not from
            // this boolean.
            boolean result = api.sendReq(req);
            Logger.e("请求是否发送成功：" + result);
            // A PublishSubject delivers only items emitted after subscription, so a result emitted
            // before this line runs would not reach this callback.
            addObserver(callback);
        } catch (Exception e) {
            e.printStackTrace();
            JSResponseInfo responseInfo = new JSResponseInfo();
            responseInfo.code = 10000;
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void shareLinkContent(String params, JSCallback callback) {
        // Builds a webpage message from the wedpageUrl, title and description keys, then downloads
        // thumbImg; req is sent only from onFeedback, with or without a thumbnail.
        try {
            com.alibaba.fastjson.JSONObject configObject = com.alibaba.fastjson.JSONObject.parseObject(params);
            int type = configObject.getIntValue("scene");
            String title = configObject.getString("title");
            String thumbImg = configObject.getString("thumbImg");
            String wedpageUrl = configObject.getString("wedpageUrl");
            String desc = configObject.getString("description");

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = wedpageUrl;
            msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(TYPE_TRANSACTION_WEBPAGE);
            req.message = msg;
            req.scene = type;
            // The task reports to this module's onFeedback, which relies on the req and msg set
            // above; the webpage prefix makes the bitmap a thumbnail.
            DownloadAsyncTask task = new DownloadAsyncTask(getContext(), this);
            task.execute(thumbImg);
            addObserver(callback);
        } catch (Exception e) {
            e.printStackTrace();
            JSResponseInfo responseInfo = new JSResponseInfo();
            responseInfo.code = 10000;
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void shareImageContent(String params, JSCallback callback) {
        // Image share leaves mediaObject empty until onFeedback, which wraps the bitmap downloaded
        // from the image key in a WXImageObject and sends it; a null download shows a failure
        // toast and sends nothing.
        try {
            com.alibaba.fastjson.JSONObject configObject = com.alibaba.fastjson.JSONObject.parseObject(params);
            int type = configObject.getIntValue("scene");
            String title = configObject.getString("title");
            configObject.getString("thumbImg");
            String imageUrl = configObject.getString("image");
            String desc = configObject.getString("description");
            msg = new WXMediaMessage();
            msg.description = desc;
            msg.title = title;
            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(TYPE_TRANSACTION_IMG);
            req.message = msg;
            req.scene = type;
            DownloadAsyncTask task = new DownloadAsyncTask(getContext(), this);
            task.execute(imageUrl);
            // Tells the user the image is loading, since sending waits for the download.
            Toast.makeText(getContext(),R.string.wechat_share_img_loading,Toast.LENGTH_SHORT).show();
            addObserver(callback);
        } catch (Exception e) {
            e.printStackTrace();
            JSResponseInfo responseInfo = new JSResponseInfo();
            responseInfo.code = 10000;
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void shareMusicContent(String params, JSCallback callback) {
        // Copies the four music URLs into a WXMusicObject and downloads thumbImg for the
        // thumbnail. The task starts before req is assigned, so this order relies on onFeedback
        // not running before this method finishes; otherwise it would read the previous req.
        try {
            com.alibaba.fastjson.JSONObject configObject = com.alibaba.fastjson.JSONObject.parseObject(params);
            int type = configObject.getIntValue("scene");
            String title = configObject.getString("title");
            String description = configObject.getString("description");
            String thumbImg = configObject.getString("thumbImg");
            String musicUrl = configObject.getString("musicUrl");
            String musicLowBandUrl = configObject.getString("musicLowBandUrl");
            String musicDataUrl = configObject.getString("musicDataUrl");
            String musicLowBandDataUrl = configObject.getString("musicLowBandDataUrl");
            WXMusicObject mp3 = new WXMusicObject();
            mp3.musicUrl = musicUrl;
            mp3.musicLowBandUrl = musicLowBandUrl;
            mp3.musicDataUrl = musicDataUrl;
            mp3.musicLowBandDataUrl = musicLowBandDataUrl;
            msg = new WXMediaMessage();
            msg.mediaObject = mp3;
            msg.title = title;
            msg.description = description;
            DownloadAsyncTask task = new DownloadAsyncTask(getContext(), this);
            task.execute(thumbImg);
            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(TYPE_TRANSACTION_MUSIC);
            req.message = msg;
            req.scene = type;
            addObserver(callback);
        } catch (Exception e) {
            e.printStackTrace();
            JSResponseInfo responseInfo = new JSResponseInfo();
            responseInfo.code = 10000;
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void shareVideoContent(String params, JSCallback callback) {
        // Same flow as the music share, with a WXVideoObject holding the normal and low-band video
        // URLs; here too the download starts before req is replaced.
        try {
            com.alibaba.fastjson.JSONObject configObject = com.alibaba.fastjson.JSONObject.parseObject(params);
            int type = configObject.getIntValue("scene");
            String title = configObject.getString("title");
            String description = configObject.getString("description");
            String thumbImg = configObject.getString("thumbImg");
            String videoUrl = configObject.getString("videoUrl");
            String videoLowBandUrl = configObject.getString("videoLowBandUrl");
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = videoUrl;
            video.videoLowBandUrl = videoLowBandUrl;
            msg = new WXMediaMessage();
            msg.mediaObject = video;
            msg.title = title;
            msg.description = description;
            DownloadAsyncTask task = new DownloadAsyncTask(getContext(), this);
            task.execute(thumbImg);
            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(TYPE_TRANSACTION_VIDEO);
            req.message = msg;
            req.scene = type;
            addObserver(callback);
        } catch (Exception e) {
            e.printStackTrace();
            JSResponseInfo responseInfo = new JSResponseInfo();
            responseInfo.code = 10000;
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void shareMiniProgramContent(String params, JSCallback callback) {
        // Builds a WXMiniProgramObject from the params. miniprogramType must parse as an int, so a
        // missing or non-numeric value throws and ends in the error path with 10000.
        // withShareTicket is true only for the string true in any letter case; anything else,
        // including null, gives false.
        try {
            com.alibaba.fastjson.JSONObject configObject = com.alibaba.fastjson.JSONObject.parseObject(params);
            int type = configObject.getIntValue("scene");
            String title = configObject.getString("title");
            String description = configObject.getString("description");
            String thumbImg = configObject.getString("thumbImg");
            String webpageUrl = configObject.getString("webpageUrl");
            String miniprogramType = configObject.getString("miniprogramType");
            String userName = configObject.getString("userName");
            String path = configObject.getString("path");
            String withShareTicket = configObject.getString("withShareTicket");
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = webpageUrl;
            // 0-正式版  1-测试版 2-体验版
            miniProgram.miniprogramType = Integer.parseInt(miniprogramType);
            miniProgram.userName = userName;
            miniProgram.path = path;
            miniProgram.withShareTicket = Boolean.parseBoolean(withShareTicket);
            msg = new WXMediaMessage();
            msg.mediaObject = miniProgram;
            msg.title = title;
            msg.description = description;
            DownloadAsyncTask task = new DownloadAsyncTask(getContext(), this);
            task.execute(thumbImg);
            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(TYPE_TRANSACTION_MINI);
            req.message = msg;
            req.scene = type;
            addObserver(callback);
        } catch (Exception e) {
            e.printStackTrace();
            JSResponseInfo responseInfo = new JSResponseInfo();
            responseInfo.code = 10000;
            callback.invoke(responseInfo.toString());
        }
    }

    /**
     * Older entry points that forward to auth_login.
     */
    @Deprecated
    @JSMethod(uiThread = true)
    public void login(JSCallback callback) {
        auth_login(null,callback);
    }

    @Deprecated
    @JSMethod(uiThread = true)
    public void login(String state, JSCallback callback) {
        auth_login(state,callback);
    }

    @JSMethod(uiThread = true)
    public void auth_login(JSCallback callback) {
        // Overload without state; forwards null.
        auth_login(null,callback);
    }

    @JSMethod(uiThread = true)
    public void auth_login(String state, JSCallback callback) {
        // Sends a SendAuth request with the snsapi_userinfo scope and the state field always set
        // to 0902, then subscribes callback so the auth result reaches JS.
        try {
            final SendAuth.Req loginReq = new SendAuth.Req();
            loginReq.scope = "snsapi_userinfo";
            loginReq.state = "0902";
            boolean result = api.sendReq(loginReq);
            Logger.e("请求是否发送成功：" + result);
            addObserver(callback);
        } catch (Exception e) {
            e.printStackTrace();
            JSResponseInfo responseInfo = new JSResponseInfo();
            responseInfo.code = 10000;
            if (callback != null) {
                callback.invoke(responseInfo.toString());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void authScanLogin(String params, JSCallback callback) {
        // Starts the scan-login chain: getToken fetches an access token, MyHandler case 1 passes
        // it to getSdkTicket, and case 6 passes the returned ticket to scanLogin.
        try {
            // 开发者向微信服务器请求获取access_token
            getToken();
        } catch (Exception e) {
            e.printStackTrace();
            JSResponseInfo responseInfo = new JSResponseInfo();
            responseInfo.code = 10000;
            callback.invoke(responseInfo.toString());
        }
    }

    public void testPay(String params) {
    }

    /**
     * 开发者向微信服务器请求获取access_token
     */
    private void getToken() {
        // The app id and secret from registerApp fill the query, and the reply is posted to
        // handler with what 1, which MyHandler turns into the ticket request. Before registerApp,
        // handler is null and both ids are empty.
        try {
            String url = String.format("https://api.weixin.qq.com/cgi-bin/token?grant_type=%s&appid=%s&secret=%s", "client_credential", APP_ID, APP_SECRET);
            NetworkUtil.sendWxAPI(handler, url, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用得到的access token得到sdk ticket
     *
     * @param access_token access_token
     */
    private void getSdkTicket(String access_token) {
        try {
            // The access token from case 1 goes into this query with type 2, and the reply comes
            // back as what 6, the case that calls scanLogin.
            String url = String.format("https://api.weixin.qq.com/cgi-bin/ticket/getticket?access_token=%s&type=%s", access_token, "2");
            NetworkUtil.sendWxAPI(handler, url, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成一个Sign，并进行DiffDevOAuthFactory的auth
     *
     * @param ticket sdk ticket
     */
    private void scanLogin(String ticket) {
        // Builds the signature input from appId, a random nonce, the time in seconds and the
        // ticket, with keys in alphabetical order, then digests it with EncryptUtils. For a nonce
        // draw of 42, a time of 1000 and ticket t, the string is
        // appId=<APP_ID>&noncestr=noncestr42&sdk_ticket=t&timestamp=1000.
        String appid = APP_ID;
        // Math.random() lies in [0,1), so the product truncates to 0 through 99999 and the nonce
        // is noncestr followed by one to five digits.
        String noncestr = "noncestr" + (int) (Math.random() * 100000);
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        String signStr = String.format("appId=%s&noncestr=%s&sdk_ticket=%s&timestamp=%s", appid, noncestr, ticket, timestamp);
        String sign = EncryptUtils.getMessageDigest(signStr.getBytes());

        // The nonce and timestamp passed here are the same values that were signed above, so the
        // sign matches them.
        DiffDevOAuthFactory.getDiffDevOAuth().auth(appid, "snsapi_userinfo", noncestr, timestamp, sign, new OAuthListener() {
            /**
             * 获取到二维码后，界面应该立刻显示这个二维码
             * @param qrCodeURL 返回二维码的url地址
             * @param qrCodeBuffer 返回二维码的二进制内容
             */
            @Override
            public void onAuthGotQrcode(String qrCodeURL, byte[] qrCodeBuffer) {
                // The QR code arrives as encoded image bytes and is decoded here into a Bitmap.
                Bitmap bitmap = BitmapFactory.decodeByteArray(qrCodeBuffer, 0, qrCodeBuffer.length);
            }

            /**
             * 用户已经扫码，等待用户确认登录
             */
            @Override
            public void onQrcodeScanned() {

            }

            /**
             * 用户已经确认登录，OAuth流程结束
             */
            @Override
            public void onAuthFinish(OAuthErrCode errCode, String authCode) {

            }
        });
    }

    /**
     * json数据的解析
     *
     * @param json json
     */
    private void startPay(String json) {
        // Copies the payment fields into a PayReq under the lower-case keys appid, partnerid,
        // prepayid, noncestr, timestamp, package and sign, shows a toast, then sends the request
        // and logs whether sending succeeded.
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json);
        if (jsonObject != null) {
            PayReq req = new PayReq();
            req.appId = jsonObject.getString("appid");
            req.partnerId = jsonObject.getString("partnerid");
            req.prepayId = jsonObject.getString("prepayid");
            req.nonceStr = jsonObject.getString("noncestr");
            req.timeStamp = jsonObject.getString("timestamp");
            req.packageValue = jsonObject.getString("package");
            req.sign = jsonObject.getString("sign");
            req.extData = "app data"; // optional
            Toast.makeText(getContext(), "正常调起支付", Toast.LENGTH_SHORT).show();
            boolean result = api.sendReq(req);
            Logger.e("请求是否发送成功：" + result);
        } else {
            Logger.d("PAY_GET", "返回错误" + jsonObject.getString("retmsg"));
        }
    }

    /**
     * Dispatches network replies by msg.what: 1 carries the token reply and 6 the ticket reply,
     * and each reads its JSON text from the result key of the message bundle. Other what values
     * are ignored, and any parse or lookup error is only logged.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                int action = msg.what;
                String result = msg.getData().getString("result");
                //解析json
                com.alibaba.fastjson.JSONObject jsonResult = com.alibaba.fastjson.JSONObject.parseObject(result);
                switch (action) {
                    case 1: {
                        String accessToken = jsonResult.getString("access_token");
                        getSdkTicket(accessToken);
                        break;
                    }
                    case 6: {
                        String ticket = jsonResult.getString("ticket");
                        scanLogin(ticket);
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /*===========================================================================
     =                           分享构建事务                                     =
    ==============================================================================*/

    /**
     * 构建transaction
     *
     * @param type 类型
     * @return id
     */
    private String buildTransaction(final String type) {
        // Puts type before the current time in milliseconds, so type img at time 12345 gives
        // img12345, and null gives the digits alone. onFeedback searches for the prefix, and the
        // time keeps repeated shares of one type distinct.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /*===========================================================================
    =                             异步事件反馈                                     =
   ==============================================================================*/
    @Override
    public void onFeedback(Bitmap bitmap) {
        try {
            // For webpage, music, video and mini program shares the bitmap becomes a 150 by 150
            // thumbnail, and the request is sent even without one. For image shares the full
            // bitmap becomes the image data, and a null bitmap cancels the send with a toast. A
            // transaction matching no prefix is sent unchanged.
            if (req.transaction.contains(TYPE_TRANSACTION_WEBPAGE) || req.transaction.contains(TYPE_TRANSACTION_MUSIC) || req.transaction.contains(TYPE_TRANSACTION_VIDEO) || req.transaction.contains(TYPE_TRANSACTION_MINI)) {
                if (bitmap != null) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    bitmap.recycle();
                    Logger.e(bitmap.getByteCount() / 1024 + "  k");
                }
            } else if (req.transaction.contains(TYPE_TRANSACTION_IMG)) {
                if (bitmap != null) {
                    Logger.e(bitmap.getByteCount() / 1024 + "  k");
                    WXImageObject imageObject = new WXImageObject();
                    imageObject.imageData = Util.bmpToByteArray(bitmap, true);
                    msg.mediaObject = imageObject;
                    bitmap.recycle();
                } else {
                    Toast.makeText(getContext(),R.string.wechat_share_img_load_fail,Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Reached for every kind of share except an image share whose download failed.
            boolean result = api.sendReq(req);
            Logger.e("请求是否发送成功：" + result);
        } catch (Exception e) {
            // A null api or req, as when registerApp or no share call has run, ends here and is
            // only logged.
            e.printStackTrace();
            Logger.e("请先进行初始化");
        }
    }

}
