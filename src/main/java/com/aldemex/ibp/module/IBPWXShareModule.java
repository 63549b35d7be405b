/*
 * Shares webpages, mini programs and a generated QR-code poster through the WeChat OpenSDK at the
 * request of Weex scripts. IBPShare and IBPShareQRcode both register a ShareListener with the
 * IBPWXShareHelper singleton; it later forwards the share result to the script's callback as a
 * status/message JSON object. Both methods parse the JSON argument into an IBPShareBean with Gson.
 * share then picks a media object from the bean, loads a thumbnail with Glide or uses the launcher
 * icon, and sendReq wraps everything in a SendMessageToWX.Req. getTitleImage fills an off-screen
 * layout with texts, a background image and the QR code, renders it to a bitmap with
 * getImageBitmap, and shareQRcodeImage posts that bitmap as an image to the timeline.
 */
package com.aldemex.ibp.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellelia.utils.YCResourcesUtil;
import com.orhanobut.logger.Logger;
import com.szihl.yyptapp.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.ibp.bean.IBPShareBean;
import com.aldemex.ibp.pay.wx.IBPWXPayHelper;
import com.aldemex.ibp.plugin.IBPWXShareHelper;
import com.wx.aldemex.core.dialog.ToastCustomDialog;
import com.wx.aldemex.core.dialog.ToastCustomUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ExecutionException;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class IBPWXShareModule extends WXModule {

    private boolean isSharing = false;

    private boolean isResume;

    /**
     * Compresses the bitmap to JPEG at quality 80; the bytes become the message thumbData. Any
     * exception yields an empty array instead of propagating.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp,final  boolean needRecycle) {
        byte[] bytes ;
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, output);
            bytes = output.toByteArray();
        }catch (Exception e){
            e.printStackTrace();
            bytes  =new byte[0];
        }
        return bytes;
    }

    /**
     * The listener is registered before the JSON is parsed. A non-Activity context returns
     * silently, and a blank or malformed jsonParam only prints a stack trace, so in those cases no
     * share is sent.
     */
    @JSMethod(uiThread = true)
    public void IBPShare(String jsonParam, JSCallback jsCallback) {
        if (!(this.mWXSDKInstance.getContext() instanceof Activity)) {
            return;
        }

        ShareListener listener = new ShareListener();
        listener.setCallback(jsCallback);
        IBPWXShareHelper.getInstance().setCallback(listener);
        if (!TextUtils.isEmpty(jsonParam)) {
            try {
                Gson gson = new Gson();
                IBPShareBean shareBean = gson.fromJson(jsonParam, new TypeToken<IBPShareBean>() {
                }.getType());
                share(shareBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the current millisecond time to the type name, so a type of "webpage" at time 12345
     * gives "webpage12345"; a null type gives just the time digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Adapter from the helper's callback to the Weex JSCallback, packing status and message into
     * one JSON object.
     */
    class ShareListener implements IBPWXShareHelper.WXCallback {
        private JSCallback callback;

        public void setCallback(JSCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(int status, String message) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("message", message);
            callback.invoke(jsonObject);
        }
    }

    /**
     * Share type that selects the mini-program branch in share and the chat-session scene in
     * sendReq.
     */
    private static final int MINIPROGRAM = 2;

    /**
     * A non-empty webpage URL takes priority over the share type, so a bean with a URL is always
     * sent as a webpage. Without a URL, only share type MINIPROGRAM sends anything; every other
     * case returns without a request or a callback.
     */
    private void share(IBPShareBean bean) {
        IBPShareBean.ShareDataBean shareDataBean = bean.getShareData();
        if (shareDataBean != null) {
            if (!TextUtils.isEmpty(shareDataBean.getWebpageUrl())) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareDataBean.getWebpageUrl();
                // The base64Image field is passed to Glide as its load source. The share request
                // is sent only from the success callback, so sending is asynchronous on this path.
                if (!TextUtils.isEmpty(shareDataBean.getBase64Image())) {
                    downLoadImage(shareDataBean.getBase64Image(), new ImageSuccessListener() {
                        @Override
                        public void doShareRequest(Bitmap target) {
                            sendReq(webpage, shareDataBean, target, bean.getShareType(), "webpage");
                        }
                    });
                } else {
                    // Without an image, the app launcher icon is decoded synchronously and used as
                    // the thumbnail.
                    Bitmap thumb = BitmapFactory.decodeResource(this.mWXSDKInstance.getContext().getResources(), com.szihl.yyptapp.R.mipmap.ic_launcher);
                    sendReq(webpage, shareDataBean, thumb, bean.getShareType(), "webpage");
                }
            } else if (bean.getShareType() == MINIPROGRAM) {    //小程序
                // Any URL from the bean is overwritten with a fixed fallback here, so the
                // emptiness check below always passes.
                shareDataBean.setWebpageUrl("http://www.baidu.com");
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                if (!TextUtils.isEmpty(shareDataBean.getWebpageUrl())) {
                    miniProgramObject.webpageUrl = shareDataBean.getWebpageUrl();//兼容低版本的网页链接
                }
                miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2
                //小程序原始id
                miniProgramObject.userName = shareDataBean.getUserName();
                //小程序页面路径
                miniProgramObject.path = shareDataBean.getPath();
                if (!TextUtils.isEmpty(shareDataBean.getBase64Image())) {
                    downLoadImage(shareDataBean.getBase64Image(), new ImageSuccessListener() {
                        @Override
                        public void doShareRequest(Bitmap target) {
                            sendReq(miniProgramObject, shareDataBean, target, bean.getShareType(), "miniProgram");
                        }
                    });
                } else {
                    Bitmap thumb = BitmapFactory.decodeResource(this.mWXSDKInstance.getContext().getResources(), com.szihl.yyptapp.R.mipmap.ic_launcher);
                    sendReq(miniProgramObject, shareDataBean, thumb, bean.getShareType(), "miniProgram");
                }
            }

        }

    }

    /**
     * Continuation that receives the loaded bitmap and sends the share request.
     */
    private interface ImageSuccessListener {
        public void doShareRequest(Bitmap target);
    }

    /**
     * Glide delivers the bitmap to the listener on the main thread. On failure it shows a toast
     * instead, and the listener is never called, so neither a share nor a JS callback follows.
     */
    private void downLoadImage(String url, ImageSuccessListener listener) {
        Glide.with(this.mWXSDKInstance.getContext())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        listener.doShareRequest(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Toast.makeText(mWXSDKInstance.getContext(),com.szihl.yyptapp.R.string.create_img_fail,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Scales the source bitmap to a 150x150 thumbnail. Share types 0 and MINIPROGRAM go to a chat
     * session and type 1 to the timeline; any other value leaves the scene at the request's
     * default. A new IWXAPI is created for every send, using the app id held by IBPWXPayHelper.
     */
    private void sendReq(WXMediaMessage.IMediaObject id, IBPShareBean.ShareDataBean bean, Bitmap target, int type, String transaction) {
        WXMediaMessage msg = new WXMediaMessage(id);
        msg.title = bean.getTitle();
        msg.description = bean.getDescription();
        Bitmap thumb = Bitmap.createScaledBitmap(target, 150, 150, true);
        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(transaction);
        req.message = msg;
        switch (type) {
            case 0: //分享给朋友
            case MINIPROGRAM:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1://朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this.mWXSDKInstance.getContext(), IBPWXPayHelper.getInstance().getAppId());
        wxapi.sendReq(req);
    }

    //------------------------------------------------------------分享二维码---------------------------------------------------

    @JSMethod(uiThread = false)
    public void IBPShareQRcode(String jsonParam, JSCallback jsCallback) {
        // Declared with uiThread false, so this method and getTitleImage run off the UI thread,
        // which is where getTitleImage blocks on the background download. Invalid input fails
        // silently, as in IBPShare.
        if (!(this.mWXSDKInstance.getContext() instanceof Activity)) {
            return;
        }
        ShareListener listener = new ShareListener();
        listener.setCallback(jsCallback);
        IBPWXShareHelper.getInstance().setCallback(listener);
        if (!TextUtils.isEmpty(jsonParam)) {
            try {
                Gson gson = new Gson();
                IBPShareBean shareBean = gson.fromJson(jsonParam, new TypeToken<IBPShareBean>() {
                }.getType());
                getTitleImage(shareBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The layout is inflated without a parent and is never attached; it exists only to be rendered
     * to a bitmap. Its three text fields come from title1, title2 and title3 of the share data.
     */
    private void getTitleImage(final IBPShareBean bean) {

        try {
            LayoutInflater inflater = LayoutInflater.from(mWXSDKInstance.getContext());
            final View view = inflater.inflate(R.layout.ibp_share_qrcode_layout, null);

            TextView shareTitle = view.findViewById(R.id.share_qr_code_title_text);
            shareTitle.setText(bean.getShareData().getTitle1());
            TextView shareDesc = view.findViewById(R.id.share_qr_code_title_desc);
            shareDesc.setText(bean.getShareData().getTitle2());
            TextView shareTip = view.findViewById(R.id.share_qr_code_title_tip);
            shareTip.setText(bean.getShareData().getTitle3());

            String backImg = bean.getShareData().getBgImage();
            String qRcode = bean.getShareData().getQRcode();

            // future.get blocks until Glide has downloaded the background into a file, which is
            // then decoded. An interruption or download failure jumps to the catch blocks at the
            // end, so the QR step is skipped and nothing is shared.
            if (!TextUtils.isEmpty(backImg)) {
                Bitmap bitmap;
                FutureTarget<File> future =
                        Glide.with(mWXSDKInstance.getContext())
                                .load(backImg)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                File file = future.get();
                String imagePath = file.getPath();
                bitmap = BitmapFactory.decodeFile(imagePath);
                ImageView imageView = view.findViewById(R.id.share_qr_code_title_img);
                imageView.setImageBitmap(bitmap);
            }

            if (!TextUtils.isEmpty(qRcode)) {
                // A one-item stream scheduled on the main thread moves the rest of the work onto
                // the UI thread. onSubscribe shows a loading toast, and onComplete starts the
                // QR-code download. The emitted value itself is only logged.
                Observable.just(qRcode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            ToastCustomDialog toastCustomView;

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                toastCustomView = ToastCustomUtils.showCustomToast((Activity) mWXSDKInstance.getContext(), YCResourcesUtil.getStringFromRes(com.aldemex.scan.R.string.yc_loading), 4, 10.0F);
                                // Cancelling the toast clears the reference, so the completion
                                // code does not cancel it a second time.
                                toastCustomView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        toastCustomView = null;
                                    }
                                });
                            }

                            @Override
                            public void onNext(String path) {
                                Logger.i("onNext");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Logger.i("onError");
                            }

                            @Override
                            public void onComplete() {
                                // Once the QR bitmap arrives, the layout is complete: it is
                                // rendered to one bitmap and shared, and only then is the loading
                                // toast removed.
                                downLoadImage(qRcode, new ImageSuccessListener() {
                                    @Override
                                    public void doShareRequest(Bitmap target) {
                                        ImageView imageView = view.findViewById(R.id.share_qr_code_img);
                                        imageView.setImageBitmap(target);

                                        Bitmap bitmap = getImageBitmap(view, R.id.share_container_view);
                                        shareQRcodeImage(bitmap);
                                        // the loading toast may already have been cancelled by the user
                                        if (toastCustomView != null) {
                                            toastCustomView.cancel();
                                        }
                                    }
                                });
                            }
                        });

            } else {
                // With no QR code the user sees a toast and no share request is made.
                Toast.makeText(mWXSDKInstance.getContext(), com.szihl.yyptapp.R.string.qrcode_is_null, Toast.LENGTH_SHORT).show();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    /**
     * Always posts to the timeline scene. The bitmap is recycled only after createScaledBitmap has
     * read its pixels for the 150x150 thumbnail; recycling earlier would leave nothing to scale.
     */
    private void shareQRcodeImage(Bitmap bitmap) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this.mWXSDKInstance.getContext(), IBPWXPayHelper.getInstance().getAppId());
        wxapi.sendReq(req);

    }

    /**
     * The view has never been laid out, so it is measured with UNSPECIFIED specs to get its
     * natural size and then laid out at the origin. Without these steps a detached view has zero
     * size and renders nothing. The drawing cache then returns the rendered bitmap of that
     * subview.
     */
    public Bitmap getImageBitmap(View mView, int resId) {
        View view = mView.findViewById(resId);
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view.getDrawingCache();
    }
}
