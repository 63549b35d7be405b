/*
 * Drives the conversation list. It pulls per-conversation settings (mute, pinned, @ mentions) from
 * the server into a local store, deletes conversations on the server, in the local store and in
 * the IM SDK, creates groups and loads the user's company list. Most calls are asynchronous HTTP
 * requests whose callbacks write through db helpers and then post an IMConversationEvent on
 * EventBus so the list redraws. Group creation and company results go to the ConversationView
 * instead. The presenter also observes FriendshipEvent and keeps the local friend table in step
 * with friend adds, profile changes and removals; delObserver undoes that registration.
 */
package com.aldemex.weexframe.business.message.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.event.FriendshipEvent;
import com.aldemex.weexframe.business.message.event.GroupEvent;
import com.aldemex.weexframe.business.message.event.IMConversationEvent;
import com.aldemex.weexframe.business.message.event.MessageEvent;
import com.aldemex.weexframe.business.message.model.CompanyInfo;
import com.aldemex.weexframe.business.message.model.FriendRequestItem;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.message.view.inter.ConversationView;
import com.aldemex.weexframe.db.model.ConversationSetting;
import com.aldemex.weexframe.db.util.ConversationSettingUtil;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.net.response.DialogueRes;
import com.aldemex.weexframe.net.response.ProfileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

public class ConversationPresenter implements Observer {

    private static final String TAG = "ConversationPresenter";
    private static final String KEY_DIALOGUE = "dialogue";

    /**
     * Receives the results of createGroup and queryCompanyListByUuid; the presenter keeps it for
     * its whole lifetime.
     */
    private ConversationView view;

    public ConversationPresenter(ConversationView view) {
        // Only FriendshipEvent is subscribed here. delObserver also removes this presenter from
        // GroupEvent, and java.util.Observable ignores the removal of an observer that was never
        // added.
        FriendshipEvent.getInstance().addObserver(this);
        this.view = view;
    }




    /**
     * 删除监听
     */
    public void delObserver() {
        FriendshipEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // data is cast to NotifyCmd without a check, so every FriendshipEvent notification is
        // expected to carry that type. Notifications from other observables are ignored.
        if (observable instanceof FriendshipEvent) {
            handleFriendshipEvent((FriendshipEvent.NotifyCmd) data);
        }
    }


