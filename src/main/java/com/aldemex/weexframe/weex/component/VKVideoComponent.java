/*
 * Exposes a TXLivePlayerComponent to Weex. startPlayer and playNext read an "rtmpUrl" from a JSON
 * string and play it in the host Activity, takePhoto snapshots the current frame, and lifecycle
 * calls are forwarded to the player. Every result reaches JavaScript through callback as a JSON
 * object with "res" ("0" for success, "1" for failure), "msg" and, when present, "data". Snapshot
 * results from the listener pass through MyHandler and are answered on takePhotoCallback.
 */
package com.aldemex.weexframe.weex.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.YCBaseApplication;
import com.aldemex.player.activity.TXLiveFullScreenPlayerActivity;
import com.aldemex.player.component.TXLivePlayerComponent;
import com.aldemex.player.listener.ITXPlayerSnapshotListener;
import com.aldemex.player.listener.OnOpenFullScreenListener;
import com.aldemex.weexframe.R;

import java.lang.ref.WeakReference;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

public class VKVideoComponent extends WXComponent<TXLivePlayerComponent> {

    /**
     * Same object as the host view; it is created in initComponentHostView, so the JS methods
     * assume that method has already run.
     */
    private TXLivePlayerComponent playerComponent;
    private final int WHAT_TAKE_PIC_SUCCESS = 1;
    private final int WHAT_TAKE_PIC_FAIL = 2;
    /**
     * Only the most recent takePhoto caller is kept, so a snapshot that finishes after a newer
     * call answers the newer callback.
     */
    private JSCallback takePhotoCallback;
    private MyHandler handler;


    public VKVideoComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public VKVideoComponent(WXSDKInstance instance, WXVContainer vContainer, BasicComponentData basicComponentData) {
        super(instance, vContainer, basicComponentData);
    }

    @Override
    protected TXLivePlayerComponent initComponentHostView(@NonNull Context context) {
        playerComponent = new TXLivePlayerComponent(context);
        return playerComponent;
    }

