package com.aldemex.weexframe.util.tencent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.MessageFactory;
import com.aldemex.weexframe.business.message.event.MessageEvent;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.db.util.IMPushUtil;
import com.aldemex.weexframe.db.util.ProfileInfoUtil;
import com.aldemex.weexframe.net.response.ProfileInfo;
import com.aldemex.weexframe.receiver.IMNotificationReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PushUtil implements Observer {
    private static final String TAG = "PushUtil";

    private static PushUtil instance = new PushUtil();


    public static PushUtil getInstance() {
        return instance;
    }

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }


    public static boolean isShowNotify(CustomMessage customMessage) {
        return customMessage.getType() != CustomMessage.Type.TYPE_AT_FRIEND &&
                customMessage.getType() != CustomMessage.Type.TYPE_ADD_FRIEND_AGREE &&
                customMessage.getType() != CustomMessage.Type.TYPE_FEED_BACK_REPORT &&
                customMessage.getType() != CustomMessage.Type.TYPE_CREATE_GORUP &&
                customMessage.getType() != CustomMessage.Type.TYPE_INVITATION_MEMBER_SUCCESS &&
                customMessage.getType() != CustomMessage.Type.TYPE_QR_CODE_IN_GROUP &&
                customMessage.getType() != CustomMessage.Type.TYPE_MODIFY_BASE_INFO &&
                customMessage.getType() != CustomMessage.Type.TYPE_DEL_GROUP_MEMBER &&
                customMessage.getType() != CustomMessage.Type.TYPE_QUIT_GROUP &&
                customMessage.getType() != CustomMessage.Type.TYPE_SERVICE_IM_CARD_MESSAGE &&
                customMessage.getType() != CustomMessage.Type.TYPE_SERVICE_IM_IMG_MESSAGE &&
                customMessage.getType() != CustomMessage.Type.TYPE_SHOP_INTERNAL_SHARE_MESSAGE &&
                customMessage.getType() != CustomMessage.Type.TYPE_RED_PACKET_MESSAGE &&
                customMessage.getType() != CustomMessage.Type.TYPE_PERSONAL_BUSINESS_CARD_MESSAGE &&
                customMessage.getType() != CustomMessage.Type.TYPE_TO_DO_TASK_MESSAGE &&
                customMessage.getType() != CustomMessage.Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE &&
                (customMessage.getType() != CustomMessage.Type.TYPE_GROUP_OWNER_TRANSFER_MESSAGE || !customMessage.showTransferGroupTip());
    }

    //==============================================================================================================
    //==============================================下面是推送通知代码==============================================
    //==============================================================================================================

    public static void initNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getChannelId();
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(R.string.im_push_channel_name), NotificationManager.IMPORTANCE_HIGH);
            //设置渠道展示的描述
            notificationChannel.setDescription("数智里");
            //设置是否要震动
            notificationChannel.enableVibration(true);
            //设置在锁屏界面上是否显示消息，可以通过 VISIBILITY_PRIVATE,VISIBILITY_PUBLIC,VISIBILITY_SECRET 三个类型设置消息显示的方式
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            //创建通道
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static String getChannelId() {
        return WeexApplication.getContext().getPackageName();
    }


    private boolean isUpdateLocationGroupDetail(CustomMessage customMessage) {
        return customMessage.getType() == CustomMessage.Type.TYPE_CREATE_GORUP ||
                customMessage.getType() == CustomMessage.Type.TYPE_INVITATION_MEMBER_SUCCESS ||
                customMessage.getType() == CustomMessage.Type.TYPE_QR_CODE_IN_GROUP ||
                customMessage.getType() == CustomMessage.Type.TYPE_MODIFY_BASE_INFO ||
                customMessage.getType() == CustomMessage.Type.TYPE_DEL_GROUP_MEMBER ||
                customMessage.getType() == CustomMessage.Type.TYPE_QUIT_GROUP ||
                customMessage.getType() == CustomMessage.Type.TYPE_GROUP_OWNER_TRANSFER_MESSAGE;
    }

    //判断调用方法，去调用弹窗
    private void pushNotify(TIMMessage msg) {
        if (msg == null || Foreground.get().isForeground()) {
            //未获取到消息  或者 APP在前台都不做处理
            return;
        }

        if ((msg.getConversation().getType() == TIMConversationType.Group || msg.getConversation().getType() == TIMConversationType.C2C)
                && !msg.isSelf()
                && msg.getOfflinePushSettings() != null
                && msg.getOfflinePushSettings().isEnabled()
                && msg.getRecvFlag() != TIMGroupReceiveMessageOpt.ReceiveNotNotify
                && (!(MessageFactory.getMessage(msg) instanceof CustomMessage) || !isShowNotify((CustomMessage) MessageFactory.getMessage(msg)))
        ) {
            TIMConversation timConversation = msg.getConversation();
            if (timConversation == null) {
                return;
            }

            Message mMessage = MessageFactory.getMessage(msg);
            if (mMessage == null) {
                return;
            }

            boolean isCustomMessage = mMessage instanceof CustomMessage;
            if (isCustomMessage) {
                CustomMessage mCustomMessage = (CustomMessage) mMessage;
                if (isUpdateLocationGroupDetail(mCustomMessage)) {
                    ConversationTools.customMessageForGroup(mCustomMessage);
                    return;
                }
            }

            String senderStr = "";
            String roomType = "";
            String identify = timConversation.getPeer();

            if (TextUtils.isEmpty(identify)) {
                return;
            }

            if (timConversation.getType() == TIMConversationType.C2C) {
                senderStr = identify;
            } else if (msg.getSenderGroupMemberProfile() != null && !TextUtils.isEmpty(msg.getSenderGroupMemberProfile().getUser())) {
                senderStr = msg.getSenderGroupMemberProfile().getUser();
            }
            if (TextUtils.isEmpty(senderStr)) {
                return;
            }

            if (timConversation.getType() == TIMConversationType.C2C) {
                getUserProfileFromIM(senderStr);

                if (ConversationTools.isPlatformServiceNumber(senderStr)) {
                    roomType = "SYSTEM";
                } else {
                    roomType = "C2C";
                }
            } else if (timConversation.getType() == TIMConversationType.Group) {
                roomType = "GROUP";
            }
            if (TextUtils.isEmpty(roomType)) {
                return;
            }

            if (roomType.equals("GROUP")) {
                GroupMemberProfileInfo groupMemberInfo = GroupUtil.queryGroupMember(identify, senderStr);
                String aliasName = "";
                if (groupMemberInfo != null) {
                    aliasName = TextUtils.isEmpty(groupMemberInfo.getRemark()) ?
                            (TextUtils.isEmpty(groupMemberInfo.getUserName()) ?
                                    (TextUtils.isEmpty(groupMemberInfo.getNameCard()) ?
                                            groupMemberInfo.getAliasName() : groupMemberInfo.getNameCard()) :
                                    groupMemberInfo.getUserName()) :
                            groupMemberInfo.getRemark();
                } else {
                    aliasName = msg.getSenderGroupMemberProfile().getNameCard();
                }

                GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(identify);
                String groupName = "";
                if (groupProfileInfo != null && !TextUtils.isEmpty(groupProfileInfo.getName())) {
                    groupName = groupProfileInfo.getName();
                } else {
                    groupName = "群聊";
                }
                startPush(aliasName, groupName, roomType, identify, "", msg);

            } else if (roomType.equals("C2C") || roomType.equals("SYSTEM")) {
                String senderName;
                String routeData = "";
                if (senderStr.equals("SYSTEM_INFORM") && mMessage instanceof CustomMessage) {
                    String extStr = ((CustomMessage) mMessage).getExt();
                    if (TextUtils.isEmpty(extStr)) {
                        routeData = "";
                    } else {
                        JSONObject extContent = JSONObject.parseObject(extStr);
                        routeData = extContent.getString("route");
                    }
                }
                FriendInfoNet friendInfoNet = FriendInfoNetUtil.queryData(senderStr, UserHelper.getUserId());
                if (friendInfoNet != null) {
                    senderName = friendInfoNet.getRemark();
                    senderName = TextUtils.isEmpty(senderName) ? (TextUtils.isEmpty(friendInfoNet.getUserName()) ? friendInfoNet.getAliasName() : friendInfoNet.getUserName()) : senderName;

                    startPush(senderName, "", roomType, identify, routeData, msg);
                } else {

                    ProfileInfo profileInfo = ProfileInfoUtil.queryData(senderStr);

                    if (profileInfo != null && !TextUtils.isEmpty(profileInfo.getAliasName())) {
                        startPush(profileInfo.getAliasName(), "", roomType, identify, routeData, msg);
                    } else {
                        List<String> list = new ArrayList<>();
                        list.add(msg.getSender());
                        TIMFriendshipManager.getInstance().getUsersProfile(list, new TIMValueCallBack<List<TIMUserProfile>>() {
                            @Override
                            public void onError(int code, String desc) {

                            }

                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                if (timUserProfiles != null && timUserProfiles.size() == 1) {
                                    startPush(timUserProfiles.get(0).getNickName(), "", "C2C", msg.getConversation().getPeer(), "", msg);
                                    ProfileInfo profileInfo = ProfileInfoUtil.queryData(timUserProfiles.get(0).getIdentifier());
                                    if (profileInfo == null) {
                                        profileInfo = new ProfileInfo();
                                    }
                                    profileInfo.setIdentityId(timUserProfiles.get(0).getIdentifier());
                                    profileInfo.setAliasName(timUserProfiles.get(0).getNickName());
                                    profileInfo.setHeadIconUrl(timUserProfiles.get(0).getFaceUrl());
                                    ProfileInfoUtil.insertOrUpdate(profileInfo);
                                }
                            }
                        });
                    }
                }
            }
        }
    }


    public void startPush(String showName, String groupName, String roomType, String identify, String routeData, TIMMessage for1v1Msg) {
        Message message = MessageFactory.getMessage(for1v1Msg);

        String name = (roomType.equals("C2C") || roomType.equals("SYSTEM"))
                ? showName : "";
        String title = roomType.equals("GROUP") ?
                groupName : name;

        String content = message.getSummary().toString();
        String userId = UserHelper.getUserId();
        IMPushModule imPushModel = IMPushUtil.queryByFriendIdUserId(userId, identify);
        if (imPushModel == null) {
            imPushModel = new IMPushModule();
            imPushModel.setFriendId(identify);
            imPushModel.setUserId(userId);
            imPushModel.setMsgNtfCount(1);
            imPushModel.setFriendType(IMPushUtil.getChatType(for1v1Msg.getConversation().getType()));
        } else {
            imPushModel.setMsgNtfCount(imPushModel.getMsgNtfCount() + 1);
        }

        IMPushUtil.insertOrUpdate(imPushModel);

        showIMNotification(title, showName, content, routeData, imPushModel);

        if (message instanceof CustomMessage) {
            CustomMessage mCustomMessage = (CustomMessage) message;
            IMMessageUtil.playRing(WeexApplication.getContext(), mCustomMessage);
        }
    }


    //重置推送计数并清除通知
    public void reset() {
        if (WeexApplication.getContext() == null) {
            return;
        }
        List<IMPushModule> imPushModelList = IMPushUtil.queryCountAbove0();
        IMPushUtil.resetRecord();

        NotificationManager manager = (NotificationManager) WeexApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        for (IMPushModule imPushModel : imPushModelList) {
            //清除对应的系统通知
            manager.cancel(imPushModel.getPushId());
        }

        manager.cancelAll();

        //清除小米通知
        if (android.os.Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            MiPushClient.clearNotification(WeexApplication.getContext());
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageEvent && arg instanceof TIMMessage) {
            pushNotify((TIMMessage) arg);
        }
    }

    private void showSystemNotification(String title, String content, @DrawableRes int smallIcon,
                                        PendingIntent contentIntent, int notificationId) {
        int icon;
        if (smallIcon == 0) {
            icon = R.mipmap.ic_launcher;
        } else {
            icon = smallIcon;
        }

        NotificationManager nm = (NotificationManager) WeexApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(WeexApplication.getContext(), getChannelId());
        if (null != contentIntent) {
            builder.setContentIntent(contentIntent);
        }

        builder.setContentTitle(title)
                .setContentText(content)
                .setTicker(title + ":" + content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(icon);
        Notification notification = builder.build();
        //自动消失
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        nm.notify(notificationId, notification);
    }

    private void showIMNotification(String title, String name, String content, String routeData, IMPushModule imPushModel) {
        Intent intent = new Intent(WeexApplication.getContext(), IMNotificationReceiver.class);
        intent.putExtra("identify", imPushModel.getFriendId());
        intent.putExtra("chatType", imPushModel.getFriendType());
        intent.putExtra("routeData", routeData);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(WeexApplication.getContext(), imPushModel.getPushId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (IMPushUtil.getTIMConversationType(imPushModel.getFriendType()) == TIMConversationType.Group) {
            String msgstring = imPushModel.getMsgNtfCount() > 1 ? (String.format(YCResourcesUtil.getStringFromRes(R.string.im_push_content_count), imPushModel.getMsgNtfCount())) : ("");
            content = msgstring + (TextUtils.isEmpty(name) ? "" : (name + ":")) + content;
            showSystemNotification(title, content, R.mipmap.ic_launcher, pendingIntent, imPushModel.getPushId());
        } else {
            showSystemNotification(title, content, R.mipmap.ic_launcher, pendingIntent, imPushModel.getPushId());
        }
    }

    //从腾讯云获取用户资料并保存到本地
    private void getUserProfileFromIM(String identify) {
        List<String> list = new ArrayList<>();
        list.add(identify);
        TIMFriendshipManager.getInstance().getUsersProfile(list, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                for (TIMUserProfile timUserProfile : timUserProfiles) {
                    if (timUserProfile.getIdentifier().equals(identify)) {
                        ProfileInfo profileInfo = ProfileInfoUtil.queryData(identify);
                        if (profileInfo == null) {
                            profileInfo = new ProfileInfo();
                        }
                        profileInfo.setIdentityId(timUserProfile.getIdentifier());
                        profileInfo.setAliasName(timUserProfile.getNickName());
                        profileInfo.setHeadIconUrl(timUserProfile.getFaceUrl());
                        ProfileInfoUtil.insertOrUpdate(profileInfo);

                    }
                }
            }
        });
    }

}