    /**
     * 获取会话设置，如免打扰,置顶,艾特等
     */
    public void getConversationSettings() {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_DIALOGUE, true);
        // When the user has no company id, the map gets the integer 1. Otherwise it gets the
        // stored string, so the value's type depends on the user.
        map.put("companyId", TextUtils.isEmpty(UserHelper.getCompanyId()) ? 1 : UserHelper.getCompanyId());
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(), "https://api.example/userservice/dialogueInfo/showDialogueList", map, DialogueRes.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                // A non-success response and a null body both end silently. Only a success with an
                // empty or missing list posts a refresh without saving anything.
                if (model.isSuccess()) {
                    DialogueRes dialogueRes = (DialogueRes) model.getBody();
                    if (dialogueRes == null) return;
                    List<ConversationSetting> datas = dialogueRes.getDialogueInfos();
                    // With a non-empty list, the settings are saved on a background thread that
                    // posts its own refresh, and the server's mute flag for the current user is
                    // handed to MessageEvent.
                    if (datas != null && datas.size() > 0) {
                        Logger.e("getConversationSettings-Success:" + datas.size());
                        insertConversationSettings(datas);
                        //设置新消息通知
                        MessageEvent.getInstance().setNoDisturbToMine(dialogueRes.getNoDisturbToMine());
                    } else {
                        Logger.e("getConversationSettings-Success-Failed:" + model.getResMessage());
                        refreshConversationView("getConversationSettings-Success-Failed:" + model.getResMessage());
                    }
                }
            }

            @Override
            public void onError(ResponseModel model) {
                Logger.e("getConversationSettings-error：" + model.getErrorMessage());
                // A transport error still posts a refresh event, carrying the error text as its
                // message.
                refreshConversationView("getConversationSettings-error：" + model.getErrorMessage());
            }
        });
    }

    /**
     * 保存会话设置，如免打扰,置顶,艾特等
     *
     * @param datas
     */
    private void insertConversationSettings(final List<ConversationSetting> datas) {
        // The inserts run on a YCThreadManager worker, not the callback thread. The refresh is
        // posted only after every setting in the list has been written, so listeners read the
        // updated store.
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                for (int i = 0; i < datas.size(); i++) {
                    ConversationSettingUtil.insertOrUpdate(datas.get(i));
                }
                refreshConversationView("MessageFragment 更新会话设置，免打扰、置顶、@");
            }
        });
    }


    /**
     * 删除会话
     *
     * @param isClearMsg 是否要删除本地消息
     */
    public boolean delConversation(boolean isClearMsg, TIMConversationType type, String uid) {
        // If a local setting row exists for this conversation and the current user, its pinned and
        // @ flags are cleared first. The server unpin request below is fire-and-forget, so the
        // return value reflects only the IM SDK deletion.
        ConversationSetting conversationSetting = ConversationSettingUtil.queryData(uid, UserHelper.getUserId());
        if (conversationSetting != null) {
            conversationSetting.setStickied(false);
            conversationSetting.setAt(false);
            ConversationSettingUtil.insertOrUpdate(conversationSetting);
        }
        //取消置顶
        saveGroupChatStick(WeexApplication.getContext(), uid, false);
        //删除会话
        if (isClearMsg) {
            // true removes the conversation and its locally stored messages; false removes only
            // the conversation entry. Both return the SDK's success flag.
            return TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(type, uid);//删除本地消息和会话
        } else {
            return TIMManagerExt.getInstance().deleteConversation(type, uid);
        }
    }

    /**
     * Posts one dialogue's stickied flag to the server. Both callbacks ignore the outcome, so a
     * failure is neither reported nor retried.
     */
    public void saveGroupChatStick(Context weexContext, String uid, final boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("dialogueId", uid);
        params.put("stickied", isChecked);
        params.put(KEY_DIALOGUE, true);
        HttpManager.RequestAsyncManager.requestPostMap(weexContext, "https://api.example/userservice/dialogueInfo/updateByDialogue", params, null, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                model.isSuccess();
            }

            @Override
            public void onError(ResponseModel model) {

            }
        });
    }

    /**
     * 删除会话并清除聊天记录
     */
    public void delConversionAndClearMessage(final TIMConversationType type, final String uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("dialogueId", uid);//单聊使用或者群使用
        // The device time is sent as the clear point. What gets stored locally is the
        // clearChatTime the server returns in the response body.
        map.put("clearChatTime", System.currentTimeMillis());
        map.put(KEY_DIALOGUE, true);//单聊使用
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(), "https://api.example/userservice/dialogueInfo/updateByDialogue", map, String.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                // Local deletion starts only after the server accepts the clear. If the SDK
                // deletion returns false, no clear time is stored and the conversation is not
                // removed from IMConversationChatManager.
                if (model.isSuccess()) {
                    boolean isSuccess = delConversation(true, type, uid);//删除会话
                    if (isSuccess) {
                        JSONObject bodyJSON = JSONObject.parseObject(model.getBody().toString());
                        // fastjson's getLongValue yields 0 when the key is missing, so a body
                        // without clearChatTime stores 0.
                        long clearChatTime = bodyJSON.getLongValue("clearChatTime");
                        ConversationSetting conversationSetting = ConversationSettingUtil.queryData(uid, UserHelper.getUserId());
                        // When no setting row exists yet, a new one is keyed by dialogue id and
                        // current user id, so that the clear time is not lost.
                        if (conversationSetting == null) {
                            conversationSetting = new ConversationSetting();
                            conversationSetting.setDialogueId(uid);
                            conversationSetting.setUuid(UserHelper.getUserId());
                        }
                        conversationSetting.setClearChatTime(clearChatTime);
                        ConversationSettingUtil.insertOrUpdate(conversationSetting);
                        // Removed from the in-memory conversation manager only after the store
                        // holds the new clear time.
                        IMConversationChatManager.getInstance().removeSingleConversation(uid);
                    }
                }
            }

            @Override
            public void onError(ResponseModel model) {

            }
        });
    }


    /**
     * 对收到的好友通知新增或删除消息或者头像(昵称)变化进行处理
     *
     * @param cmd
     */
    private void handleFriendshipEvent(FriendshipEvent.NotifyCmd cmd) {
        // In every case, data that is not a List ends the handling at once.
        switch (cmd.type) {
            case ADD:
                //添加好友发通知
                if (!(cmd.data instanceof List)) {
                    return;
                }
                // ADD: each TIMUserProfile entry gets a placeholder friend row with an empty
                // friendId and mobile phone, and getFriendInfo then fills in the full profile
                // asynchronously. Entries of other types are skipped, and this case posts no
                // refresh.
                List<Object> adds = (List<Object>) cmd.data;
                for (Object o : adds) {
                    if (o instanceof TIMUserProfile) {
                        TIMUserProfile item = (TIMUserProfile) o;
                        FriendInfoNet userInfo = new FriendInfoNet();
                        userInfo.setAliasName(item.getNickName());
                        //首次添加好友只能获取到姓名
                        userInfo.setFriendId("");
                        userInfo.setFriendIdentifyId(item.getIdentifier());
                        userInfo.setHeadIconUrl(item.getFaceUrl());
                        userInfo.setMobilePhone("");
                        userInfo.setRemark(item.getRemark());
                        userInfo.setUuid(UserHelper.getUserId());
                        FriendInfoNetUtil.insertOrUpdate(userInfo);
                        //添加好友之后，再获取完整的用户资料
                        getFriendInfo(item.getIdentifier());
                    }
                }
                break;
            case PROFILE_UPDATE:
                //资料变化
                if (!(cmd.data instanceof List)) {
                    return;
                }
                List<Object> updateProfiles = (List<Object>) cmd.data;
                for (Object o : updateProfiles) {
                    if (o instanceof TIMUserProfile) {
                        TIMUserProfile friend = (TIMUserProfile) o;
                        // Only friends already stored for the current user are updated; unknown
                        // identifiers are skipped. The refresh below is posted even when nothing
                        // changed.
                        FriendInfoNet userInfo = FriendInfoNetUtil.queryData(friend.getIdentifier(), UserHelper.getUserId());
                        if (userInfo != null) {
                            userInfo.setHeadIconUrl(friend.getFaceUrl());
                            userInfo.setAliasName(friend.getNickName());
                            userInfo.setRemark(friend.getRemark());
                            FriendInfoNetUtil.insertOrUpdate(userInfo);
                        }
                    }
                }
                refreshConversationView("MessageFragment 好友资料变更，刷新页面");
                break;
            case DEL:
                if (!(cmd.data instanceof List)) {
                    return;
                }
                // DEL: only the first identifier in the list is handled. It is deleted from the
                // friend table and its group-member name is cleared, and an empty list changes
                // nothing.
                List<String> dels = (List<String>) cmd.data;
                if (dels.size() > 0) {
                    FriendInfoNetUtil.delFriend(dels.get(0), UserHelper.getUserId());
                    GroupUtil.updateGroupMember("", dels.get(0));//把该用户在群里的名称和在会话界面的头像都去掉
                }
                break;
        }
    }

    /**
     * 通知会话界面刷新，初始化设置
     *
     * @param msg
     */
    private void refreshConversationView(String msg) {
        // msg serves only as a label on the event; listeners on the default EventBus do the
        // redraw.
        IMConversationEvent event = new IMConversationEvent(msg);
        EventBus.getDefault().post(event);
    }


    /**
     * 获取陌生人信息
     *
     * @param uid
     */
    private void getFriendInfo(final String uid) {
        // A null or empty uid returns before any request is made.
        if (TextUtils.isEmpty(uid)) return;
        String url = "https://api.example/userservice/userCenter/getUserInfo/" + uid;
        HttpManager.RequestAsyncManager.requestPost(WeexApplication.getContext(), url, null, ProfileInfo.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                if (model.isSuccess()) {
                    ProfileInfo info = (ProfileInfo) model.getBody();
                    if (info != null) {
                        // An existing row is updated in place; otherwise a new row is built from
                        // the response and owned by the current user.
                        FriendInfoNet friendInfoNet = FriendInfoNetUtil.queryData(uid, UserHelper.getUserId());
                        if (friendInfoNet == null) {//当陌生人来信息时，这个置为null
                            friendInfoNet = new FriendInfoNet();
                        }
                        friendInfoNet.setAliasName(info.getAliasName());
                        friendInfoNet.setFriendId(info.getUserId());
                        friendInfoNet.setFriendIdentifyId(info.getIdentityId());
                        friendInfoNet.setHeadIconUrl(info.getHeadIconUrl());
                        friendInfoNet.setMobilePhone(info.getMobilePhone());
                        friendInfoNet.setRemark(info.getRemark());
                        friendInfoNet.setUuid(UserHelper.getUserId());
                        // The user name is kept only for colleagues. Everyone else gets an empty
                        // string.
                        friendInfoNet.setUserName(info.getIsColleague() ? info.getUserName() : "");
                        FriendInfoNetUtil.insertOrUpdate(friendInfoNet);
                    }
                }
            }

            @Override
            public void onError(ResponseModel model) {

            }
        });
    }


    /**
     * 创建群组
     */
    public void createGroup(Context context, final String groupType,
                            final String groupName, String companyId,
                            String companyName,
                            final ArrayList<GroupMemberInfo> memberInfoS) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupType", groupType);
        jsonObject.put("name", groupName);
        // Only the "company" group type carries the company id and name; other types leave both
        // out of the request.
        if ("company".equals(groupType)) {//公司群组要加公司id和公司名称
            jsonObject.put("companyId", companyId);
            jsonObject.put("companyName", companyName);
        }
        JSONArray jsonArray = new JSONArray();
        // Each selected member is added by user id. The current user is then always appended by
        // identity id, so the list holds one more member than memberInfoS.
        for (GroupMemberInfo memberInfo : memberInfoS) {
            JSONObject memberAccountObject = new JSONObject();
            memberAccountObject.put("memberAccount", memberInfo.getUserId());
            jsonArray.add(memberAccountObject);
        }
        JSONObject memberAccountObject = new JSONObject();
        memberAccountObject.put("memberAccount", UserHelper.getUserIdentityId());
        jsonArray.add(memberAccountObject);
        jsonObject.put("memberList", jsonArray);
        HttpManager.RequestAsyncManager.requestPostString(context, "https://api.example/imservice/group/createGroup", jsonObject.toString(), String.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                if (model.isSuccess()) {
                    // The response body is parsed for groupId and the lowercase key faceurl. The
                    // group is saved to the local db before the view is told of success.
                    JSONObject jsonBody = JSONObject.parseObject(model.getBody().toString());
                    String groupId = jsonBody.getString("groupId");
                    String faceUrl = jsonBody.getString("faceurl");
                    //存储群组信息
                    ConversationTools.saveVkGroup2Db(groupId, groupType, groupName, faceUrl, memberInfoS);
                    view.createGroupSuccess(groupId, groupName, groupType, memberInfoS);
                } else {
                    //创建群组失败
                    view.createGroupFailed(model.getResMessage());
                }
            }

            @Override
            public void onError(ResponseModel model) {
                //创建群组失败
                view.createGroupFailed(model.getErrorMessage());
            }
        });
    }


    /**
     * 将陌生人请求设置为已读
     */
    public void updateMsgIsRead(Context context) {
        // Sends no parameters, and both callbacks ignore the result.
        HttpManager.RequestAsyncManager.requestPostMap(context, "https://api.example/userservice/userFriend/updateToAlreadyRead", null, FriendRequestItem.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {

            }

            @Override
            public void onError(ResponseModel model) {

            }
        });
    }

    /**
     * 获取公司列表
     */
    public void queryCompanyListByUuid(Context context, boolean isShow) {
        HttpManager.RequestAsyncManager.requestPostMap(context, "https://api.example/platformservice/orgUserInfo/getCompanyInfoListByUuid", null, CompanyInfo.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                // A success with a null or empty list is reported through queryCompanyListFailed
                // with the server message, like a non-success response. isShow is passed to the
                // view unchanged on every path.
                if (model.isSuccess()) {
                    List<CompanyInfo> list = (List<CompanyInfo>) model.getBody();
                    if (list != null && !list.isEmpty()) {
                        view.queryCompanyListSuccess(list, isShow);
                    } else {
                        view.queryCompanyListFailed(model.getResMessage(), isShow);
                    }
                } else {
                    view.queryCompanyListFailed(model.getResMessage(), isShow);
                }
            }

            @Override
            public void onError(ResponseModel model) {
                view.queryCompanyListFailed(model.getErrorMessage(), isShow);
            }
        });
    }


}