    @JSMethod(uiThread = true)
    public void startPlayer(String params, final JSCallback callback) {
        // With no context the call returns without invoking the callback at all.
        if (getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(params)) {
            callback(callback, false, YCBaseApplication.getContext().getString(R.string.vk_player_params_empty));
            return;
        }

        //判断context是不是activity
        if (!(getInstance().getContext() instanceof Activity)) {
            callback(callback, false, YCBaseApplication.getContext().getString(R.string.vk_player_use_activity));
            return;
        }
        final Activity activity = (Activity) getInstance().getContext();
        String url = null;
        try {
            // A parse failure or a missing key leaves url null, which is reported below as a
            // failed start.
            JSONObject jsonObject = JSON.parseObject(params);
            url = jsonObject.getString("rtmpUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(url)) {
            callback(callback, false, YCBaseApplication.getContext().getString(R.string.yc_player_failed));
            return;

        }

        // The result is reported before the full-screen listener is set, and the listener is
        // replaced on every start, whether it succeeded or failed.
        boolean startPlayer = playerComponent.startPlayer(activity, url);
        callback(callback, startPlayer,
                startPlayer ? YCBaseApplication.getContext().getString(R.string.yc_player_success) :
                        YCBaseApplication.getContext().getString(R.string.yc_player_failed));
        playerComponent.setOnChangePlayerSizeListener(new OnOpenFullScreenListener() {
            @Override
            public void onOpenFullScreen(Bundle data) {
                // Full screen runs in a separate Activity, started with the Bundle that the player
                // supplies.
                TXLiveFullScreenPlayerActivity.startFullPlayer(activity, data);
            }
        });
    }

    @JSMethod(uiThread = true)
    public void takePhoto(String params, final JSCallback callback) {
        if (handler == null) {
            // Created lazily on the first takePhoto call; since that runs on the UI thread, the
            // no-argument Handler binds to the UI looper, and listener results are delivered
            // there.
            handler = new MyHandler(this);
        }
        // Saving to the gallery stays on only when params is empty or fails to parse; a JSON
        // object without "saveToGallery" gives false from getBooleanValue, so "{}" turns saving
        // off.
        boolean saveToGallery = true;
        takePhotoCallback = callback;
        //默认存入系统相册
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                if (jsonObject != null) {
                    saveToGallery = jsonObject.getBooleanValue("saveToGallery");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Results are sent as messages rather than answered inside the listener, so the JS
        // callback runs on the handler's thread whatever thread the listener uses.
        playerComponent.takePhoto(saveToGallery, null, new ITXPlayerSnapshotListener() {
            @Override
            public void onSnapshotSuccess(String imageUrl) {
                JSONObject jsonObject = new JSONObject();
                // On success, the object {"path": imageUrl} becomes the "data" field of the
                // callback result.
                jsonObject.put("path", imageUrl);
                Message message = handler.obtainMessage();
                message.obj = jsonObject;
                message.what = WHAT_TAKE_PIC_SUCCESS;
                handler.sendMessage(message);
            }

            @Override
            public void onSnapshotFailed(String errorStr) {
                Message message = handler.obtainMessage();
                message.obj = errorStr;
                message.what = WHAT_TAKE_PIC_FAIL;
                handler.sendMessage(message);
            }
        });
    }

    @JSMethod(uiThread = true)
    public void openGallery() {
        playerComponent.openGallery();
    }

    @JSMethod(uiThread = true)
    public void playNext(String params, final JSCallback callback) {
        // Unlike startPlayer, empty params here report the general failure message, and the
        // Activity check comes after URL parsing.
        if (TextUtils.isEmpty(params)) {
            callback(callback, false, YCBaseApplication.getContext().getString(R.string.yc_player_failed));
            return;
        }

        String url = null;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            url = jsonObject.getString("rtmpUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(url)) {
            callback(callback, false, YCBaseApplication.getContext().getString(R.string.yc_player_failed));
            return;

        }

        //判断context是不是activity
        if (!(getInstance().getContext() instanceof Activity)) {
            callback(callback, false, YCBaseApplication.getContext().getString(R.string.vk_player_use_activity));
            return;
        }

        final Activity activity = (Activity) getInstance().getContext();
        // Switches the stream in the existing player; the full-screen listener set by startPlayer
        // is left as it is.
        boolean isSuccess = playerComponent.playNext(activity, url);
        callback(callback, isSuccess,
                isSuccess ? YCBaseApplication.getContext().getString(R.string.yc_player_success) :
                        YCBaseApplication.getContext().getString(R.string.yc_player_failed));
    }

    @JSMethod(uiThread = true)
    public void destroyPlayer() {
        // This only pauses the player; the player is destroyed only in onActivityDestroy.
        if(playerComponent != null) {
            playerComponent.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if(playerComponent != null) {
            playerComponent.onActivityResume();
        }
    }

    @Override
    public void onActivityPause() {
        if(playerComponent != null) {
            playerComponent.onActivityPause();
        }
    }

    @Override
    public void onActivityDestroy() {
        if(playerComponent != null) {
            playerComponent.onActivityDestroy();
        }
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference keeps a queued message from holding the component alive; once the
         * component is collected, pending snapshot results are dropped.
         */
        private WeakReference<VKVideoComponent> weakReference;

        public MyHandler(VKVideoComponent component) {
            this.weakReference = new WeakReference<VKVideoComponent>(component);
        }

        @Override
        public void handleMessage(Message msg) {
            VKVideoComponent component = weakReference.get();
            if (component != null) {
                component.handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_TAKE_PIC_FAIL:
                callback(takePhotoCallback, false, (String) msg.obj);
                break;
            case WHAT_TAKE_PIC_SUCCESS:
                // Success carries an empty msg and the path object as data.
                callback(takePhotoCallback, true, "", msg.obj);
                break;
            default:
                break;
        }
    }

    private void callback(final JSCallback callback, boolean success, String message) {
        callback(callback, success, message, null);
    }

    /**
     * For example, callback(cb, false, "x") sends {"res":"1","msg":"x"}. A null data leaves "data"
     * out, and a null callback means nothing is sent.
     */
    private void callback(final JSCallback callback, boolean success, String message, Object data) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("res", success ? "0" : "1");
        result.put("msg", message);
        if (data != null) {
            result.put("data", data);
        }
        callback.invoke(result);
    }

}
