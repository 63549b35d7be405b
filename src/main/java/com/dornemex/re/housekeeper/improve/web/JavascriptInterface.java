/*
 * Exposes methods that page JavaScript in an X5 WebView can call to drive the hosting activity:
 * scanning, dialling, picture capture and viewing, sharing, WeChat payment, title and navigation
 * changes, reloading and logout. View changes are posted with runOnUiThread so they run on the
 * main thread. Work the host must finish itself, such as storing the picture path, marking the
 * page ready or getting the location, is sent as Messages to the host's Handler. The two call
 * overloads let the page pick an action by name, with JSON-encoded arguments for the second.
 */
package com.dornemex.re.housekeeper.improve.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.model.PayVoucherEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.ui.GalleryActivityV3;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.H5BridgeUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.AddPhotoPopupView;
import com.dornemex.re.housekeeper.widget.WechatSharePopupView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptInterface {

    private AppCompatActivity mActivity;
    private WebView mWebView;
    private Handler mHandler;
    /**
     * Path made by PictureUtil for the latest camera or popup capture; it is reported to the host
     * before the picture is taken.
     */
    private String mPicturePath;
    private RxPermissions rxPermissions;

    public JavascriptInterface(AppCompatActivity activity, WebView webView, Handler handler) {
        mActivity = activity;
        mWebView = webView;
        mHandler = handler;
        rxPermissions = new RxPermissions(activity);
        // Logs the thread that builds the bridge, for comparison with the thread name logged when
        // bridge calls arrive.
        LogUtils.e("JavascriptInterface" + Thread.currentThread().getName());
    }

    /**
     * 关闭窗口
     */
    @android.webkit.JavascriptInterface
    public void closeWindow() {
        mActivity.finish();
    }

    /**
     * 开启扫描二维码
     */
    @android.webkit.JavascriptInterface
    public void startBarcodeScanner() {

        BarcodeUtil barcodeUtil = new BarcodeUtil();
        barcodeUtil.startBarcodeScanner(mActivity, true);
    }

    /**
     * 打开扫码界面，退出保存记录
     *
     * @param currentPointId 到达点id
     * @param pointName      到达点名称
     * @param nextPointName  下一个点的名称
     */
    @android.webkit.JavascriptInterface
    public void startBarcodeScannerForManualSignIn(String currentPointId, String pointName, String nextPointName) {
        Intent scanIntent = new Intent(mActivity, CaptureActivity.class);
        scanIntent.putExtra("bManualSignIn", true);
        // The three values are joined with ';' into one extra, so the receiver must split on ';'.
        // A value that itself contains ';' will shift the split. The scan result comes back to
        // this activity's onActivityResult under the manual sign-in request code.
        scanIntent.putExtra("currentPointId_pointName_nextPointName", currentPointId + ";" + pointName + ";" + nextPointName);
        mActivity.startActivityForResult(scanIntent, ConstantUtil.ON_ACTIVITY_RESULT_MANUAL_SIGN_IN_FOR_H5_ACTIVITY);
    }

    /**
     * @param phone 打电话
     */
    @SuppressLint("CheckResult")
    @android.webkit.JavascriptInterface
    public void callPhone(String phone) {
        LogUtils.e("打电话");
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call;
        // dashes and spaces are removed first, so "12-34 56" becomes "tel:123456". A null phone
        // throws NullPointerException.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone.replace("-", "").replace(" ", "")));
        mActivity.startActivity(intent);
    }


    /**
     * 设置标题
     *
     * @param title
     */
    @android.webkit.JavascriptInterface
    public void setTitle(final String title) {

        mActivity.runOnUiThread(() -> {
            // The catch also covers a layout without tv_title, where findViewById returns null and
            // setText throws.
            try {
                TextView titleView = (TextView) mActivity.findViewById(R.id.tv_title);

                titleView.setText(title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


    }

    /**
     * 获取图片
     *
     * @param type   图片选取类型 photo相册 camera拍照
     * @param max    变量已入参max命名 穿最大上传图片数量
     * @param length 变量已入参length命名 穿当前已上传图片数量
     */
    @android.webkit.JavascriptInterface
    public void getLocalPic(final String type, String max, String length) {

        mActivity.runOnUiThread(() -> {
            int currLength = Integer.valueOf(length);
            // The popup and album are limited to the slots still free: max "9" and length "3"
            // allow 6 more pictures.
            int currMax = Integer.valueOf(max) - currLength;

            // With no type given, the keyboard is hidden and a bottom popup offers the choice
            // between camera and album, with a fresh picture path ready for the camera.
            if (TextUtil.isNull(type)) {
                ScreenUtil.hideKeyboard(mActivity.findViewById(R.id.lyt_parent));
                PictureUtil mPictureUtil = new PictureUtil();
                mPicturePath = mPictureUtil.getPicturePath();
                new AddPhotoPopupView(mActivity, false, currMax, new ArrayList<>(), false, mPicturePath).showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
                // The same path handed to the popup is sent to the host as MSG_SET_PIC_PATH, so
                // the host knows where this capture is written.
                Message message = Message.obtain();
                message.what = WebConstants.MSG_SET_PIC_PATH;
                message.obj = mPicturePath;

                mHandler.sendMessage(message);
            } else {
                if (type.equals("camera")) {
                    LogUtils.e("getLocalPic=camera" + Thread.currentThread().getName());
                    PictureUtil mPictureUtil = new PictureUtil();
                    mPicturePath = mPictureUtil.getPicturePath();
                    mPictureUtil.takePicture(mActivity, false, mPicturePath);
                    Message message = Message.obtain();
                    message.what = WebConstants.MSG_SET_PIC_PATH;
                    message.obj = mPicturePath;

                    mHandler.sendMessage(message);
                } else if (type.equals("photo")) {
                    PictureUtil mPictureUtil = new PictureUtil();
                    mPictureUtil.takeFromAlbum(mActivity, false, currMax, new ArrayList<>());
                }
            }
        });

    }

    /**
     * 查看图片
     */
    @android.webkit.JavascriptInterface
    public void showPic(String list, int index) {
        Intent intent = new Intent(mActivity, GalleryActivityV3.class);
        // The gallery is opened read-only ("canModify" false), starting at the picture given by
        // index; the list string is turned into items by SdcardBitmapUtil.
        intent.putExtra("position", "1");
        intent.putExtra("ID", index);
        intent.putExtra("imageItemList", SdcardBitmapUtil.getImageUrlItemList(list));
        intent.putExtra("canModify", false);
        mActivity.startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public void share(String title, String description, String url) {
        mActivity.runOnUiThread(() -> new WechatSharePopupView(mActivity, title, description, url).showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0));
    }

    @android.webkit.JavascriptInterface
    public void share(String url) {
        String title = mActivity.getString(R.string.wechat_share_title);
        // The title comes from a string resource. The page's url is passed in the slot the
        // three-argument overload uses for description, and a fixed link fills the url slot.
        mActivity.runOnUiThread(() -> new WechatSharePopupView(mActivity, title, url, "http://www.share.example/app/index.html").showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0));
    }

    @android.webkit.JavascriptInterface
    public void renderFinish() {
        Message message = Message.obtain();
        message.what = WebConstants.MSG_SET_BACK_STATUS;
        // Tells the host through MSG_SET_BACK_STATUS, with the value true, that the page has
        // finished rendering.
        message.obj = true;

        mHandler.sendMessage(message);
    }

    @android.webkit.JavascriptInterface
    public void toPay(String webUrl) {
        try {
            // The parameter holds a JSON payment voucher, not a URL; PayVoucherEntity.parse reads
            // the WeChat payment fields from it.
            JSONObject jsonObject = new JSONObject(webUrl);
            PayVoucherEntity voucherEntity = PayVoucherEntity.parse(jsonObject, mActivity);

            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
            // The app is registered with WeChat before sendReq, so the request is handed to the
            // WeChat app under that id.
            api.registerApp("YOUR_WECHAT_APP_ID");

            PayReq request = new PayReq(); //调起微信APP的对象
            //请求APP，配置付款请求
            request.appId = voucherEntity.appID;
            request.partnerId = voucherEntity.mchID;
            request.prepayId = voucherEntity.prepayID;
            // The package value is a fixed string; every other field is copied unchanged from the
            // voucher.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = voucherEntity.nonceStr;
            request.timeStamp = voucherEntity.timeStamp;
            request.sign = voucherEntity.sign;
            // Nothing is returned to the page here; only JSONException is caught, so other
            // failures propagate to the caller.
            api.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    //显示/隐藏返回按钮
    public void showBack(final String type) {

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    View view = mActivity.findViewById(R.id.btn_back);

                    // Only "0" hides the back button; any other value shows it, and a null type
                    // throws inside the try and is caught.
                    if (type.equals("0")) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void reload() {
        mActivity.runOnUiThread(() -> {
            mActivity.findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
            // Reloads the "targetUrl" the activity was started with, not the page currently shown,
            // after hiding the default load/reload layout.
            String url = mActivity.getIntent().getStringExtra("targetUrl");
            mWebView.loadUrl(url);
        });
    }

    /**
     * 跳转到登录页并清除本地登录信息
     */
    @android.webkit.JavascriptInterface
    public void showLogin(){
        Intent intent = new Intent();
        intent.setClass(mActivity, LoginActivity.class);
        // The login screen is started before the stored login data, gesture password and XG token
        // are cleared; this activity is not finished.
        mActivity.startActivity(intent);
        LoginStoreUtil.clear(mActivity);
        //清空本地手势密码
        LoginStoreUtil.saveGesturePassword(mActivity,"");
        LoginStoreUtil.saveXGToken(mActivity,"");
    }

    @android.webkit.JavascriptInterface
    public void getLocation() {
        // Location is left to the host, which handles MSG_GET_LOCATION.
        mHandler.sendEmptyMessage(WebConstants.MSG_GET_LOCATION);
    }

    @android.webkit.JavascriptInterface
    public void call(String method) {
        // Names not listed here are ignored; a null method throws NullPointerException.
        if (method.equals("getLocation")) {
            getLocation();
        } else if (method.equals("closeWindow")) {
            closeWindow();
        } else if (method.equals("login")) {
            showLogin();
        } else if (method.equals("initFinish")) {
            renderFinish();
        }
    }

    @android.webkit.JavascriptInterface
    public void call(String method, String args) {

        try {
            // "scan" is tested with its own if, apart from the else-if chain below; since the
            // names differ, at most one branch runs per call.
            if (method.equals("scan")) {
                JSONObject jsonObject = new JSONObject(args);

                if (jsonObject.has("type")) {
                    // Only a "type" of "camera" starts the scanner with true; any other type or no
                    // type passes false.
                    if (jsonObject.getString("type").equals("camera")) {
                        BarcodeUtil barcodeUtil = new BarcodeUtil();
                        barcodeUtil.startBarcodeScanner(mActivity, true);
                    } else {
                        BarcodeUtil barcodeUtil = new BarcodeUtil();
                        barcodeUtil.startBarcodeScanner(mActivity, false);
                    }
                } else {
                    BarcodeUtil barcodeUtil = new BarcodeUtil();
                    barcodeUtil.startBarcodeScanner(mActivity, false);
                }
            }

            if (method.equals("upload")) {
                JSONObject jsonObject = new JSONObject(args);

                // Each action runs only when all its keys are present; otherwise the call does
                // nothing.
                if (jsonObject.has("type") && jsonObject.has("max") && jsonObject.has("length")) {
                    getLocalPic(jsonObject.getString("type"), jsonObject.getString("max"), jsonObject.getString("length"));
                }
            } else if (method.equals("setTitle")) {
                JSONObject jsonObject = new JSONObject(args);

                if (jsonObject.has("title")) {
                    setTitle(jsonObject.getString("title"));
                }
            } else if (method.equals("showPic")) {
                JSONObject jsonObject = new JSONObject(args);
                String imageItemList = "";

                if (jsonObject.has("list") && jsonObject.has("index")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");

                    // The URL array is joined with commas and the trailing comma is removed, so
                    // ["a","b"] becomes "a,b" and an empty array gives "".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        imageItemList = imageItemList + jsonArray.getString(i) + ",";
                    }

                    if (imageItemList.endsWith(",")) {
                        imageItemList = imageItemList.substring(0, imageItemList.length() - 1);
                    }

                    showPic(imageItemList, jsonObject.getInt("index"));
                }
            } else if (method.equals("callPhone")) {
                JSONObject jsonObject = new JSONObject(args);

                if (jsonObject.has("phone")) {
                    callPhone(jsonObject.getString("phone"));
                }
            } else if (method.equals("share")) {
                JSONObject jsonObject = new JSONObject(args);

                if (jsonObject.has("title") && jsonObject.has("description") && jsonObject.has("url")) {
                    share(jsonObject.getString("title"), jsonObject.getString("description"), jsonObject.getString("url"));
                }
            } else if (method.equals("showNav")) {
                JSONObject jsonObject = new JSONObject(args);

                if (jsonObject.has("show")) {
                    String show = jsonObject.getString("show");
                    H5BridgeUtil bridgeUtil = new H5BridgeUtil();

                    // Only the string "true" shows the navigation bar; any other value hides it.
                    if (show.equals("true")) {
                        bridgeUtil.showNav(mActivity, true);
                    } else {
                        bridgeUtil.showNav(mActivity, false);
                    }
                }
            } else if (method.equals("setNavColor")) {
                JSONObject jsonObject = new JSONObject(args);

                if (jsonObject.has("color") && jsonObject.has("bgColor")) {
                    String color = jsonObject.getString("color");
                    String bgcolor = jsonObject.getString("bgColor");
                    new H5BridgeUtil().setNavColor(mActivity, color, bgcolor);
                }
            } else if (method.equals("setNavButton")) {
                JSONObject jsonObject = new JSONObject(args);

                if (jsonObject.has("button")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("button");
                    new H5BridgeUtil().setNavButton(mActivity, mWebView, jsonArray);
                }
            }
        } catch (Exception e) {

        }
    }


    @android.webkit.JavascriptInterface
    private String makeFieldAmount(BigDecimal amount) {
        // Formats with exactly 12 integer digits and no grouping: shorter values are zero-padded,
        // so 42 gives "000000000042", and higher digits past 12 are dropped.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        numberFormat.setMaximumIntegerDigits(12);
        numberFormat.setMinimumIntegerDigits(12);
        return numberFormat.format(amount);
    }
}
