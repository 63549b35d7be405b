/*
 * Shows a page in an X5 web view and bridges it to native features such as location, images,
 * scanning and payment results. The page URL comes from the "targetUrl" extra, loaded after the
 * cookie store is seeded with the stored access token. Failing that, it comes from a "ycdata"
 * extra, which triggers an app login whose token is put into the final URL. Page scripts reach
 * native code through a JavascriptInterface that is given mMyHandler; MyHandler then starts a
 * location lookup, records the camera photo path or stores the page's back-handling flag. Native
 * results go back to the page as javascript: URLs or evaluated script calling h5Bridge, payResult
 * or startManualSignIn. The pay receiver and the location client acquired here are released in
 * onDestroy.
 */
package com.dornemex.re.housekeeper.improve.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.JsonUtils;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.main.bean.LoginBean;
import com.dornemex.re.housekeeper.improve.main.bean.ParamBean;
import com.dornemex.re.housekeeper.improve.utils.H5UrlUtils;
import com.dornemex.re.housekeeper.improve.utils.ThirdLoginUtil;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.module.tbs.X5WebView;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.FolderOper;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.MimeTypeUtil;
import com.dornemex.re.housekeeper.utils.ScrollWorkaround;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.WechatUtil;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetDetailActivityV10 extends AppCompatActivity {

    /**
     * Created first in onCreate, because renderWebView passes it to the JavascriptInterface before
     * any page script can post to it.
     */
    private MyHandler mMyHandler;
    private LocListener mLocListener; // 百度定位监听
    private LocationClient mLocClient;  // 百度定位
    /**
     * Set through MSG_SET_PIC_PATH before the camera is launched and read when the camera result
     * arrives; stays empty if the page never sets it.
     */
    private String mPicturePath = "";
    /**
     * Set by the page through MSG_SET_BACK_STATUS; once true, back calls the page's historyBack()
     * instead of finishing the activity.
     */
    private boolean bRenderFinish = false;
    private X5WebView webView;  //声明WebView对象
    private View mBackBtn;
    /**
     * Null until a ycdata login succeeds; after that the Referer header is sent on every later
     * load made by shouldOverrideUrlLoading and the reload button.
     */
    private Map<String, String> mExtraHeaders;
    private View mLoadingView;
    private WebViewClient mWebViewClient = new WebViewClient() { //设置WebViewClient（派生自WebViewClient）
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode,
                    description, failingUrl);
            // Any load error replaces the web view with the reload layout: the outer container is
            // shown, its spinner part hidden and its reload part shown.
            Toast.makeText(TargetDetailActivityV10.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
            findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
            findViewById(R.id.lyt_default_reload).setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            final String failedUrl = failingUrl;
            // The listener is replaced on each error, so the captured failedUrl is always the most
            // recent failure.
            findViewById(R.id.btn_default_reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // Reload prefers the launch URL; ycdata launches have no targetUrl extra, so
                    // they retry the failing URL, for example the tokenised page URL built after
                    // login.
                    String targetUrl = getIntent().getStringExtra("targetUrl");
                    if (TextUtils.isEmpty(targetUrl)) {
                        targetUrl = failedUrl;
                    }
                    if (mExtraHeaders != null) {
                        webView.loadUrl(targetUrl, mExtraHeaders);
                    } else {
                        webView.loadUrl(targetUrl);
                    }
                }
            });
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides only the inner spinner; the outer container keeps whatever visibility initData
            // or the error handler gave it.
            findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Weixin pay URLs go to an external app via ACTION_VIEW; if the app is not found, a
            // toast is shown and the URL is consumed so the web view never tries to load the
            // scheme.
            if (url.startsWith("weixin://wap/pay?")) {
                if (!ThirdLoginUtil.isWechatAvailable(TargetDetailActivityV10.this)) {
                    Toast.makeText(TargetDetailActivityV10.this, "未检测到微信", Toast.LENGTH_SHORT).show();
                    return true;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // Alipay-scheme URLs are handed straight to ACTION_VIEW, without the installed-app
            // check used for the weixin branch.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            if (view != null) {
                if (mExtraHeaders != null) {
                    view.loadUrl(url, mExtraHeaders);
                } else {
                    view.loadUrl(url);
                }
            }

            return true;
        }
    };

    /**
     * 处理定位
     */
    private void dealLoc() {
        // Stops and unregisters the previous client before replacing it, so repeated page requests
        // never leave two clients reporting.
        if (mLocClient != null && mLocListener != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(mLocListener);
        }
        // 定位初始化
        mLocClient = new LocationClient(this.getApplicationContext());
        mLocListener = new LocListener();
        mLocClient.registerLocationListener(mLocListener);
        setLocationOption();
        // Readings arrive in LocListener, which stops this client after the first non-null fix.
        mLocClient.start();
    }

    /**
     * 设置定位项
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // The page receives coordinates in the bd09ll type, as the SDK returns them, with no
        // conversion here.
        option.setCoorType("bd09ll");
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setAddrType("all");
        // A 3000 ms scan interval is set, but the listener stops the client after its first fix,
        // so normally only one reading reaches the page.
        option.setScanSpan(3000);
        option.setPriority(LocationClientOption.GpsFirst);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        // Runs before mLocClient.start() in dealLoc; start then begins the scan with these
        // options.
        mLocClient.requestLocation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyHandler = new MyHandler(TargetDetailActivityV10.this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        LogUtils.e("TargetDetailActivityV10" + Thread.currentThread().getName());
        // Guards parsing Build.VERSION.SDK; any failure is ignored and the window keeps its
        // default acceleration.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        // Window features must be requested before setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题区域
        setContentView(R.layout.activity_target_detail_v3);
        // The same container the error handler toggles; initData hides it for direct URL loads and
        // leaves it visible for ycdata until login succeeds.
        mLoadingView = findViewById(R.id.lyt_default_load_and_reload);
        initPhotoError();
        ScrollWorkaround.assistActivity(this, findViewById(android.R.id.content));
        registerTargetForReciver();
        initWebViewBgColor();
        initTitleButtonBar();
        // Order matters: renderWebView needs webView from initWebViewBgColor plus mMyHandler, and
        // initData runs last because it loads the page and uses mBackBtn set in renderWebView.
        renderWebView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            String targetUrl = getIntent().getStringExtra("targetUrl");
            String ycData = getIntent().getStringExtra("ycdata");
            // targetUrl takes precedence over ycdata; with neither extra nothing is loaded and the
            // loading layout stays up.
            if (!TextUtils.isEmpty(targetUrl)) {
                mLoadingView.setVisibility(View.GONE);
                // Cookies are written before the first request so that request already carries the
                // token.
                synchronousCookies(TargetDetailActivityV10.this, targetUrl);
                webView.loadUrl(targetUrl);
            } else if (!TextUtils.isEmpty(ycData)) {
                // ycdata launches always show the back button, whatever the showBack extra said.
                mBackBtn.setVisibility(View.VISIBLE);
                handleYcData(ycData);
            }
        }
    }

    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void initWebViewBgColor() {
        webView = findViewById(R.id.wv_target_contents);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void initTitleButtonBar() {
        View btnFinish = findViewById(R.id.btn_back);
        btnFinish.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default finish never runs; dealBackBtn
        // decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dealBackBtn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dealBackBtn() {
        String url = webView.getUrl();
        // Pages on these two hosts always get h5Bridge('back'), whatever bRenderFinish is, leaving
        // the decision to the page.
        if (!TextUtils.isEmpty(url) && (url.startsWith("https://wj.wojiacloud.cn") || url.startsWith("https://wj.wojiacloud.com"))) {
            webView.loadUrl("javascript:h5Bridge('back')");
        } else if (bRenderFinish) {
            webView.loadUrl("javascript:historyBack()");
        } else {
            // The only place where back closes the activity natively: the page is on neither host
            // and has not reported readiness.
            TargetDetailActivityV10.this.finish();
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void renderWebView() {

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(mWebViewClient);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");  //设置默认为utf-8
        webView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        webView.getSettings().setJavaScriptEnabled(true); // 允许执行JS
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开窗口
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);

        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(0);
        }
        // Form data, passwords and the web view's saved state are not kept, and the cache is
        // cleared below, so each launch starts fresh.
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.setSaveEnabled(false);
        // 清除缓存
        webView.clearCache(true);

        webView.getSettings().setDomStorageEnabled(true); //设置适应Html5 重点是这个设置
        mBackBtn = findViewById(R.id.btn_back);
        // Defaults to hidden; initData may still show the button later for ycdata launches.
        final boolean bShowBack = this.getIntent().getBooleanExtra("showBack", false);
        if (bShowBack) {
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            mBackBtn.setVisibility(View.GONE);
        }

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealBackBtn();
            }
        });

        // 同一个接口对象以两个名称暴露给页面
        JavascriptInterface ji = new JavascriptInterface(this, webView, mMyHandler);
        webView.addJavascriptInterface(ji, "appBridge");
        webView.addJavascriptInterface(ji, "WebController");
        final ProgressBar loadPb = findViewById(R.id.pb_loading);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtils.e("message=" + message + ",lineNumber=" + lineNumber);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reaching 100 hides the bar; any lower value shows it again, so a new navigation
                // brings the bar back.
                if (newProgress == 100) {
                    loadPb.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == loadPb.getVisibility()) {
                        loadPb.setVisibility(View.VISIBLE);
                    }
                    loadPb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);

            }
        });
    }

    /**
     * Swallows every exception from cookie setup, so a cookie failure never stops initData from
     * loading the page.
     */
    public void synchronousCookies(Context context, String url) {
        try {
            synchronousWebCookies(context, url);
        } catch (Exception e) {
            return;
        }
    }

    public void synchronousWebCookies(Context context, String url) throws Exception {
        if (!TextUtils.isEmpty(url)) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All existing cookies are removed first, so only the cookies written below remain for the
        // web view.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        String token = LoginStoreUtil.getAccessToken(context);
        // The token is read fresh from the login store; for a token "abc" the stored cookie is
        // "access_token=abc;path=/".
        String cookie = "access_token=" + token;
        cookieManager.setCookie(url, cookie + String.format(";path=%s", "/"));
        cookieManager.setCookie(url, "access_type=android" + String.format(";path=%s", "/"));
        cookieManager.setCookie(url, "" + String.format(";path=%s", "/"));
        // Flushes the cookie changes so the web view sees them.
        CookieSyncManager.getInstance().sync();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The web view's onPause is called by reflection; any failure is only logged and the
            // activity pause continues.
            webView.getClass().getMethod("onPause")
                    .invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onResume() {
        super.onResume();
        try {
            webView.getClass().getMethod("onResume")
                    .invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestCode
     * 21：选择图片
     * 22：拍照
     * 23：扫描二维码
     * 48：同行人员签到
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Non-OK results return before super.onActivityResult, so nothing else sees cancelled
        // results.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ConstantUtil.PHOTO_PICKED_WITH_DATA: //选择图片
                @SuppressWarnings("unchecked")
                ArrayList<ImageItem> mImageItemList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                if (mImageItemList != null && mImageItemList.size() > 0)
                {
                    try {
                        ArrayList<String> stringList = new ArrayList<>();
                        for (ImageItem imageItem:mImageItemList)
                        {
                            stringList.add(imageItem.imagePath);
                        }
                        forPicDataList(stringList);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA://拍照
                // Uses the path the page set through MSG_SET_PIC_PATH; if the page never set one,
                // the empty default is passed on.
                compassPhto(mPicturePath);
                break;
            case ConstantUtil.ON_ACTIVITY_RESULT_MIPCA_FOR_H5_ACTIVITY: //扫描二维码
                String code = data.getStringExtra("code");
                String imgPath = data.getStringExtra("imgPath");
                JSONObject imageJsonObj = new JSONObject();
                JSONObject codeJsonObj = new JSONObject();
                String base64 = "";
                // The image part is optional: ext and data are added only when the scanner
                // returned a path, and a null path becomes "" so the delete step below is skipped.
                if (!TextUtil.isNull(imgPath)) {
                    try {
                        if (!TextUtil.isNull(imgPath)) {
                            //如果文件不为空，获取文件类型
                            imageJsonObj.put("ext", MimeTypeUtil.getBase64TypeByFileName(imgPath));
                            //转换文件为base64
                            base64 = WechatUtil.imageToBase64(imgPath);
                            if (!TextUtils.isEmpty(base64)) {
                                // Line breaks are stripped so the base64 text sits on one line
                                // inside the JSON string.
                                base64 = base64.replace("\n", "");
                                imageJsonObj.put("data", base64);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    imgPath = "";
                }
                try {
                    // A code starting with "{" is nested as a JSON object and anything else stays
                    // a string; "ABC" gives {"code":"ABC"}, while a code that fails to parse is
                    // logged and left out.
                    if (code.startsWith("{")) {
                        codeJsonObj.put("code", new JSONObject(code));
                    } else {
                        codeJsonObj.put("code", code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    codeJsonObj.put("image", imageJsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // JSONObject.quote turns the JSON text into a quoted JS string literal, so
                // h5Bridge receives the payload as one string argument.
                final String retStr = "h5Bridge('scan'," + JSONObject.quote(codeJsonObj.toString()) + ")";
                webView.evaluateJavascript(retStr, null);
                if (!TextUtil.isNull(imgPath)) {
                    // The scanner's image file is deleted once its data has been sent.
                    FolderOper.deleteFile(imgPath);
                }


                break;
            case ConstantUtil.ON_ACTIVITY_RESULT_MANUAL_SIGN_IN_FOR_H5_ACTIVITY://同行人员签到
                String currentPointId_pointName_nextPointName = data.getStringExtra("currentPointId_pointName_nextPointName");
                // The extra is inserted as-is between single quotes as the argument to
                // startManualSignIn.
                webView.loadUrl("javascript:startManualSignIn('" + currentPointId_pointName_nextPointName + "')");
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void compassPhto(String filePath) {
        // The captured photo is replaced by a compressed copy from SdcardBitmapUtil before it is
        // encoded.
        String photoPath = SdcardBitmapUtil.getCompassPhotoPathNew(filePath);
        try {
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(photoPath);
            forPicDataList(imageList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one JSON entry per path, in input order, each with ext and, when encoding gives text,
     * data; two paths give [{"ext":..,"data":..},{...}], passed single-quoted to
     * h5Bridge('upload', ...).
     */
    private void forPicDataList(ArrayList<String> imgPaths) throws JSONException {
        JSONArray imageArray = new JSONArray();
        String imgPath = "";
        String base64 = "";
        for (int i = 0; i < imgPaths.size(); i++) {
            imgPath = imgPaths.get(i);
            JSONObject imageJsonObj = new JSONObject();
            imageJsonObj.put("ext", MimeTypeUtil.getBase64TypeByFileName(imgPath));
            base64 = WechatUtil.imageToBase64(imgPath);
            if (!TextUtils.isEmpty(base64)) {
                base64 = base64.replace("\n", "");
                imageJsonObj.put("data", base64);
            }
            imageArray.put(i, imageJsonObj);
        }
        String retStr = "javascript:h5Bridge('upload','" + imageArray.toString() + "')";
        webView.loadUrl(retStr);
    }

    //注册广播接收器，准确的说应该是监听器，其实也是实现了一个广播接收器
    private WechatPayReciver mReciver;

    /**
     * On API 33 and later the receiver is registered RECEIVER_NOT_EXPORTED, so only broadcasts
     * from this app reach it; older versions use plain registration.
     */
    private void registerTargetForReciver() {
        mReciver = new WechatPayReciver();
        IntentFilter intFilter = new IntentFilter();
        //添加过滤的Action值
        intFilter.addAction("target.for.wechat.pay.result");
        //注册广播接收器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReciver, intFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReciver, intFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerTargetForReciver in onCreate; the location client is also released in
        // case no fix ever arrived.
        unregisterReceiver(mReciver); //注销广播接收器
        if (mLocClient != null && mLocListener != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(mLocListener);
        }
    }

    /**
     * 处理ycdata参数：登录后打开目标页面
     */

    private void handleYcData(String ycData) {
        // A ycdata string that parses to null is ignored silently, with no toast, and the loading
        // layout stays visible.
        ParamBean paramBean = JsonUtils.fromJson(ycData, ParamBean.class);
        if (paramBean != null) {
            try {
                String targetUrl = paramBean.getTargetUrl();
                // The environment and target query parameters choose the domain through
                // H5UrlUtils; the fragment is kept so it can be put back on the final URL.
                Uri uri = Uri.parse(targetUrl);
                String env = uri.getQueryParameter("environment");
                String target = uri.getQueryParameter("target");
                String fragment = uri.getFragment();
                final String domain = H5UrlUtils.getDomain(env, target);
                LogUtils.d("env:" + env + ",target:" + target + ",fragment:" + fragment);
                // The login path is appended directly to the domain with no separator added.
                String domainStr = domain + "api/aldemex/aldemexAppLogin";
                // 记录包版本
                LoginStoreUtil.savePackageEnv(paramBean.getPackage_env());
                // 调用登录接口 ，之后拼接ycdata字段属性获取WY_AccessToken
                RetrofitManager.getService().appLogin(domainStr, paramBean.getAccess_token(), paramBean.getOpenid(), paramBean.getParkId())
                        .compose(SwitchSchedulers.applySchedulers())
                        .subscribe(new SimpleObserver<HttpResponse<LoginBean>>() {


                            @Override
                            public void onNext(HttpResponse<LoginBean> response) {
                                String errorMsg = "登录出错";
                                if (response != null && response.isSuccess()) {
                                    LoginBean result = response.getResult();
                                    if (result != null) {
                                        mLoadingView.setVisibility(View.GONE);
                                        String wyAccess_token = result.getWyAccess_token();
                                        final String path = H5UrlUtils.getPath(target);
                                        String url = domain + path + "?access_token=" + wyAccess_token + "#" + fragment;
                                        LogUtils.d("open webView url:" + domain + path);
                                        // From now on this Referer header stays in mExtraHeaders
                                        // and goes with every later load in this activity.
                                        mExtraHeaders = new HashMap<>();
                                        mExtraHeaders.put("Referer", domain);
                                        webView.loadUrl(url, mExtraHeaders);
                                        return;
                                    }
                                }
                                // A failed response, or a success with no result, shows the
                                // server's message; with no response at all the default text is
                                // kept.
                                if (response != null) {
                                    errorMsg = response.getMsg();
                                }
                                Toast.makeText(TargetDetailActivityV10.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e("登录失败", e);
                                // Network failures leave the loading layout visible and load no
                                // page.
                                Toast.makeText(TargetDetailActivityV10.this, "登录失败,网络异常", Toast.LENGTH_SHORT).show();
                            }
                        });
            } catch (Exception e) {
                LogUtils.e("参数解析异常", e);
                Toast.makeText(this, "参数解析异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 自定义广播接收器
     */
    private class WechatPayReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取Action
            if (intent.getAction().equals("target.for.wechat.pay.result")) {
                // A payResult extra of "0" is passed to the page as '1'; any other value is passed
                // as '2'.
                if (intent.getStringExtra("payResult").equals("0")) {
                    webView.loadUrl("javascript:payResult('1')");
                } else {
                    webView.loadUrl("javascript:payResult('2')");
                }
            }
        }
    }

    public class LocListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null readings are ignored and the client keeps scanning until a usable fix arrives.
            if (location == null) {
                return;
            }
            try {
                final double lon = location.getLongitude();
                final double lat = location.getLatitude();

                // Stopping after the first fix makes each request one-shot; the page must send
                // MSG_GET_LOCATION again for a new reading.
                mLocClient.stop();
                mLocClient.unRegisterLocationListener(mLocListener);

                // Web view calls are posted to the UI thread because this callback is not assumed
                // to run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // call web
                        try {
                            JSONObject mjsonObject = new JSONObject();
                            mjsonObject.put("longitude", lon);
                            mjsonObject.put("latitude", lat);
                            String retStr = "javascript:h5Bridge('getLocation','" + mjsonObject.toString() + "')";
                            webView.loadUrl(retStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception ex) {
                // If reading the fix or stopping the client throws, the page still gets a reply,
                // with an empty object '{}'.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // call web
                        try {
                            String retStr = "javascript:h5Bridge('getLocation','{}')";
                            webView.loadUrl(retStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null) {
                return;
            }
            if (poiLocation.getAddrStr() != null) {
            }
        }

        public void onConnectHotSpotMessage(String s, int i) {

        }

    }

    /**
     * Static with a weak reference so queued messages never keep a destroyed activity alive;
     * messages arriving after it has been collected are dropped.
     */
    static class MyHandler extends Handler {

        private final WeakReference<TargetDetailActivityV10> mWeakReference;

        MyHandler(TargetDetailActivityV10 activity) {
            mWeakReference = new WeakReference<TargetDetailActivityV10>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TargetDetailActivityV10 activity = mWeakReference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case WebConstants.MSG_GET_LOCATION:
                    activity.dealLoc();
                    break;
                case WebConstants.MSG_SET_PIC_PATH:
                    // msg.obj must be a String here and a boxed Boolean below; any other type
                    // throws ClassCastException.
                    activity.mPicturePath = (String) msg.obj;
                    break;
                case WebConstants.MSG_SET_BACK_STATUS:
                    activity.bRenderFinish = (boolean) msg.obj;
                    break;
                default:
                    break;
            }
        }
    }
}
