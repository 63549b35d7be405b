/*
 * Drives a group-settings screen: it reads the group's profile and the user's conversation setting
 * from the local database, refreshes both from the server, writes the server's answer back and
 * reports each outcome to the GroupInfoView. groupProfileInfo is loaded lazily and shared by every
 * path, while conversationSetting is fetched or created once in the constructor. The contact,
 * do-not-disturb and pin toggles post a request first and change local rows only when the server
 * reports success. They then announce the change through the view or on EventBus. A UI
 * configuration from the server, kept as JSON in the profile, decides which controls are visible
 * or enabled.
 */
package com.aldemex.weexframe.business.message.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.tencent.imsdk.TIMConversationType;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.GroupDetailFromVK;
import com.aldemex.weexframe.business.contact.bean.GroupSettingUiConfigure;
import com.aldemex.weexframe.business.contact.event.NodisturbMessageEvent;
import com.aldemex.weexframe.business.contact.event.StickMessageEvent;
import com.aldemex.weexframe.business.message.view.inter.GroupInfoView;
import com.aldemex.weexframe.db.model.ConversationSetting;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.util.ConversationSettingUtil;
import com.aldemex.weexframe.db.util.GroupUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GroupInfoPresenter {
    private final String TAG = GroupInfoPresenter.class.getSimpleName();

    private static final String KEY_GROUP_ID = "groupId";

    /**
     * Used as the row key (uuid, loginUUid) of every local record written here; the identity id
     * below is what gets compared with the group owner account.
     */
    private String currentUserId;
    private String currentUserIdentityId;
    private GroupInfoView view;
    private String groupId;
    private GroupProfileInfo groupProfileInfo;
    private ConversationSetting conversationSetting;

    /**
     * Parsed UI configuration; null means not yet known, and getGroupSettingUiConfigure rebuilds
     * it from the JSON stored in the profile.
     */
    private GroupSettingUiConfigure groupSettingUiConfigure;
    /**
     * Tri-state cache: 0 unknown, 1 owner, -1 not owner; set by isGroupOwner() and overwritten by
     * each server detail response.
     */
    private int isGroupOwner;
    /**
     * Taken from the last server detail response; false and null until one arrives, and
     * checkQuitGroup starts from them.
     */
    private boolean canQuitGroup;
    private String quitGroupMsg;

    public GroupInfoPresenter(GroupInfoView view, String groupId) {
        this.view = view;
        this.groupId = groupId;

        this.currentUserId = UserHelper.getUserId();
        this.currentUserIdentityId = UserHelper.getUserIdentityId();

        // Every toggle and detail response writes into this object, so a row keyed by group id and
        // current user is created here when none exists, keeping it non-null for the callbacks.
        conversationSetting = ConversationSettingUtil.queryData(groupId, currentUserId);
        if (conversationSetting == null) {
            //新建
            conversationSetting = new ConversationSetting();
            conversationSetting.setDialogueId(groupId);
            conversationSetting.setUuid(currentUserId);
            ConversationSettingUtil.insertOrUpdate(conversationSetting);
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isGroupOwner() {
        // Only the unknown state is resolved here; 1 or -1 is kept. With no profile loaded it
        // stays 0 and false is returned, so the next call tries again. Example: owner account
        // equal to the identity id gives 1 and true.
        if (isGroupOwner == 0) {
            if (groupProfileInfo == null) {
                isGroupOwner = 0;
            } else {
                isGroupOwner = currentUserIdentityId.equals(groupProfileInfo.getOwnerAccount()) ? 1 : -1;
            }
        }

        return isGroupOwner == 1;
    }

    public GroupProfileInfo getGroupProfileInfo() {
        // Falls back to the database row only while nothing is held; no network call is made, so
        // the result can still be null.
        if (groupProfileInfo == null) {
            loadLocationDatabase();
        }

        return groupProfileInfo;
    }

    public ConversationSetting getConversationSetting() {
        return conversationSetting;
    }

    //通过网络获取最新的群信息
    public void getGroupDetailInfo() {
        // A local row is shown first through groupDetailSuccess(true), then the network answer
        // refreshes it; the view is cast to Activity, so it must be one.
        loadLocationDatabase();
        if (groupProfileInfo != null) {
            view.groupDetailSuccess(true);
        }

        //获取网络信息
        JSONObject obj = new JSONObject();
        obj.put(KEY_GROUP_ID, groupId);
        HttpManager.RequestAsyncManager.requestPostString(
                (Activity) view,
                "https://api.example/userservice/group/getGroupMember",
                obj.toString(),
                GroupDetailFromVK.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        // A failed or empty response is reported even when cached data is already
                        // on screen.
                        if (model.isSuccess() && model.getBody() != null) {
                            handleResponseGroupDetail((GroupDetailFromVK)model.getBody());
                        } else {
                            //获取结果失败
                            view.groupDetailFailed(model.getResMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        //网络失败
                        if (groupProfileInfo == null) {
                            //获取服务器返回的结果失败
                            String errorMsg = null;
                            if (view instanceof Activity) {
                                errorMsg = ((Activity) view).getString(R.string.connect_server_error);
                            }
                            view.groupDetailFailed(errorMsg == null ? "" : errorMsg);
                        }
                    }
                }
        );
    }

    //更新群基本信息
    public void modifyGroupBaseInfo(String newName, HttpManager.HttpCallback callback) {
        // Nothing local is updated here; the caller's callback receives the raw server response.
        JSONObject obj = new JSONObject();
        obj.put(KEY_GROUP_ID, groupId);
        obj.put("name", newName);

        HttpManager.RequestAsyncManager.requestPostString(
                (Activity) view,
                "https://api.example/imservice/group/modifyGroupBaseInfo",
                obj.toString(),
                GroupDetailFromVK.class,
                callback
        );
    }

    // 保存群内备注
    public void modifyGroupMemberInfo(String groupNoteName, HttpManager.HttpCallback callback) {
        // As with the name change, only the request is made; the note is not stored locally by
        // this method.
        JSONObject obj = new JSONObject();
        obj.put(KEY_GROUP_ID, groupId);
        obj.put("nameCard", groupNoteName);

        HttpManager.RequestAsyncManager.requestPostString(
                (Activity) view,
                "https://api.example/imservice/groupMember/modifyGroupMemberInfo",
                obj.toString(),
                GroupDetailFromVK.class,
                callback
        );
    }

    // 标星通讯录
    public void saveGroup2Contact(final Context context, final boolean isSave) {
        // Loading is shown before the request and hidden first in both callbacks, so every outcome
        // clears it.
        view.showRequestLoading();

        Map<String, Object> map = new HashMap<>();
        map.put(KEY_GROUP_ID, groupId);

        HttpManager.RequestAsyncManager.requestPostMap(
                context,
                isSave ? "https://api.example/imservice/groupContact/groupadd "
                        : "https://api.example/imservice/groupContact/cancelGroup",
                map,
                null,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        view.hindRequestLoading();

                        if (model.isSuccess()) {
                            // Dereferences groupProfileInfo, so it must have been loaded before
                            // this call; the local contact flag changes only after the server
                            // accepts.
                            groupProfileInfo.setContact(isSave);
                            GroupUtil.insertOrUpdateGroupProfileInfo(groupProfileInfo);
                            view.modifyGroup2ContactResult(true, isSave, context.getString(R.string.im_group_setting_success));
                        } else {
                            view.modifyGroup2ContactResult(false, isSave, context.getString(R.string.im_group_setting_fail));
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        view.hindRequestLoading();
                        view.modifyGroup2ContactResult(false, isSave, model.getErrorMessage());
                    }
                }
        );
    }

    // 消息免打扰
    public void saveDoNotDisturb(final Context context, final boolean doNotDisturb) {
        view.showRequestLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("dialogueId", groupId);
        // The same endpoint serves pinning; only the flag key differs (noDisturb here, stickied
        // there).
        map.put("noDisturb", doNotDisturb);
        map.put("dialogue", true);

        HttpManager.RequestAsyncManager.requestPostMap(
                context,
                "https://api.example/userservice/dialogueInfo/updateByDialogue",
                map,
                null,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        view.hindRequestLoading();

                        if (model.isSuccess()) {
                            // On success the view receives no result callback; listeners of the
                            // event, which carries the group conversation type, react instead.
                            conversationSetting.setNoDisturb(doNotDisturb);
                            ConversationSettingUtil.insertOrUpdate(conversationSetting);
                            //发送消息
                            EventBus.getDefault().post(new NodisturbMessageEvent(groupId, doNotDisturb, TIMConversationType.Group));
                        } else {
                            view.modifyDoNotDisturbResult(false, doNotDisturb, context.getString(R.string.im_group_setting_fail));
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        view.hindRequestLoading();
                        view.modifyDoNotDisturbResult(false, doNotDisturb, model.getErrorMessage());
                    }
                }
        );
    }

    // 聊天置顶
    public void saveGroupChatStick(final Context context, final boolean stickied) {
        view.showRequestLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("dialogueId", groupId);
        map.put("stickied", stickied);
        map.put("dialogue", true);

        HttpManager.RequestAsyncManager.requestPostMap(
                context,
                "https://api.example/userservice/dialogueInfo/updateByDialogue",
                map,
                null,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        view.hindRequestLoading();

                        if (model.isSuccess()) {
                            // Same pattern as do-not-disturb: local row first, then the event, and
                            // no view callback on success.
                            conversationSetting.setStickied(stickied);
                            ConversationSettingUtil.insertOrUpdate(conversationSetting);
                            //发送消息
                            EventBus.getDefault().post(new StickMessageEvent(groupId, stickied));
                        } else {
                            view.modifyGroupChatStickResult(false, stickied, context.getString(R.string.im_group_setting_fail));
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        view.hindRequestLoading();
                        view.modifyGroupChatStickResult(false, stickied, model.getErrorMessage());
                    }
                }
        );
    }

    //***********************私有方法***************************
    private void handleResponseGroupDetail(GroupDetailFromVK responseObj) {
        // An empty member list counts as no data: nothing is stored and neither view callback
        // fires.
        if (responseObj == null || responseObj.getMemberList() == null || responseObj.getMemberList().size() == 0) {
            return;
        }

        // Kept before the local lookup so checkQuitGroup can use them.
        canQuitGroup = responseObj.isCanQuitGroup();
        quitGroupMsg = responseObj.getQuitGroupMsg();
        groupSettingUiConfigure = responseObj.getConfig();

        loadLocationDatabase();
        if (groupProfileInfo == null) {
            // No local row yet (a group joined elsewhere): the server's answer starts one, keyed
            // like the rows saved when a group is created here.
            groupProfileInfo = new GroupProfileInfo();
            groupProfileInfo.setGroupId(groupId);
            groupProfileInfo.setLoginUUid(currentUserId);
        }

        if (groupProfileInfo != null) {
            groupProfileInfo.setName(responseObj.getGroupName());
            groupProfileInfo.setGroupType(responseObj.getGroupType());
            groupProfileInfo.setApplyJoinOption(responseObj.getApplyJoinOption());
            groupProfileInfo.setContact(responseObj.isIsContact());

            // An empty face URL keeps the stored one instead of clearing it.
            if (!TextUtils.isEmpty(responseObj.getFaceurl())) {
                groupProfileInfo.setFaceurl(responseObj.getFaceurl());
            }

            // The server's owner flag replaces the cached tri-state, and the owner account is set
            // to the current identity or cleared so isGroupOwner() answers the same after a reload
            // from the database.
            isGroupOwner = responseObj.isIsOwner() ? 1 : -1;
            groupProfileInfo.setOwnerAccount(isGroupOwner == 1 ? this.currentUserIdentityId : "");
            groupProfileInfo.setCompanyId(TextUtils.isEmpty(responseObj.getCompanyId()) ? "" : responseObj.getCompanyId());
            groupProfileInfo.setCompanyName(TextUtils.isEmpty(responseObj.getCompanyName()) ? "" : responseObj.getCompanyName());

            // Stored as JSON for later parsing; when absent, both the stored copy and the cached
            // object are cleared, so the UI checks fall back to their defaults.
            if (responseObj.getConfig() != null) {
                groupProfileInfo.setConfig(JSON.toJSONString(responseObj.getConfig()));
            } else {
                groupProfileInfo.setConfig("");
                groupSettingUiConfigure = null;
            }

            // Server values for pin and do-not-disturb overwrite the local setting row.
            conversationSetting.setStickied(responseObj.isStickied());
            conversationSetting.setNoDisturb(responseObj.isNoDisturb());
            ConversationSettingUtil.insertOrUpdate(conversationSetting);
        }

        GroupUtil.insertOrUpdateGroupProfileInfo(groupProfileInfo);

        //更新群员信息
        groupProfileInfo.cleanGroupMembersList();
        GroupUtil.delGroupMemberByGroupId(groupProfileInfo.getGroupId());

        GroupMemberProfileInfo oldMemberInfo;

        for (GroupMemberProfileInfo newMemberInfo : responseObj.getMemberList()) {
            // A stored row for this member is reused with its keys rewritten; otherwise the server
            // object itself is stored.
            oldMemberInfo = GroupUtil.queryGroupMember(groupId, newMemberInfo.getMemberAccount());

            if (oldMemberInfo == null) {
                oldMemberInfo = newMemberInfo;
            }

            oldMemberInfo.setUuid(currentUserId);
            oldMemberInfo.setGroupId(groupId);
            // Joins group id, member account and current user; e.g. group g1, member m2, user u3
            // gives g1m2u3, keeping the same member separate per logged-in user.
            oldMemberInfo.setGroupOnlyId(groupId + newMemberInfo.getMemberAccount() + currentUserId);

            GroupUtil.insertOrUpdateGroupMemberProfileInfo(oldMemberInfo);

            groupProfileInfo.addGroupMember(oldMemberInfo);
        }

        // false marks data fresh from the server, unlike the cached true sent by
        // getGroupDetailInfo.
        view.groupDetailSuccess(false);
    }

    /**
     * Synchronized so the null check and the query run together; the profile is filled only when
     * empty, so a loaded or server-built one is never replaced.
     */
    private synchronized void loadLocationDatabase() {
        if (groupProfileInfo == null) {
            groupProfileInfo = GroupUtil.queryGroupProfileInfo(groupId);
        }
    }

    public void checkQuitGroup() {
        if (view != null) {
            // Local copies let the configuration override the server values without changing the
            // stored fields.
            boolean canQuitGroup = this.canQuitGroup;
            String quitGroupMsg = this.quitGroupMsg;

            GroupSettingUiConfigure config = getGroupSettingUiConfigure();
            if (config != null && config.getQuitGroup() != null) {
                GroupSettingUiConfigure.ConfigureItem quit = config.getQuitGroup();

                // Without a dialog the group is quit at once; with one, a single-button dialog
                // disables quitting and the item's hint replaces the server message. Example:
                // canQuitGroup true with single button true gives false.
                if (!quit.isDialog()) {
                    view.immediateQuitGroup();
                    return;
                } else {
                    canQuitGroup = canQuitGroup && !quit.isSingleButton();
                    quitGroupMsg = quit.getHint();
                }
            }

            view.showQuitGroupAlertDialog(quitGroupMsg, canQuitGroup);
        }
    }

    public GroupSettingUiConfigure getGroupSettingUiConfigure() {
        // Parses the stored JSON only while nothing is cached; a parse failure is printed and null
        // returned, which the checks below treat as no restriction.
        if (groupSettingUiConfigure == null) {
            if (groupProfileInfo != null && !TextUtils.isEmpty(groupProfileInfo.getConfig())) {
                try {
                    groupSettingUiConfigure = JSON.parseObject(groupProfileInfo.getConfig(), GroupSettingUiConfigure.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return groupSettingUiConfigure;
    }

    public boolean isGroupManagerConfigVisibility() {
        GroupSettingUiConfigure config = getGroupSettingUiConfigure();
        // A missing configuration or missing item means visible; only an explicit item decides.
        if (config == null) {
            return true;
        }

        if (config.getGroupManager() == null) {
            return true;
        }

        return config.getGroupManager().isVisibility();
    }

    public boolean isModifyGroupNameConfigEnabled() {
        GroupSettingUiConfigure config = getGroupSettingUiConfigure();
        // Same fallback: without a configuration item, renaming stays enabled.
        if (config == null) {
            return true;
        }

        if (config.getModifyGroupName() == null) {
            return true;
        }

        return config.getModifyGroupName().isEnabled();
    }

    public boolean isQrCodeConfigVisibility() {
        GroupSettingUiConfigure config = getGroupSettingUiConfigure();
        // Same fallback: without a configuration item, the QR code stays visible.
        if (config == null) {
            return true;
        }

        if (config.getQrCode() == null) {
            return true;
        }

        return config.getQrCode().isVisibility();
    }
}
