/*
 * Answers a JS request to check for an app update. It fetches update info over HTTP
 * asynchronously, then decides on its Handler whether a newer version exists. If one does, it
 * shows the update dialog and replies isNewVersion 1; otherwise it replies 0 and shows a
 * no-new-version toast. The callback and the parsed update info are kept in fields between the
 * request and the handler message. Every request outcome, success or error, posts message 1 so the
 * JS side is answered.
 */
package com.aldemex.weexframe.weex.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.utils.Utils;
import com.aldemex.plugin.update.entry.MCCUpdateBuilder;
import com.aldemex.plugin.update.entry.MccUpdateInitiator;
import com.aldemex.plugin.update.manager.MccInternalUpdateManager;
import com.aldemex.plugin.update.module.MccUpdateServerInfo;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.update.CheckVersionUpdateHelper;
import com.aldemex.weexframe.update.module.GrayUpdateModule;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class YCWeexUpdateModule extends WXModule {

    /**
     * Parsed update info; set only when a successful response has a body, and read by
     * handlerUpdate.
     */
    private GrayUpdateModule updateModule;
    private JSCallback jsCallback;
    private MyHandler handler;
    private static final String TAG = "YCWeexUpdateModule";

    /**
     * 检查版本更新
     */
    @JSMethod(uiThread = true)
    public void checkVersionUpgrade(JSCallback jsCallback) {
        // Without a context the caller is told there is no update and no request is made. The
        // handler is created here on the UI thread, so messages from the HTTP callbacks are
        // handled there.
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            //没有更新
            callback(jsCallback, false);
            return;
        }

        if (handler == null) handler = new MyHandler();

        //更新
        this.jsCallback = jsCallback;
        checkAppUpdate(mWXSDKInstance.getContext());
    }

    private void handlerUpdate() {
        MccUpdateServerInfo serverInfo = updateModule == null ? null : updateModule.getUpdateServerInfo();
        // A dialog is requested only when the server info says isUpdated; the JS reply of 1
        // follows right after, whether or not the dialog could be shown.
        if (serverInfo != null && serverInfo.isUpdated()) {
            //有新版本
            showUpdateDialog(serverInfo);
            callback(jsCallback, true);
        } else {
            //没有更新
            callback(jsCallback, false);
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null)
                Toast.makeText(mWXSDKInstance.getContext(), R.string.yc_upgrade_no_new_version, Toast.LENGTH_SHORT).show();
        }
    }

    private void showUpdateDialog(MccUpdateServerInfo serverInfo) {
        // The dialog needs a live Activity; a non-Activity context or a finishing or destroyed
        // Activity skips it without a message.
        final Activity activity = mWXSDKInstance == null || mWXSDKInstance.getContext() == null ||
                !(mWXSDKInstance.getContext() instanceof Activity) ? null : ((Activity) mWXSDKInstance.getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        final Context appContext = activity.getApplicationContext();
        CheckVersionUpdateHelper.getInstance().showUpdateDialog(activity, serverInfo,
                new CheckVersionUpdateHelper.UpdateObserver() {
                    // Called by the helper to obtain the update initiator, built from the
                    // application context and the installed latest version. If build throws, null
                    // is returned, and the install callback is registered with the same version
                    // either way.
                    @Override
                    public MccUpdateInitiator getUpdateInitiator() {
                        String lastestVersion = Utils.getAppLastVersion(appContext);
                        MCCUpdateBuilder builder = MCCUpdateBuilder.newBuilder(appContext)
                                .setAppId("YOUR_APP_ID")
                                .setVersion(lastestVersion);

                        MccUpdateInitiator updateInitiator;
                        try {
                            updateInitiator = builder.build();
                        } catch (Exception e) {
                            e.printStackTrace();
                            updateInitiator = null;
                        }

                        MccInternalUpdateManager.getInstance().setInstallWidgetCallback(
                                new CheckVersionUpdateHelper.YCMCCInstallCallback(appContext, lastestVersion));

                        return updateInitiator;
                    }
                }, false);
    }

    /**
     * Replies {isNewVersion: 1 or 0}; a null callback is skipped.
     */
    private void callback(JSCallback jsCallback, boolean isNewVersion) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isNewVersion", isNewVersion ? 1 : 0);
        if (jsCallback != null)
            jsCallback.invoke(jsonObject);
    }

    private void checkAppUpdate(final Context context) {
        // The response body is parsed into GrayUpdateModule; each branch ends by sending message
        // 1, so the result is evaluated on the handler's thread rather than in the network
        // callback.
        HttpManager.RequestAsyncManager.requestGetString(context,
                "https://update-service.example/canaryservice/appDeal/checkUpdate",
                GrayUpdateModule.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        if (!response.isSuccess()) {
                            handler.sendEmptyMessage(1);
                            return;
                        }

                        if (response.getBody() == null) {
                            handler.sendEmptyMessage(1);
                            return;
                        }

                        try {
                            // A body of another type fails the cast; the finally block still posts
                            // message 1, so the JS side gets an answer.
                            updateModule = (GrayUpdateModule) response.getBody();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onError(ResponseModel throwable) {
                        handler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * Message 1 is the only code handled, and it runs handlerUpdate.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handlerUpdate();
                    break;
            }
        }
    }
}
