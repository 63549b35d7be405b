/*
 * Popup that shares a web page link through WeChat, either to a single chat or to the timeline.
 * The constructor first creates and registers the WeChat API object, then builds the window and
 * binds its three buttons to the title, description and URL passed in. Each share button closes
 * the popup before sending a request built in shareUrl2Circle with the launcher icon as thumbnail.
 * showAtLocation dims the activity to half opacity and dismiss restores it.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.WechatUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatSharePopupView extends PopupWindow {
    private Activity mActivity;
    private View mConvertView;

    /**
     * Created in the constructor before any button can be tapped, and used by every share request.
     */
    private IWXAPI mIwxapi;

    private void initWechatLogin() {
        // The same app id is passed to createWXAPI and to registerApp.
        mIwxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
        mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public WechatSharePopupView(Activity activity, final String title, final String description, final String webpageUrl) {
        super(activity);
        this.mActivity = activity;

        // The API must exist before initWindow binds buttons whose handlers call sendReq through
        // it.
        initWechatLogin();
        initWindow(title, description, webpageUrl);
    }

    private void initWindow(final String title, final String description, final String webpageUrl) {
        this.mConvertView = getLayout();
        this.setContentView(mConvertView);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Full width but only as tall as its content.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init(title, description, webpageUrl);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        new ScreenUtil().backgroundAlpha(mActivity, 0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        new ScreenUtil().backgroundAlpha(mActivity, 1.0f);
        super.dismiss();
    }

    private View getLayout() {
        return mActivity.getLayoutInflater().inflate(R.layout.popup_wechat_share, null);
    }

    private void init(final String title, final String description, final String webpageUrl) {
        // The title, description and URL are fixed at construction; both share buttons send the
        // same values and differ only in scene.
        mConvertView.findViewById(R.id.btn_wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // Despite the method's name, WXSceneSession sends to a single chat; the timeline
                // is sent by the button below.
                shareUrl2Circle(SendMessageToWX.Req.WXSceneSession, title, description, webpageUrl);
            }
        });

        mConvertView.findViewById(R.id.btn_wechat_circle_of_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                shareUrl2Circle(SendMessageToWX.Req.WXSceneTimeline, title, description, webpageUrl);
            }
        });
        mConvertView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Gives a unique-enough transaction id, e.g. "wechat_share" followed by the current
     * millisecond clock value; a null type gives only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 微信分享URL到指定场景（好友或朋友圈）
     */
    private void shareUrl2Circle(int wechatScene, String title, String description, String webpageUrl) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The thumbnail is always the launcher icon, converted to bytes by
        // WechatUtil.bmpToByteArray.
        Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher);
        msg.thumbData = WechatUtil.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("wechat_share");
        req.message = msg;
        req.scene = wechatScene;
        mIwxapi.sendReq(req);
    }
}
