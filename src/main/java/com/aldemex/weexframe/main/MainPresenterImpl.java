/*
 * Presenter for the main screen, driving navigation, notification and share hand-offs, IM data
 * sync, weex bundle checks, gray updates and privacy-agreement prompts for the view it is attached
 * to. Shared state ties the paths together: parkModule is filled by loadPark or getParkModule, and
 * the gray-update thread polls it. requestIMServerBackStatus is reset by synchronizationIMBaseData
 * before the friend and group requests, and each request sets its own slot when it finishes. Most
 * work runs off the UI thread, either on YCThreadManager workers, on plain threads or inside
 * HttpManager callbacks. Results reach the view through getView() or EventBus events.
 */
package com.aldemex.weexframe.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.share.SPManager;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.FileUtil;
import com.bellelia.utils.Utils;
import com.bellelia.utils.WeexInstallHelper;
import com.bellelia.utils.permission.PermissionManager;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.aldemex.plugin.update.db.MccUpdateLocalDao;
import com.aldemex.plugin.update.entry.MCCUpdateBuilder;
import com.aldemex.plugin.update.entry.MccUpdateInitiator;
import com.aldemex.plugin.update.manager.MCCUpdateManager;
import com.aldemex.plugin.update.manager.MccInternalUpdateManager;
import com.aldemex.plugin.update.manager.MccUpdateTools;
import com.aldemex.plugin.update.module.MccUpdateLocalInfo;
import com.aldemex.plugin.update.module.MccUpdateServerInfo;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.BeyondMaxShareImageActivity;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.view.activity.TransmitMessageActivity;
import com.aldemex.weexframe.business.contact.view.activity.TransmitMultiMessageActivity;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.event.IMConversationEvent;
import com.aldemex.weexframe.business.message.model.messages.ImageMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.UGCMessage;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.db.util.UserCompanyUtil;
import com.aldemex.weexframe.dialog.NotifyAuthenticationDialog;
import com.aldemex.weexframe.login.LoginActivity;
import com.aldemex.weexframe.privacy.PrivacyAgreementHelper;
import com.aldemex.weexframe.privacy.PrivacyAgreementModule;
import com.aldemex.weexframe.update.CheckVersionUpdateHelper;
import com.aldemex.weexframe.update.module.GrayUpdateModule;
import com.aldemex.weexframe.weex.WeexConfig;
import com.aldemex.weexframe.weex.YCNativeJump;
import com.aldemex.weexframe.weex.YCWeexJump;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainPresenterImpl extends MainContract.Presenter {
    /**
     * Tag passed to Logger.t so this presenter's log lines can be filtered.
     */
    private final static String TAG = MainPresenterImpl.class.getSimpleName();
    /**
     * Request code for every startActivityForResult that opens a transmit screen, so the host
     * activity can match the result in onActivityResult.
     */
    public static final int ACTIVITY_REQUEST_TRANSFER = 102;
    // weex 应用 id（同时用作缓存目录名）
    private static final String APP_WEEX = "YOUR_APP_ID";
    /**
     * Set in the constructor and cleared in onDestroy; HTTP requests, the local privacy lookup and
     * the gray-update download cleanup all read it.
     */
    private Context context;
    private String userId;
    /**
     * Selected park, written only by loadPark; the gray-update thread in checkGrayUpdate waits for
     * it to become non-null.
     */
    private ParkModule parkModule;
    /**
     * Kept so openNotifyAuthenticationDialog does not stack a second dialog and
     * closeNotifyAuthenticationDialog can cancel it.
     */
    private NotifyAuthenticationDialog mNotifyAuthenticationDialog;

    /**
     * im 请求返回状态，0:好友 1：群、
     * 如果 0 1 中都已经获取完毕，则发送消息给消息列表，
     * 更新群信息
     */
    private int[] requestIMServerBackStatus;
    private boolean isRecover; //是否恢复数据，默认是不恢复数据
    private int recoverBeforeTabIndex;  //回到后需要显示的界面


    /**
     * Stores the context only; the user id is read later in init and again in loadPark.
     */
    public MainPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    protected void init() {
        // Cached login user id; loadPark reads it again, so this value may be replaced after a
        // user switch.
        userId = UserHelper.getUserId();
    }

    /**
     * 设置恢复数据
     *
     * @param isRecover           是否恢复数据
     * @param recoverBeforeTabIndex 需要恢复的数据一般指 tab index
     */
    public void setRecoverData(boolean isRecover, int recoverBeforeTabIndex) {
        // Stores the restore flag and tab index together, for a restore after the activity is
        // recreated.
        this.isRecover = isRecover;
        this.recoverBeforeTabIndex = recoverBeforeTabIndex;
    }

    @Override
    public MainContract.View getView() {
        // Returns the base presenter's view, or null when no view is attached; callers below check
        // for null before use.
        if (super.getView() != null) {
            return super.getView();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the Context held since construction; the dialog field and any request already
        // in flight are left as they are.
        context = null;
    }

    @Override
    public void loadPark() {
        // Reads the user id again on each call so the park lookup uses the account that is logged
        // in now.
        userId = UserHelper.getUserId();
        //园区
        parkModule = ParkHelper.getSelectPark(userId);
    }

    @Override
    public ParkModule getParkModule() {
        // Reloads on every call, so the result tracks the latest park selection;
        // openParkDetailActivity calls this twice and therefore looks it up twice.
        this.loadPark();
        return parkModule;
    }

    void synchronizationIMBaseData() {
        // The local group cache sync is handed to a worker thread because it reads the SDK cache
        // and writes the database; the server sync is started right after on the calling thread,
        // and its callbacks move their work to workers.
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                //同步当前已经存在的群数据
                synchronizationLocalIMBaseData();
            }
        });
        //同步服务器的数据
        loadServiceIMBaseData();
    }

    //同步dns转换信息
    void getDnsTransform() {
        // Posts with no parameters; on success the body is saved as a string under DNS_TRANSFORM,
        // and a null body is saved as "". A failure is only logged, so the last stored value
        // stays.
        HttpManager.RequestAsyncManager.requestPostMap(context, "https://app-server.example/canaryservice/appDeal/getDnsTran", null, String.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (responseModel.isSuccess()) {
                    //保存dns转换的数据
                    SPManager.getInstance().putString("DNS_TRANSFORM", responseModel.getBody() == null ? "" : responseModel.getBody().toString());
                }
            }

            @Override
            public void onError(ResponseModel errorResponseModel) {
                Logger.t(TAG).e(errorResponseModel.getErrorMessage());
            }
        });
    }

    /**
     * 打开登录页，在此判断登录状态来判断是否进入登录页
     *
     * @param activity
     * @param requestCode
     */
    @Override
    public boolean openLoginActivity(Activity activity, int requestCode) {
        // Returns true only when the login page was launched, so the caller can stop its own
        // startup flow; a logged-in user gets false.
        if (!UserHelper.checkAutoLogin()) {
            //未登录状态，必须弹出登录框
            LoginActivity.startLoginActivity(activity, true);
            return true;
        }
        return false;
    }

    /**
     * 打开选择园区界面
     *
     * @param activity
     * @param requestCode
     */
    @Override
    public void openSelectParkActivity(Activity activity, int requestCode) {
        YCWeexJump.toWeexPage(activity, "views/user/choosePack.js");
    }


    /**
     * 打开项目详情界面
     *
     * @param activity
     */
    @Override
    public void openParkDetailActivity(Activity activity) {
        // Passes an empty id when no park is selected; getParkModule is evaluated twice, once for
        // the null test and once for the id.
        YCWeexJump.toWeexPage(activity, YCWeexJump.getOpenParkDetailId(getParkModule() == null ? "" : getParkModule().getId()));
    }

    @Override
    public void autoLoginIM(Context context) {
    }

    @Override
    public void checkOpenNotification(Activity activity) {
        // Reads the three values left by notification handling. The finally block clears all
        // three, so a pending notification is acted on at most once, even when parsing or
        // navigation throws.
        try {
            String identity = SPManager.getInstance().getString("KEY_NOTIFICATION_IDENTITY_ID");
            String chatTypeStr = SPManager.getInstance().getString("KEY_NOTIFICATION_CHAT_TYPE_STR");
            // 跳转到weex 页面的参数
            String routeStr = SPManager.getInstance().getString("KEY_NOTIFICATION_CHAT_ROUTE_STR");
            // No identity means no pending notification; the finally block still runs and clears
            // the other two keys.
            if (TextUtils.isEmpty(identity)) {
                return;
            }
            // Any type string other than "GROUP", including "SYSTEM", looks up the conversation as
            // C2C.
            TIMConversationType chatType = TIMConversationType.C2C;
            if (chatTypeStr.equals("GROUP")) {
                chatType = TIMConversationType.Group;
            }
            // 将会话消息设为已读
            TIMConversation timConversation = TIMManager.getInstance().getConversation(chatType, identity);
            TIMConversationExt timConversationExt = new TIMConversationExt(timConversation);
            // The whole conversation is marked read before any navigation.
            timConversationExt.setReadMessage(null,null);
            // Chat notifications open the chat screen. System notifications navigate only when a
            // route string is present; otherwise they are just marked read.
            if (!chatTypeStr.equals("SYSTEM")) {
                YCNativeJump.jump2Chat(activity, identity, chatType, "");
            }else {
                // 判断 routeStr 是否为空
                if (!TextUtils.isEmpty(routeStr)) {
                    // Asks the conversation list to refresh, so it is up to date when the user
                    // comes back from the weex page.
                    final IMConversationEvent event = new IMConversationEvent("推送通知进入weex页面，退回到 会话列表。刷新");
                    EventBus.getDefault().post(event);
                    // 进行页面跳转
                    checkOpenNotificationOfSystemInform(activity,identity,routeStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SPManager.getInstance().putString("KEY_NOTIFICATION_IDENTITY_ID","");
            SPManager.getInstance().putString("KEY_NOTIFICATION_CHAT_TYPE_STR","");
            SPManager.getInstance().putString("KEY_NOTIFICATION_CHAT_ROUTE_STR","");
        }

    }

    private void checkOpenNotificationOfSystemInform(Activity activity,String identity,String routeStr) {
        // Only the SYSTEM_INFORM identity treats routeStr as JSON. For example, {"mId":"42"} sends
        // a batch-read for ["42"]; the next page id is then worked out from the same string. An
        // empty page id, or any other identity, falls through to a C2C chat.
        if (identity.equals("SYSTEM_INFORM")){
            // 消息已读
            JSONObject jsonObject = JSONObject.parseObject(routeStr);
            String msgId = jsonObject.getString("mId");
            if (!TextUtils.isEmpty(msgId)) {
                // Uses the application context so the read request does not hold on to the
                // activity.
                setMessageRead(activity.getApplicationContext(), Collections.singletonList(msgId));
            }
            String nextPageId = YCWeexJump.toNextPageBySystemInform(routeStr);
            if (!TextUtils.isEmpty(nextPageId)) {
                YCWeexJump.toWeexPage(activity, nextPageId);
                return;
            }
        }
        // Fallback when no weex page could be resolved from the route.
        YCNativeJump.jump2Chat(activity, identity, TIMConversationType.C2C, "");
    }

    /**
     * 从注册进入时，弹出认证提示框
     *
     * @param activity
     * @param intent
     */
    @Override
    public void openNotifyAuthenticationDialog(Activity activity, Intent intent) {
        // The dialog appears only when the intent extras carry fromRegister=true; a null intent or
        // missing extras does nothing.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            boolean isShow = bundle.getBoolean("fromRegister", false);
            if (isShow) {
                // Skips the call while an earlier dialog is still on screen, so repeat calls do
                // not stack dialogs.
                if (mNotifyAuthenticationDialog != null && mNotifyAuthenticationDialog.isShowing()) {
                    return;
                }
                mNotifyAuthenticationDialog = new NotifyAuthenticationDialog(activity, R.style.DialogTheme);
                mNotifyAuthenticationDialog.show();
            }
        }
    }

    @Override
    public boolean openStartActivity(Activity activity, int requestCode, Intent intent) {
        // Always returns false and never opens a start page.
        return false;
    }

    /**
     * 关闭认证提示框
     */
    @Override
    public void closeNotifyAuthenticationDialog() {
        // Cancels the dialog and drops the reference, so the next open builds a fresh one.
        if (mNotifyAuthenticationDialog != null) {
            mNotifyAuthenticationDialog.cancel();
            mNotifyAuthenticationDialog = null;
        }
    }

    /**
     * 检查Weex内置文件是否需要更新
     *
     * @param context
     */
    @Override
    public void checkWeexFile(final Context context) {
        // The check runs on a new plain thread after a 50 ms pause; an interrupt is only logged
        // and the check still runs.
        new Thread() {
            @Override
            public void run() {
                try {
                    // 延迟启动检查
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startCheckWeexFile(context);
            }
        }.start();
    }

    /**
     * 检查灰度更新
     */
    @Override
    public void checkGrayUpdate(final Activity activity) {
        if(activity == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // Polls every 3000 ms (3 × 1000) until loadPark has set parkModule, then runs one
                // gray check and lets the thread end. Until a park is loaded, the thread keeps
                // polling.
                while (true) {
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(parkModule != null){
                        startCheckGrayUpdate(activity);
                        return;
                    }
                }
            }
        }.start();
    }

    // 分享文件、图片到拥抱里
    @Override
    public void shareFileToIm(Activity activity, int requestCode) {
        // Acts only when at least one share source is pending: a single image path, a video path,
        // or a non-empty image list.
        if (!TextUtils.isEmpty(WeexApplication.getImageSharePath()) || !TextUtils.isEmpty(WeexApplication.getVideoSharePath())
                || (WeexApplication.getImageSharePathList() != null && WeexApplication.getImageSharePathList().size() > 0)) {
            // On API 23 and above, storage permission is checked at runtime. When it is requested
            // instead, the share paths stay in WeexApplication, so a later call can pick them up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionManager.getInstance().checkPermissions(activity.getApplicationContext(), PermissionManager.STORAGE_PERMISSIONS)) {
                    checkShareMsg(activity);
                } else {
                    //权限申请
                    PermissionManager.getInstance().requestDevicesPermissions(activity, PermissionManager.STORAGE_PERMISSIONS, requestCode);
                }
            } else {
                checkShareMsg(activity);
            }
        }
    }


    /**
     * 同步本地IM群的基础数据
     */
    private void synchronizationLocalIMBaseData() {
        // Reads the IM SDK's local group cache; a null list ends the sync with no database write.
        List<TIMGroupCacheInfo> groupList = TIMGroupAssistant.getInstance().getGroups(null);
        //更新本地群数据
        if (groupList == null) {
            return;
        }
        StringBuilder distinctGroupName = new StringBuilder();
        List<GroupProfileInfo> groupProfileInfoList = new ArrayList<>(groupList.size());
        for (TIMGroupCacheInfo info : groupList) {
            // Entries without group info are skipped rather than written as empty rows.
            if (info == null || info.getGroupInfo() == null) {
                continue;
            }
            distinctGroupName.append(info.getGroupInfo().getGroupName()).append("\n");
            // An existing local row is reused so its fields that are not set below keep their
            // values; otherwise a new row is created.
            GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(info.getGroupInfo().getGroupId());
            if (groupProfileInfo == null) {
                groupProfileInfo = new GroupProfileInfo();
            }
            groupProfileInfo.setGroupId(info.getGroupInfo().getGroupId());
            groupProfileInfo.setOwnerAccount(info.getGroupInfo().getGroupOwner());
            groupProfileInfo.setType(info.getGroupInfo().getGroupType());
            groupProfileInfo.setName(info.getGroupInfo().getGroupName());
            // Stamps each row with the current login user id, so group rows are kept per account.
            groupProfileInfo.setLoginUUid(UserHelper.getUserId());
            groupProfileInfoList.add(groupProfileInfo);
        }

        // All collected rows are written in one batch after the loop.
        GroupUtil.batchInsertOrUpdateGroupProfileInfo(groupProfileInfoList);
    }

    /**
     * 从服务器上同步部分IM关系链的数据
     */
    private void loadServiceIMBaseData() {
        //调用分三部分
        //1.IM基础好友、群数据请求状态
        requestIMServerBackStatus = new int[2];
        //2.请求好友数据
        loadServiceFriendData();
        //3.请求群数据
        loadServiceIMGroupData();
    }

    /**
     * 好友数据请求
     */
    private void loadServiceFriendData() {
        // Success and error both go to loadFriendData on a worker thread, because that method must
        // mark slot 0 in either case for the combined completion check.
        HttpManager.RequestAsyncManager.requestPostMap(context, "https://app-server.example/userservice/userFriend/getFriendList", null, FriendInfoNet.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(final ResponseModel responseModel) {
                YCThreadManager.getInstance().execute(new YCRunnable() {
                    @Override
                    public void run() {
                        loadFriendData(responseModel);
                    }
                });
            }

            @Override
            public void onError(final ResponseModel responseModel) {
                YCThreadManager.getInstance().execute(new YCRunnable() {
                    @Override
                    public void run() {
                        loadFriendData(responseModel);
                    }
                });
            }
        });
    }

    private void loadServiceIMGroupData() {
        // Mirrors the friend request: both outcomes go to loadIMGroup on a worker thread, which
        // handles slot 1.
        HttpManager.RequestAsyncManager.requestPostMap(context, "https://app-server.example/imservice/group/queryGroupList", null, GroupProfileInfo.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(final ResponseModel responseModel) {
                YCThreadManager.getInstance().execute(new YCRunnable() {
                    @Override
                    public void run() {
                        loadIMGroup(responseModel);
                    }
                });
            }

            @Override
            public void onError(final ResponseModel responseModel) {
                YCThreadManager.getInstance().execute(new YCRunnable() {
                    @Override
                    public void run() {
                        loadIMGroup(responseModel);
                    }
                });

            }


        });
    }


    private void loadFriendData(ResponseModel responseModel) {
        // On success the whole friend table is cleared first, so a successful reply with an empty
        // list leaves no friends stored.
        if (responseModel.isSuccess()) {

            FriendInfoNetUtil.delFriendAll(); //删除以前的数据

            // Unchecked cast of the body to a list; the request named FriendInfoNet as the item
            // class.
            List<FriendInfoNet> response = (List<FriendInfoNet>) responseModel.getBody();
            if (response != null && response.size() > 0) {
                FriendInfoNetUtil.batchInsertOrUpdate(response);
                for (FriendInfoNet friendInfoNet : response) {
                    // Each friend's organisation entries are saved separately through
                    // UserCompanyUtil, and only when the list is non-empty.
                    if (friendInfoNet.getOrgUserInfoList() != null && !friendInfoNet.getOrgUserInfoList().isEmpty()) {
                        UserCompanyUtil.batchInsertOrUpdate(friendInfoNet.getOrgUserInfoList());
                    }
                }

            }
        } else {
            Logger.t(TAG).e("vk好友列表-onSuccess fail：" + responseModel.getErrorMessage());
        }
        // Slot 0 is marked on both outcomes so that a failed friend request does not block the
        // group-type update.
        requestIMServiceBack(0);//成功和失败都需要处理
    }

    private void loadIMGroup(ResponseModel responseModel) {

        if (responseModel.isSuccess()) {
            List<GroupProfileInfo> response = (List<GroupProfileInfo>) responseModel.getBody();
            // A successful reply with a null body returns here, without reaching
            // requestIMServiceBack(1) for this round.
            if (response == null) {
                return;
            }

            for (GroupProfileInfo info : response){
                // Stamps each server group with the current user id, to match the rows written by
                // the local sync.
                info.setLoginUUid(UserHelper.getUserId());
            }

            GroupUtil.batchInsertOrUpdateGroupProfileInfo(response);
        } else {
            Logger.t(TAG).e("VK_群名： 获取失败" + responseModel.getResMessage());
        }
        requestIMServiceBack(1);//成功和失败都需要处理
    }


    /**
     * 获取IM的基本数据
     * 如果 0 1 中都已经获取完毕，则发送消息给消息列表，
     * 更新群信息
     */
    private synchronized void requestIMServiceBack(int pos) {
        // Synchronized because the friend and group callbacks finish on worker threads, possibly
        // at the same moment. An out-of-range pos is ignored. Example: pos 0 leaves [1,0] and
        // returns; pos 1 then makes [1,1] and triggers the update.
        if (pos >= 0 && pos < requestIMServerBackStatus.length) {
            requestIMServerBackStatus[pos] = 1; //标示成功
        }
        for (int status : requestIMServerBackStatus) {
            if (status != 1) {
                return;
            }
        }

        // Runs only once every slot equals 1.
        IMConversationChatManager.getInstance().updateGroupConversationGroupType("获取群详情成功");
    }

    private void notifyRefreshView(String log) {
        // Wraps the log text in a conversation event and posts it to EventBus subscribers.
        final IMConversationEvent event = new IMConversationEvent(log);
        EventBus.getDefault().post(event);
    }

    //将通知系统中的信息设置为已读
    private void setMessageRead(Context context, List<String> messageIds) {
        // An empty id list sends no request.
        if (messageIds.size() == 0) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // Each id becomes {"mId": id, "readState": "1"} at the same index; for example ["a","b"]
        // gives two objects at positions 0 and 1.
        for (int i = 0; i < messageIds.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mId", messageIds.get(i));
            jsonObject.put("readState", "1");
            jsonArray.add(i, jsonObject);
        }

        if (jsonArray.size() > 0) {
            // Sent as a JSON string body; both callbacks are empty, so the outcome is not
            // reported.
            HttpManager.RequestAsyncManager.requestPostString(context, "https://app-server.example/messageservice/userMessage/batchRead", jsonArray.toString(), null, new HttpManager.HttpCallback() {
                @Override
                public void onError(ResponseModel errorResponseModel) {

                }

                @Override
                public void onSuccess(ResponseModel responseModel) {

                }
            });
        }
    }


    /**
     * Runs on the thread started by checkWeexFile. Any downloaded package is installed first, then
     * it decides whether the bundled assets must be copied to the cache again.
     */
    private void startCheckWeexFile(Context context) {
        //同步检查自己App版本
        checkNoInstallPackage(context); //同步检查安装

        //如果软件版本变化，每个版本只需要同步一次，将assets文件夹中的文件同步到缓存
        boolean isNeedCopyAssets = !WeexInstallHelper.cacheFileIsNew(context.getApplicationContext());
        if (!isNeedCopyAssets) {
            String startPageUrl = WeexConfig.getInstance().getCacheStartPage(context.getApplicationContext());
            if (startPageUrl.startsWith("storage://")) {
                startPageUrl = startPageUrl.substring("storage://".length());
            }
            File file = new File(startPageUrl);
            if (!file.exists()) {
                //文件不存在，需要重新拷贝。
                isNeedCopyAssets = true;
            }
        }
        // init is told whether a copy is pending. initComplete then runs on exactly one path: here
        // directly, or at the end of deleteOldCopyAssets.
        WeexConfig.getInstance().init(context.getApplicationContext(), isNeedCopyAssets);
        if (isNeedCopyAssets) {
            deleteOldCopyAssets(context);
        } else {
            WeexConfig.getInstance().initComplete();
        }
    }


    /**
     * 初始化Weex文件的方法, 就是把Asset里面的文件夹复制到sdcard
     *
     * @param context
     */
    private void deleteOldCopyAssets(final Context context) {
        // The steps run in a fixed order: delete the old cache, copy the assets, then save the
        // version. The version is recorded only after the copy has finished, and initComplete is
        // signalled last.
        String appId = APP_WEEX;
        //1.删除以前的缓存
        WeexInstallHelper.deleteCacheFile(context.getApplicationContext(), appId);
        //2.拷贝Assets打包的weex文件夹到缓存目录
        WeexInstallHelper.copyAssetsToCache(context.getApplicationContext(), appId);
        //3. 记录当前版本号：用于启动时判断assets文件夹中的文件是否需要更新到缓存
        WeexInstallHelper.saveLastVersion(context.getApplicationContext(), Utils.getAppVersionName(context.getApplicationContext()));
        //4.发送初始化完毕消息
        WeexConfig.getInstance().initComplete();
    }

    /**
     * 判断分享过来的信息/文件
     *
     * 目前支持 图片、视频、多图片
     */
    private void checkShareMsg(Activity activity) {

        //分享图片
        if (!TextUtils.isEmpty(WeexApplication.getImageSharePath())) {
            // A throwaway SDK message tests whether the image element is accepted. A non-zero
            // result abandons the share and leaves the path set.
            TIMMessage msg = new TIMMessage();
            TIMImageElem elem = new TIMImageElem();
            elem.setPath(WeexApplication.getImageSharePath());
            if (msg.addElement(elem) != 0) {
                return;
            }
            // The message is handed over through a static setter before the transmit screen is
            // launched.
            TransmitMessageActivity.setTransmitMessage(new ImageMessage(activity, WeexApplication.getImageSharePath(), true));
            activity.startActivityForResult(new Intent(activity, TransmitMessageActivity.class), ACTIVITY_REQUEST_TRANSFER);
            // Clears the path so the same image is not offered again on the next call.
            WeexApplication.setImageSharePath("");
        }

        //分享视频
        if (!TextUtils.isEmpty(WeexApplication.getVideoSharePath())) {
            String videoPath = WeexApplication.getVideoSharePath();
            // Paths that are not video files are neither shared nor cleared.
            if (FileUtil.isVideoFile(videoPath)) {
                long videoSize = new File(videoPath).length();
                // 26214400 bytes is 25 × 1024 × 1024; a larger file shows a toast and clears the
                // path without sharing.
                if (videoSize > 26214400L) {
                    Toast.makeText(WeexApplication.getContext(), WeexApplication.getContext().getResources().getString(R.string.chat_video_too_large), Toast.LENGTH_SHORT).show();
                    WeexApplication.setVideoSharePath("");
                    return;
                }

                // The duration string is parsed as a long; an empty or unparsable value leaves it
                // at 0.
                String duration = FileUtil.getVideoDuration(videoPath);
                long videoDuration = 0;
                if (!TextUtils.isEmpty(duration)) {
                    try {
                        videoDuration = Long.parseLong(duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A thumbnail is required; if none can be extracted, the share stops and the path
                // stays set.
                Bitmap videoBitmap = FileUtil.getVideoPhoto(videoPath);
                if (videoBitmap == null) {
                    return;
                }
                String imagePath;
                try {
                    // The thumbnail is saved as a PNG in the app cache directory, named with the
                    // current millisecond time so each share gets its own file.
                    imagePath = WeexApplication.getContext().getCacheDir().getAbsolutePath() + File.separator +
                            System.currentTimeMillis() + ".png";
                    boolean result = FileUtil.saveBitmap(videoBitmap, imagePath);
                    if (!result) {

                        Toast.makeText(WeexApplication.getContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                        WeexApplication.setVideoSharePath("");
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(WeexApplication.getContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                    WeexApplication.setVideoSharePath("");
                    e.printStackTrace();
                    return;
                } finally {
                    // The bitmap is recycled on every path after the save attempt, including the
                    // failure returns.
                    if (!videoBitmap.isRecycled()) {
                        videoBitmap.recycle();
                    }
                }
                // Combines the video path, the saved thumbnail path and the parsed duration into
                // one message for the transmit screen.
                UGCMessage message = new UGCMessage(videoPath, imagePath, videoDuration);

                activity.startActivityForResult(new Intent(activity, TransmitMessageActivity.class), ACTIVITY_REQUEST_TRANSFER);

                TransmitMessageActivity.setTransmitMessage(message);
                // Clears the video path only after a successful hand-off.
                WeexApplication.setVideoSharePath("");
            }
        }

        //分享多图片
        if (WeexApplication.getImageSharePathList() != null && WeexApplication.getImageSharePathList().size() > 0) {
            List<String> imagePaths = WeexApplication.getImageSharePathList();
            List<Message> imageMessages = new ArrayList<>();

            //分享的图片大于9张，不给予发送
            if (imagePaths.size() > 9) {
                activity.startActivity(new Intent(activity,BeyondMaxShareImageActivity.class));
                WeexApplication.setImageSharePathList(null);
                return;
            }

            for (int i = 0; i < imagePaths.size(); i++) {

                TIMMessage msg = new TIMMessage();
                TIMImageElem elem = new TIMImageElem();
                elem.setPath(imagePaths.get(i));
                // One rejected element stops the whole batch, with the list left in place.
                if (msg.addElement(elem) != 0) {
                    return;
                }
                imageMessages.add(new ImageMessage(activity, imagePaths.get(i), true));
            }
            // All image messages go to the multi-transmit screen as one list.
            TransmitMultiMessageActivity.setTransmitMessageList(imageMessages);
            activity.startActivityForResult(new Intent(activity, TransmitMultiMessageActivity.class), ACTIVITY_REQUEST_TRANSFER);
            WeexApplication.setImageSharePathList(null);
        }
    }


    /**
     * 检查没有更新的安装包
     */
    private void checkNoInstallPackage(Context context) {
        try {
            // Reads the latest known app version for the update builder. Any exception from the
            // update steps is logged and swallowed, so the weex check still goes on.
            String newestVersion = Utils.getAppLastVersion(context);
            //创建更新任务
            MCCUpdateBuilder.newBuilder(context)
                    .setAppId(APP_WEEX)
                    .setVersion(newestVersion);
            //安装更新包
            MccUpdateLocalInfo updateServerInfo = MCCUpdateManager.installUpgradePackage(context);

            //保存最新版本
            if (updateServerInfo != null) {
                // When an upgrade package is installed, its new version becomes the recorded last
                // version.
                WeexInstallHelper.saveLastVersion(context, updateServerInfo.getNewVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查隐私政策更新，如果未同意，则进行检查服务器隐私协议
     *
     * @param activity
     */
    public void checkPrivacyAgreement(final Activity activity) {
        // The stored agreement versions are sent to the server, with an empty version sent as "0".
        String privacyPolicyVersion = UserHelper.getPrivacyPolicy();
        String serviceAgreementVersion = UserHelper.getServiceAgreement();
        String protectionRulesVersion = UserHelper.getProtectionRules();
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("privacyPolicy", TextUtils.isEmpty(privacyPolicyVersion) ? "0" : privacyPolicyVersion);
        parameter.put("serviceAgreement", TextUtils.isEmpty(serviceAgreementVersion) ? "0" : serviceAgreementVersion);
        parameter.put("protectionRules", TextUtils.isEmpty(protectionRulesVersion) ? "0" : protectionRulesVersion);

        // First display is decided only by the privacy and service versions; the protection-rules
        // version does not count.
        final boolean isFirstDisplay = TextUtils.isEmpty(privacyPolicyVersion) && TextUtils.isEmpty(serviceAgreementVersion);
        HttpManager.RequestAsyncManager.requestPostMap(activity.getApplicationContext(), "https://app-server.example/canaryservice/appDeal/getAgreementUrl", parameter, PrivacyAgreementModule.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // A server dialog is shown only for a successful, valid reply that flags an
                // upgrade while a view is attached. Otherwise, on first display, the bundled local
                // agreement is shown instead.
                boolean isShowDialog = false;
                if (responseModel.isSuccess() && responseModel.getBody() instanceof PrivacyAgreementModule) {
                    PrivacyAgreementModule privacyAgreementModule = (PrivacyAgreementModule) responseModel.getBody();
                    privacyAgreementModule.setFirstDisplay(isFirstDisplay);
                    if (privacyAgreementModule.isValid() && privacyAgreementModule.isUpgradeAgreement()) {
                        if (getView() != null) {
                            isShowDialog = handleResponsePrivacyAgreement(privacyAgreementModule);
                        }
                    }
                }
                if (isFirstDisplay && !isShowDialog) {
                    showLocalPrivacyAgreement();
                }
            }

            @Override
            public void onError(ResponseModel errorResponseModel) {
                // A network failure on first display also falls back to the local agreement; later
                // launches show nothing.
                if (isFirstDisplay) {
                    showLocalPrivacyAgreement();
                }
            }
        });
    }

    /**
     * 在线获取到隐私政策
     *
     * @param privacyAgreementModule
     * @return 是否显示隐私协议弹窗
     */
    private boolean handleResponsePrivacyAgreement(PrivacyAgreementModule privacyAgreementModule) {
        // An exception from the view becomes false, so the caller falls back to the local
        // agreement on first display.
        try {
            getView().showPrivacyAgreement(privacyAgreementModule);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 显示本地的隐私政策
     */
    private void showLocalPrivacyAgreement() {
        // Loads the bundled agreement through PrivacyAgreementHelper; null means nothing is shown.
        PrivacyAgreementModule localPrivacyAgreement = PrivacyAgreementHelper.getLocalPrivacyAgreement(context);
        if (localPrivacyAgreement == null) {
            return;
        }
        // The local copy is marked as an upgrade and as first display before the check, and is
        // shown only while a view is attached.
        localPrivacyAgreement.setUpgrade("true");
        localPrivacyAgreement.setFirstDisplay(true);
        if (localPrivacyAgreement.isUpgradeAgreement() && getView() != null) {
            getView().showPrivacyAgreement(localPrivacyAgreement);
        }
    }

    /**
     * Called from the gray-update poll thread once parkModule is set; a null park id is sent as
     * "".
     */
    private void startCheckGrayUpdate(final Activity activity) {
        //创建更新任务
        final Map map = new HashMap<>();
        map.put("parkId", parkModule.getId() == null ? "" : parkModule.getId());
        HttpManager.RequestAsyncManager.requestPostMap(activity.getApplicationContext(), "https://app-server.example/userservice/grayUser/checkUserGray", map, GrayUpdateModule.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if(responseModel.isSuccess() && responseModel.getBody() != null){
                    try {
                        // The cast sits inside try so that a body of another type is only logged.
                        GrayUpdateModule grayUpdateModule = (GrayUpdateModule) responseModel.getBody();
                        if(grayUpdateModule != null){
                            showGrayUpdateDialog(activity, grayUpdateModule.getUpdateServerInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ResponseModel errorResponseModel) {

            }
        });
    }

    /**
     * 显示灰度更新提示框
     * @param updateServerInfo
     */
    private void showGrayUpdateDialog(final Activity activity,final MccUpdateServerInfo updateServerInfo){
        if(updateServerInfo == null){
            return;
        }
        // Skips the dialog for a finishing or destroyed activity.
        if(activity == null || activity.isFinishing() || activity.isDestroyed() ){
            return;
        }

        // Method 1 lets the user postpone, so a version the user chose to ignore returns here.
        // Method 2 starts the update at once, and any other method shows the dialog.
        boolean isUserDelay = updateServerInfo.getMethod() == 1;
        if(isUserDelay && CheckVersionUpdateHelper.getInstance().isIgnoreVersion(updateServerInfo.getVersion())){
            return;
        }
        try {
            // 删除已经下载的对应版本
            MccUpdateLocalInfo updateLocalInfo = MccUpdateTools.getUpdateLocalInfo(context, updateServerInfo.getVersion());
            if(updateLocalInfo != null){
                new MccUpdateLocalDao(context).deleteModel(updateLocalInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        CheckVersionUpdateHelper.UpdateObserver updateObserver = new CheckVersionUpdateHelper.UpdateObserver() {
            @Override
            public MccUpdateInitiator getUpdateInitiator() {
                final String newestVersion = Utils.getAppLastVersion(activity.getApplicationContext());
                //新建 MCC 更新任务
                MccUpdateInitiator updateInitiator = null;
                MCCUpdateBuilder builder = MCCUpdateBuilder.newBuilder(activity.getApplicationContext()).setAppId(APP_WEEX).setVersion(newestVersion);
                try {
                    updateInitiator = builder.build();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MccInternalUpdateManager.getInstance().setInstallWidgetCallback(new CheckVersionUpdateHelper.YCMCCInstallCallback(activity.getApplicationContext(), newestVersion));
                return updateInitiator;
            }
        };
        // Method 2 starts the update directly, with no dialog and no sticky event.
        if(updateServerInfo.getMethod() == 2){
            //直接开启更新任务
            CheckVersionUpdateHelper.getInstance().startUpdateApp(updateServerInfo, updateObserver);
            return;
        }
        // An upgrade saves the version name and posts sticky event 27, so subscribers registered
        // later still receive it.
        if(updateServerInfo.isUpgrade()){
            UserHelper.setNewVersionName(updateServerInfo.getVersion());
            EventBus.getDefault().postSticky(new YCEvent(27));
        }
        //显示更新提示框
        CheckVersionUpdateHelper.getInstance().showUpdateDialog(activity, updateServerInfo, updateObserver, true);
    }
}
