/*
 * Keeps the signed-in user's chat conversation list in memory and updates it as IM messages
 * arrive, so the view can show each conversation with its latest visible message. New messages
 * come in through the Observer callback on a worker thread. Each message is sorted into a display
 * decision by isMessageDisplay, and loadMessage then moves its conversation to the end of the
 * list, after which the list is re-sorted. Group custom messages also update local group, member
 * and conversation-setting tables, call two HTTP endpoints and post EventBus events. All reads and
 * writes of the list go through one lock, and every change ends with an IMConversationEvent that
 * tells the view to refresh. init must have stored a signed-in user before messages are handled.
 */
package com.aldemex.weexframe.business.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.share.SPManager;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.bean.GroupDetailFromVK;
import com.aldemex.weexframe.business.contact.event.AddGroupMemberEvent;
import com.aldemex.weexframe.business.contact.event.DissolveGroupEvent;
import com.aldemex.weexframe.business.contact.event.QuitGroupEvent;
import com.aldemex.weexframe.business.contact.event.RemoveGroupMemberEvent;
import com.aldemex.weexframe.business.contact.event.TransferGroupEvent;
import com.aldemex.weexframe.business.message.event.IMConversationEvent;
import com.aldemex.weexframe.business.message.event.MessageEvent;
import com.aldemex.weexframe.business.message.event.PlayRingEvent;
import com.aldemex.weexframe.business.message.event.UnReadMessageNumEvent;
import com.aldemex.weexframe.business.message.model.EnterpriseCertificationBean;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.message.model.conversations.NomalConversation;
import com.aldemex.weexframe.business.message.model.messages.ChatFileMessage;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage.Type;
import com.aldemex.weexframe.business.message.model.messages.GroupSystemMessage;
import com.aldemex.weexframe.business.message.model.messages.GroupTipMessage;
import com.aldemex.weexframe.business.message.model.messages.ImageMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.TextMessage;
import com.aldemex.weexframe.business.message.model.messages.UGCMessage;
import com.aldemex.weexframe.business.message.model.messages.VideoMessage;
import com.aldemex.weexframe.business.message.model.messages.VoiceMessage;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;
import com.aldemex.weexframe.business.user.login.LoginHelper;
import com.aldemex.weexframe.db.util.RingMessageUtil;
import com.aldemex.weexframe.db.model.ConversationSetting;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.model.RingMessageInfo;
import com.aldemex.weexframe.db.util.ConversationSettingUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.listener.OnCompanyBackListener;
import com.aldemex.weexframe.speech.BaiduSpeechHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton that is registered as an Observer of message events and owns the shared
 * conversation list; its other public methods are called directly by the rest of the app.
 */
public class IMConversationChatManager implements Observer {
    private final String TAG = IMConversationChatManager.class.getSimpleName();
    /**
     * Created lazily by getInstance, and the same object is returned to every caller for the life
     * of the process.
     */
    private static IMConversationChatManager instance;
    /* 腾讯云IM 会话列表*/
    private List<Conversation> conversationList; //最终的界面数据
    /**
     * Guards every read and write of conversationList, which is touched from worker threads, HTTP
     * callbacks and IM SDK callbacks; all blocks on it run on the same object, so nested locking
     * from helper methods is reentrant.
     */
    private final Object lockConversation = new Object();// 会话列表访问锁

    /**
     * Both ids are null before the first init and empty strings after clearCache; update treats
     * either empty value as signed out and drops incoming messages.
     */
    private String currentUserId; //当前用户id
    private String currentUserIdentityId; //当前用户ISZ账号



    //私有构造方法的私有实现
    private IMConversationChatManager() {
    }



    /**
     * Returns the same singleton as getInstance, under a name used where the object is registered
     * as the message observer.
     */
    public static IMConversationChatManager getIMMessageUpdateObserver() {
        return getInstance();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized IMConversationChatManager getInstance() {
        if (instance == null) {
            instance = new IMConversationChatManager();
        }

        return instance;
    }

    //以上为单例


    public List<Conversation> getConversationList() {
        // Creates the list if needed and returns a copy, so callers can iterate or change their
        // copy while worker threads keep changing the shared list.
        synchronized (lockConversation) {
            initConversationList(); //初始化会话列表
            return new ArrayList<>(conversationList);
        }
    }


    //初始化数据
    public void init() {
        // Compares the stored user with UserHelper's: a missing id means logout, so the cache is
        // emptied; a different user empties the cache and stores the new ids; the same user keeps
        // the current list untouched.
        String uuid = UserHelper.getUserId();
        String userIdentityId = UserHelper.getUserIdentityId();
        if (TextUtils.isEmpty(userIdentityId) || TextUtils.isEmpty(uuid)) {  //退出登录
            clearCache();
        } else {
            // Returns early so that repeated init calls for the same account do not throw away the
            // conversation list that is already built.
            if (userIdentityId.equals(currentUserIdentityId) && uuid.equals(currentUserId)) {  // 登录用户没变
                return;
            }
            // Must run before the new ids are stored, because clearCache blanks both id fields.
            clearCache(); //clear 当前缓存

            //设置当前用户信息
            this.currentUserId = uuid;
            this.currentUserIdentityId = userIdentityId;
        }
    }

    //观察者模式回调
    @Override
    public void update(Observable observable, final Object data) {
        // Only MessageEvent observables are handled; notifications from any other Observable are
        // ignored.
        if (!(observable instanceof MessageEvent)) { //利用观察者模式
            return;
        }
        // The work is moved off the notifying thread, because handling a message may query the
        // local database, read the IM SDK and take the list lock.
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                // The check runs inside the task, so a logout that happens between queuing and
                // running still causes the message to be dropped.
                if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(currentUserIdentityId)) { //只处理登录用户的行为
                    return;
                }

                // A TIMMessage is a new incoming message; a TIMMessageLocator marks a recalled
                // message, which only needs a redraw and no change to the list.
                if (data instanceof TIMMessage) { //新消息
                    updateReceiveNewIMMessage((TIMMessage) data);

                } else if (data instanceof TIMMessageLocator) { //撤回
                    notifyRefreshView("撤回消息刷新");
                }
            }
        });
    }

    //更新用户加入的群，群类型
    public void updateGroupConversationGroupType(String remark) {
        // Refreshes each group conversation's group type from the local group table, and drops
        // conversations whose group row is gone; ends with one refresh event even when nothing
        // changed, unless the list is empty.
        synchronized (lockConversation) {
            if (null == conversationList || 0 == conversationList.size()) {
                return;
            }
            List<String> deletedGroups = null;
            for (Conversation conversation : conversationList) {
                // Only NomalConversation entries of group type are checked; one-to-one
                // conversations keep whatever group type they already had.
                if ((conversation instanceof NomalConversation) && conversation.getType() == TIMConversationType.Group) {
                    NomalConversation nomalConversation = (NomalConversation) conversation;
                    GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(nomalConversation.getIdentify());
                    if (groupProfileInfo != null) {
                        String groupType = groupProfileInfo.getGroupType();
                        // Any stored type other than "company", including null, is stored on the
                        // conversation as "common"; isMessageDisplay and handleGroupCustomMessage
                        // later read this value to treat member removals differently.
                        if ("company".equals(groupType)) {
                            nomalConversation.setGroupType("company"); //万科组织架构群
                        } else {
                            nomalConversation.setGroupType("common"); //普通群
                        }
                    } else {  //群数据库表中没有群数据，说明此群已被解散或已被踢出,
                        // Ids are collected here and removed after the loop, because removing
                        // entries from conversationList while the for-each is still iterating it
                        // would throw ConcurrentModificationException.
                        if (deletedGroups == null) {
                            deletedGroups = new ArrayList<>();
                        }
                        deletedGroups.add(nomalConversation.getIdentify());
                    }
                }
            }

            // Each removal takes the lock again (it is reentrant), clears that session's ring
            // records and posts its own refresh event, so two deleted groups give two events plus
            // the final one.
            if (null != deletedGroups && 0 < deletedGroups.size()) {
                for (String groupId : deletedGroups) {
                    removeSingleConversation(groupId);
                }
            }
        }
        // Posted after the lock is released, so listeners that read the list straight away do not
        // block on it.
        notifyRefreshView(remark + " 更新群类型--刷新列表");
    }

    //离线消息进来的回调
    public void setOfflineConversationList(String userIdentityId, final List<TIMConversation> list) {
        // Does nothing if init has never run; after a logout the id is an empty string, so the
        // next check fails instead and init runs again.
        if (currentUserIdentityId == null) {
            return;
        }

        // The list belongs to a different account than the one signed in now, so the local user
        // state is reloaded and this list is dropped rather than shown under the wrong user.
        if (!currentUserIdentityId.equals(userIdentityId)) {
            init();
            return;
        }

        // Rebuilding reads the last messages of every conversation through the IM SDK, so it runs
        // on a worker thread.
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                handlerConversationListInThread(list);
            }
        });
    }

    /**
     * Deletes that session's stored ring-message records first, then removes the first
     * conversation whose identify matches; a refresh is posted only if an entry was actually
     * removed.
     */
    public void removeSingleConversation(String identify) {
        if (TextUtils.isEmpty(identify)) {
            return;
        }
        boolean isRefresh = false;
        synchronized (lockConversation) {
            if (null == conversationList) {
                return;
            }

            // Runs even when no matching conversation is found, so ring records for a session that
            // is not in the list are still deleted.
            RingMessageUtil.delDataBySessionId(identify);  //清除会话未读消息记录

            for (int i = 0; i < conversationList.size(); i++) {
                Conversation conversation = conversationList.get(i);
                if (conversation != null && identify.equals(conversation.getIdentify())) {
                    // Only the first match is removed; the loop stops at once, so removing by
                    // index cannot skip or shift another match.
                    conversationList.remove(i);
                    isRefresh = true;
                    break;
                }
            }
        }

        // The flag is read outside the lock so the EventBus post never runs while the lock is
        // held.
        if (isRefresh) {
            notifyRefreshView("移除一个会话");
        }
    }

    /**
     * 更新单个会话信息
     *
     * @param conversation
     */
    public void updateSingleConversation(Conversation conversation) {
        // Replaces the entry that Conversation.equals matches with the given object and re-sorts;
        // if nothing matches, the list is left as it is and no event is posted.
        if (null == conversation) {
            return;
        }
        boolean isRefresh = false;
        synchronized (lockConversation) {
            if (null == conversationList) {
                return;
            }
            for (int i = 0; i < conversationList.size(); i++) {
                Conversation temp = conversationList.get(i);
                // The match relies on Conversation.equals, not on object identity, so a newly
                // built conversation object can replace the cached one.
                if (temp != null && temp.equals(conversation)) {
                    conversationList.set(i, conversation);
                    isRefresh = true;
                    break;
                }
            }
            if (isRefresh) {
                // Re-sorting is needed because the replacement may have a newer last message,
                // which changes its place under the class's natural ordering.
                Collections.sort(conversationList);  //重新排序
            }
        }
        if (isRefresh) {
            notifyRefreshView("更新一个会话的信息:");
        }
    }


    /**
     * Every change to the list ends here; the remark only labels the event and does not affect
     * what the view redraws.
     */
    public void notifyRefreshView(String remark) {
        EventBus.getDefault().post(new IMConversationEvent(remark));
    }

    //播放提示音
    public void playRing(String remark, String businessType, String sessionId) {
        // Only posts the event; playing the sound is left to whoever subscribes to PlayRingEvent.
        EventBus.getDefault().post(new PlayRingEvent(remark, businessType, sessionId));
    }

    //接收新消息
    private void updateReceiveNewIMMessage(TIMMessage timMessage) {
        // Converts the raw message with MessageFactory and sends it down one path per message
        // class; classes that are not listed, including group tips, fall through and leave the
        // list unchanged.
        Message message = MessageFactory.getMessage(timMessage);
        // Group tip messages never change the list, which matches isMessageDisplay returning
        // MESSAGE_NOT_DISPLAY for them.
        if (message instanceof GroupTipMessage) {  //群提示类型的消息不处理

        } else if (message instanceof GroupSystemMessage) {
            GroupSystemMessage groupTipMessage = (GroupSystemMessage) message;
            // Only the dissolve-group kind of system message leads to an action, a
            // DissolveGroupEvent with the group id; other group system messages are dropped.
            if (groupTipMessage.isDissolveGroupMessage()) { //解散群聊的系统消息
                EventBus.getDefault().post(new DissolveGroupEvent(groupTipMessage.getGroupId()));
            }

        } else if (message instanceof CustomMessage) {
            handleNewCustomMessage(timMessage, (CustomMessage) message);

        } else if (message instanceof TextMessage) {
            // Text, image, voice, video, UGC and file messages all take the same path: move their
            // conversation to the end of the list with the new last message, then re-sort.
            updateSingletonMessage(timMessage);

        } else if (message instanceof ImageMessage) {
            updateSingletonMessage(timMessage);

        } else if (message instanceof VoiceMessage) {
            updateSingletonMessage(timMessage);

        } else if (message instanceof VideoMessage) {
            updateSingletonMessage(timMessage);

        } else if (message instanceof UGCMessage) {
            updateSingletonMessage(timMessage);

        } else if (message instanceof ChatFileMessage) {
            updateSingletonMessage(timMessage);
        }
    }

    /**
     * Rebuilds the whole list from the SDK's conversation list: system conversations are skipped,
     * and each other conversation gets its most recent displayable message as its last message.
     */
    private void handlerConversationListInThread(List<TIMConversation> tIMConversations) {
        if (null == tIMConversations) {
            return;
        }
        synchronized (lockConversation) {
            // Returns without rebuilding if the list was never created; clearCache (called from
            // init) or getConversationList creates it first.
            if (null == conversationList) {
                return;
            }
            // The old contents are thrown away rather than merged, so after this call the list
            // holds only what this batch produced.
            if (conversationList.size() > 0) { //如果之前的列表不为空，则清除列表
                conversationList.clear();
            }
            for (TIMConversation temp : tIMConversations) {
                // System conversations never appear in the list, matching isMessageDisplay, which
                // hides every message from a system conversation.
                if (temp.getType() == TIMConversationType.System) {
                    continue;
                }
                NomalConversation nomalConversation = new NomalConversation(temp);
                // Looks back through at most the last 10 messages; if none of them can be shown,
                // timMessage is null and the conversation is still added through the else branch.
                TIMMessage timMessage = handlerLastMessage(temp, 10);
                Message message = MessageFactory.getMessage(timMessage);
                // A create-group message as the last message keeps the conversation only for the
                // group owner; for anyone else the whole conversation is left out of the rebuilt
                // list.
                if (message instanceof CustomMessage
                        && (((CustomMessage) message).getType() == CustomMessage.Type.TYPE_CREATE_GORUP)) { //建群的自定义消息，且与当前用户有关
                    CustomMessage customMessage = (CustomMessage) message;
                    if (!TextUtils.isEmpty(currentUserIdentityId) && !TextUtils.isEmpty(customMessage.getGroupOwnerAccount())
                            && currentUserIdentityId.equals(customMessage.getGroupOwnerAccount())) {
                        nomalConversation.setLastMessage(MessageFactory.getMessage(timMessage));
                        conversationList.add(nomalConversation);
                    }
                } else { //非建群的自定义消息
                    nomalConversation.setLastMessage(MessageFactory.getMessage(timMessage));
                    conversationList.add(nomalConversation);
                }
            }

            // Sorted once after all entries are added, instead of once per insertion.
            Collections.sort(conversationList);
        }
        // The empty remark marks a full rebuild, as opposed to the single-message refreshes
        // elsewhere.
        notifyRefreshView("");
    }

    //最后消息记录
    private TIMMessage handlerLastMessage(TIMConversation temp, int num) {
        // Reads the last num messages through TIMConversationExt and returns the first one in the
        // SDK's order that can be shown; returns null when the list is null or empty, or when
        // nothing qualifies.
        TIMConversationExt ext = new TIMConversationExt(temp);
        List<TIMMessage> timMessageList = ext.getLastMsgs(num);
        if (null == timMessageList) {
            return null;
        }
        if (0 == timMessageList.size()) {
            return null;
        }
        TIMMessage lastMessage = null;
        // The loop stops at the first decisive message, so the messages that follow it are never
        // checked.
        for (TIMMessage timMessage : timMessageList) {
            MessageDisplayType type = isMessageDisplay(timMessage);
            if (type == MessageDisplayType.MESSAGE_DISPLAY) {
                lastMessage = timMessage;
                break;

            } else if (type == MessageDisplayType.MESSAGE_NOT_DISPLAY) {
                Message message = MessageFactory.getMessage(timMessage);
                if (message instanceof CustomMessage
                        && (((CustomMessage) message).getType() == CustomMessage.Type.TYPE_CREATE_GORUP)) { // 建群消息仍作为最后一条消息

                    lastMessage = timMessage;
                    break;
                }

            } else if (type == MessageDisplayType.CONVERSATION_NOT_DISPLAY) {
                break;
            }

        }
        // Null means that none of the messages checked can be shown.
        return lastMessage;
    }

    /**
     * Applies each message to the list under one lock and sorts once; a null list posts no event,
     * and an empty list still sorts and posts a refresh.
     */
    private void batchUpdateMessage(List<TIMMessage> list) {
        boolean isRefresh = false;
        synchronized (lockConversation) {
            if (null != list) {
                for (TIMMessage temp : list) {
                    loadMessage(temp);
                }

                // loadMessage appends updated conversations at the end, so the sort is what puts
                // them back into their ordered place.
                Collections.sort(conversationList);
                isRefresh = true;
            }
        }
        if (isRefresh) {
            notifyRefreshView("单条数据刷新");
        }
    }

    // 更新单个消息
    public void updateSingletonMessage(TIMMessage message) {
        // Wraps the single message in a one-element list so that single and batch updates share
        // the same locking, sorting and refresh path.
        List<TIMMessage> timMessages = Collections.singletonList(message);
        batchUpdateMessage(timMessages);
    }

    /**
     * Called only while lockConversation is held; it edits conversationList directly and leaves
     * sorting and notifying to batchUpdateMessage.
     */
    private void loadMessage(TIMMessage timMessage) {
        MessageDisplayType type = isMessageDisplay(timMessage);
        // A hidden message leaves the list completely unchanged, so an existing conversation keeps
        // its older last message.
        if (type == MessageDisplayType.MESSAGE_NOT_DISPLAY) { //判断数据是否显示
            return;
        }

        // Until the IM login succeeds the update is dropped; per the comment above, a full refresh
        // after login fills the list again.
        if (!IMLoginHelper.isUserLoginSuccess()) { //腾讯云IM 登录没有成功 不处理,等登录成功后会刷新所有数据
            return;
        }

        // A new wrapper is built only to look up the cached entry through equals; if a match is
        // found, the cached object is reused so that state such as its group type is kept.
        NomalConversation conversation = new NomalConversation(timMessage.getConversation());

        // Removing the match here is what lets the conversation be added again at the end below,
        // or be left out when it must be hidden.
        for (int i = 0; i < conversationList.size(); i++) {
            Conversation temp = conversationList.get(i);
            if (conversation.equals(temp)) {
                conversation = (NomalConversation) temp;
                conversationList.remove(i);
                break;
            }
        }

        // For CONVERSATION_NOT_DISPLAY the matched entry has already been removed above, so
        // returning here deletes the conversation from the list rather than just ignoring the
        // message.
        if (type == MessageDisplayType.CONVERSATION_NOT_DISPLAY) { //此条会话被删除不处理
            return;
        }

        // Example: a text message in a group that is already listed finds the cached entry,
        // removes it, sets the text as its last message and appends it; the caller's sort then
        // moves it into place.
        conversation.setLastMessage(MessageFactory.getMessage(timMessage)); //更新最新消息
        conversationList.add(conversation);
    }

    /*判断数据是否显示*/
    private MessageDisplayType isMessageDisplay(TIMMessage timMessage) {
        // Checks run in order: a null message, a system conversation or a deleted status is hidden
        // before MessageFactory is even called; then custom messages are decided by type, and
        // every other message class is shown.
        if (timMessage == null) { //消息是否为空
            return MessageDisplayType.MESSAGE_NOT_DISPLAY;
        }

        // The conversation type is read from the message itself, so system conversations are
        // hidden even when no entry exists for them in the list.
        if (timMessage.getConversation().getType() == TIMConversationType.System) { //系统会话
            return MessageDisplayType.MESSAGE_NOT_DISPLAY;
        }

        if (timMessage.status() == TIMMessageStatus.HasDeleted) { //消息被删除
            return MessageDisplayType.MESSAGE_NOT_DISPLAY;
        }

        // MessageFactory is called again here rather than reusing a caller's result, so each check
        // works from the raw TIMMessage alone.
        Message message = MessageFactory.getMessage(timMessage);

        if (message instanceof GroupTipMessage) { //群提示不显示
            return MessageDisplayType.MESSAGE_NOT_DISPLAY;

        } else if (message instanceof GroupSystemMessage) {  // 群系统消息不显示
            return MessageDisplayType.MESSAGE_NOT_DISPLAY;

        } else if (message instanceof CustomMessage) {
            CustomMessage temp = (CustomMessage) message;
            Type type = temp.getType();
            switch (type) {
                // Create-group messages are shown only to the group owner; with no signed-in
                // identity the result is always MESSAGE_NOT_DISPLAY.
                case TYPE_CREATE_GORUP:  //建群消息
                    if (currentUserIdentityId == null ||
                            !currentUserIdentityId.equals(temp.getGroupOwnerAccount())) { //非群主
                        return MessageDisplayType.MESSAGE_NOT_DISPLAY;
                    } else {
                        return MessageDisplayType.MESSAGE_DISPLAY;
                    }
                case TYPE_ADD_FRIEND_AGREE: //同意添加好友
                case TYPE_AT_FRIEND: //@消息
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_MODIFY_BASE_INFO: //修改群基本信息
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_MODIFY_APP_JOIN_OPTION: //修改群入群方式
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_DEL_GROUP_MEMBER: //移除群成员
                    // A removal message without a group id is shown as a normal message, since its
                    // group type cannot be looked up.
                    String groupId = temp.getGroupId();
                    if (TextUtils.isEmpty(groupId)) {
                        return MessageDisplayType.MESSAGE_DISPLAY;
                    }
                    // This lock call nests inside loadMessage's lock and is reentrant; the group
                    // type comes from the cached conversation, so a group that is not in the list
                    // counts as a common group.
                    Conversation conversation = getConversationByIdentifyId(groupId); //这个群的类型
                    boolean isCommonGroup;
                    if (conversation instanceof NomalConversation) { //普通群
                        isCommonGroup = !"company".equals(((NomalConversation) conversation).getGroupType());
                    } else { //非普通群
                        isCommonGroup = true;
                    }
                    if (isCommonGroup) {
                        return MessageDisplayType.MESSAGE_DISPLAY;

                    } else {  //万科结构类型群,且被踢的人包含自己
                        // Example: in a "company" group, removing ids [a, b] while the current
                        // identity is b hides the whole conversation; if the current identity is
                        // c, the removal is shown as a message.
                        if (temp.changeUserIdentityIdList() != null && temp.changeUserIdentityIdList().contains(currentUserIdentityId)) {
                            return MessageDisplayType.CONVERSATION_NOT_DISPLAY;
                        } else {
                            return MessageDisplayType.MESSAGE_DISPLAY;
                        }
                    }
                // Invitations that need approval are shown only to the group owner, who is the one
                // who would act on them.
                case TYPE_INVITATION_MEMBER_NEED_PERMISSION: //成员邀请自动进群需要管理员同意
                    // 当前用户为群主时显示
                    if (currentUserIdentityId != null && currentUserIdentityId.equals(temp.getGroupOwnerAccount())) {
                        return MessageDisplayType.MESSAGE_DISPLAY;
                    } else {
                        return MessageDisplayType.MESSAGE_NOT_DISPLAY;
                    }
                case TYPE_INVITATION_MEMBER_SUCCESS: //新加成员
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_QUIT_GROUP:  //退出群聊
                    // 当前用户为群主时显示
                    if (currentUserIdentityId != null && currentUserIdentityId.equals(temp.getGroupOwnerAccount())) {
                        return MessageDisplayType.MESSAGE_DISPLAY;
                    } else {
                        return MessageDisplayType.MESSAGE_NOT_DISPLAY;
                    }
                case TYPE_QR_CODE_IN_GROUP:  //二维码扫描进群
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_ENTERPRISE_CERTIFICATION: // 企业认证
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_FEED_BACK_REPORT: // 信息发布
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_SERVICE_IM_IMG_MESSAGE: // 图片
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_SERVICE_IM_CARD_MESSAGE: // 卡片消息
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_SEND_MESSAGE_STRANGER_TIP: // 企业用户给陌生人发送消息时的提示
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_TO_DO_TASK_MESSAGE: //安保任务消息
                    return MessageDisplayType.MESSAGE_DISPLAY;
                // Whether an ownership transfer is shown depends entirely on the message's own
                // showTransferGroupTip flag.
                case TYPE_GROUP_OWNER_TRANSFER_MESSAGE: // 移交群主消息
                    if (temp.showTransferGroupTip()) { //展示移交群主提示
                        return MessageDisplayType.MESSAGE_DISPLAY;
                    } else {
                        return MessageDisplayType.MESSAGE_NOT_DISPLAY;
                    }
                case TYPE_CLEAR_HISTORY_RECORD_MESSAGE: //清空历史
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_SHOP_INTERNAL_SHARE_MESSAGE: //商铺内部卡片消息
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_PERSONAL_BUSINESS_CARD_MESSAGE: //个人名片消息
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_SEND_ADD_FRIEND_STRANGER_TIP: //个人请求添加陌生人提示消息
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_RED_PACKET_MESSAGE: //领取金额到零钱 展示在消息列表
                    return MessageDisplayType.MESSAGE_DISPLAY;
                case TYPE_RED_PACKET_OPEN_TIP_MESSAGE: // @用户收到个人\车位红包消息
                    return MessageDisplayType.MESSAGE_DISPLAY;
                // Any custom type not listed, including TYPING, is hidden, so adding a new custom
                // type needs a case here before it can change the list.
                default:
                    return MessageDisplayType.MESSAGE_NOT_DISPLAY;
            }
        } else {
            // Every message that is not a custom, group tip or group system message is shown.
            return MessageDisplayType.MESSAGE_DISPLAY;
        }
    }

    /**
     * Routes a custom message by type: group-event types update local group data and sync with the
     * server, @-messages count mentions, certification messages update stored company details,
     * card messages may trigger sounds, and all remaining types just move the conversation.
     */
    private void handleNewCustomMessage(TIMMessage timMessage, CustomMessage message) {
        switch (message.getType()) {
            // The nine group-event types share one path; getGroupDetailFromVK then filters again
            // and fetches server data only for some of them.
            case TYPE_CREATE_GORUP: //加入群聊
            case TYPE_MODIFY_BASE_INFO: //群基本信息设置
            case TYPE_MODIFY_APP_JOIN_OPTION: //群入群方式改变
            case TYPE_DEL_GROUP_MEMBER: //移除成员
            case TYPE_INVITATION_MEMBER_NEED_PERMISSION: //成员邀请自动进群需要管理员同意
            case TYPE_INVITATION_MEMBER_SUCCESS: //新加成员
            case TYPE_QUIT_GROUP: //退出群聊
            case TYPE_QR_CODE_IN_GROUP:  //二维码扫描进群
            case TYPE_GROUP_OWNER_TRANSFER_MESSAGE: //群主移交
                // Runs first so the local group and member tables are updated before the server
                // details are merged in by the call below.
                handleGroupCustomMessage(timMessage, message);
                //从后台同步群信息
                getGroupDetailFromVK(message);
                break;

            case TYPE_AT_FRIEND: //有提醒我的消息
                // The per-group mention counter only goes up when MessageFactory finds the current
                // user among those mentioned; the message updates the list either way.
                if (MessageFactory.haveAtMeMessage(message)) {
                    // Example: peer "g1" and identity "u9" give the key "g1_u9"; a first mention
                    // raises its stored value from the default 0 to 1.
                    String key = timMessage.getConversation().getPeer() + "_" + currentUserIdentityId; //每个群都存储
                    int num = SPManager.getInstance().getInt(key, 0);
                    num = num + 1;
                    SPManager.getInstance().putInt(key, num);
                }
                updateSingletonMessage(timMessage);
                break;

            case TYPE_ENTERPRISE_CERTIFICATION: //企业认证
                EnterpriseCertificationBean enterpriseCertification = message.getEnterpriseCertification();
                if (enterpriseCertification == null) {
                    return;
                }
                // A certification record for another user changes no stored company data; it
                // updates the list only while it is waiting for review, which per the comment is
                // the case where the current user acts as an administrator.
                if (!currentUserId.equals(enterpriseCertification.getUuid())) { //非本人相关消息不处理
                    if ("wait_review".equals(enterpriseCertification.getApprovalsStatus())) { //等待审核,当前用户群聊的管理员收到
                        updateSingletonMessage(timMessage);
                    }
                    return;
                }


                boolean isNeedToRequest = false; //是否需要调用接口
                String userReallyName = null;  //二次认证后，才会有新的名称
                // On completion the company id and name are written only when either one is still
                // empty, and the real name only when it is empty, so existing values are kept.
                if ("end_review".equals(enterpriseCertification.getApprovalsStatus())) { // 认证完成
                    isNeedToRequest = true;
                    // Both values are overwritten together even when only one of them was empty.
                    if (TextUtils.isEmpty(UserHelper.getCompanyId()) || TextUtils.isEmpty(UserHelper.getCompanyName())) { //之前登录，公司名称校验没通过的
                        UserHelper.saveCompanyId(enterpriseCertification.getCompanyId() + "");
                        UserHelper.saveCompanyName(enterpriseCertification.getCompanyName());
                    }
                    if (TextUtils.isEmpty(UserHelper.getUserReallyName())) {  //之前没有保存用户姓名的
                        UserHelper.saveUserReallyName(enterpriseCertification.getUserName());
                    }
                    userReallyName = UserHelper.getUserReallyName();

                } else if ("delete_staff".equals(enterpriseCertification.getApprovalsStatus())
                        || "out_company".equals(enterpriseCertification.getApprovalsStatus())) { // 脱离公司
                    // Leaving the company clears the stored company id, company name and real
                    // name, and removes this company's cached data from the database.
                    isNeedToRequest = true;
                    // The company id and the current name must be read before the saves below
                    // blank them.
                    String companyId = enterpriseCertification.getCompanyId() + "";
                    userReallyName = UserHelper.getUserReallyName();
                    // Saved as empty strings, so TextUtils.isEmpty checks elsewhere treat the user
                    // as having no company.
                    UserHelper.saveCompanyId(""); //将公司id 保存为空
                    UserHelper.saveCompanyName(""); //将公司名称 保存为空
                    UserHelper.saveUserReallyName(""); //将用户姓名 保存为空
                    //清除数据库相关数据
                    ConversationTools.exitCertificationClearCacheData(companyId);
                }


                // Requests the company info again only after one of the two status changes; if the
                // reply carries a non-empty company id, the real name read above is written back.
                if (isNeedToRequest) {
                    // Copied into a final local so the anonymous listener can capture it;
                    // userReallyName itself is assigned in more than one branch and so cannot be
                    // captured.
                    final String capturedReallyName = userReallyName;
                    LoginHelper.userCompanyInfo(new OnCompanyBackListener() {
                        @Override
                        public void onRequestCompanyBack(String companyId, String companyName) {
                            if (!TextUtils.isEmpty(companyId)) {
                                UserHelper.saveUserReallyName(capturedReallyName);
                            }
                        }
                    });
                }
                //公司相关的消息一起保存
                updateSingletonMessage(timMessage);
                break;

            case TYPE_SERVICE_IM_CARD_MESSAGE: //安保任务消息相关
                // The list is updated before any sound is handled, so the card appears whether or
                // not a sound plays.
                updateSingletonMessage(timMessage);
                // Only the first non-empty prompt field of the card takes effect; see
                // handleCardMessage.
                handleCardMessage(message, timMessage);
                break;
            // Typing notices never reach the list, matching isMessageDisplay's default of hiding
            // them.
            case TYPING:  //正在输入,不处理
                break;

            case TYPE_SHOP_INTERNAL_SHARE_MESSAGE: //商铺内部卡片消息
                updateSingletonMessage(timMessage);
                break;

            case TYPE_PERSONAL_BUSINESS_CARD_MESSAGE: //个人名片消息
                updateSingletonMessage(timMessage);
                break;

            case TYPE_SEND_ADD_FRIEND_STRANGER_TIP: //个人请求加好友
                updateSingletonMessage(timMessage);
                break;

            case TYPE_RED_PACKET_MESSAGE: // 领取红包金额到零钱消息
                updateSingletonMessage(timMessage);
                break;

            case TYPE_RED_PACKET_OPEN_TIP_MESSAGE: //@用户收到个人\车位红包消息
                updateSingletonMessage(timMessage);
                break;

            // Unlisted custom types still go through loadMessage, where isMessageDisplay decides
            // whether they change anything.
            default:  //更新信息
                updateSingletonMessage(timMessage);
                break;
        }
    }

    /**
     * Applies a group custom message to local storage by type, posts the matching EventBus event,
     * and for most types refreshes the conversation; types not listed here simply refresh the
     * conversation.
     */
    private void handleGroupCustomMessage(TIMMessage timMessage, CustomMessage message) {
        switch (message.getType()) {
            case TYPE_CREATE_GORUP: //加入群聊
                // The SDK message is taken from the CustomMessage wrapper instead of the
                // timMessage parameter, and a conversation-level read mark is set on it.
                TIMMessage timMessage1 = message.getMessage();
                TIMConversation timConversation = timMessage1.getConversation();
                if (timConversation != null) {
                    // Passing null marks all of the conversation's messages as read, so the
                    // creation notice does not count as unread.
                    new TIMConversationExt(timMessage1.getConversation()).setReadMessage(null, null);  //设置当前的消息为已读
                }
                // Parsing the creation payload can throw when fields are missing; the exception is
                // caught so that the steps below still run.
                try {
                    saveCreateGroupMember2Database(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The group detail fetch is asynchronous; the conversation is refreshed from its
                // success callback, so this case makes no direct list update.
                saveGroupBaseInfo2Database(timMessage, message);
                joinGroupSuccess(message);
                break;
            case TYPE_GROUP_OWNER_TRANSFER_MESSAGE: //群主移交
                // A transfer without a group id or a new owner changes nothing and posts no event.
                if (TextUtils.isEmpty(message.getGroupId()) || TextUtils.isEmpty(message.getGroupOwnerAccount())) {
                    return;
                }
                // Passes the current user id together with the new owner account, so the local
                // owner is updated for this signed-in user's copy of the group.
                GroupUtil.updateGroupOwner(message.getGroupId(), currentUserId, message.getGroupOwnerAccount());
                updateSingletonMessage(timMessage);
                EventBus.getDefault().post(new TransferGroupEvent(message.getGroupId(), message.getGroupOwnerAccount()));
                break;
            case TYPE_MODIFY_BASE_INFO: //群基本信息设置
                GroupUtil.updateGroupName(message.getGroupId(), message.groupName());
                updateSingletonMessage(timMessage);
                break;
            case TYPE_MODIFY_APP_JOIN_OPTION: //群入群方式改变
                if (TextUtils.isEmpty(message.getData()) || TextUtils.isEmpty(message.getGroupId())) {
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(message.getData());
                // The payload is expected to carry an "open" flag; true is stored as
                // "NeedPermission" and false as "FreeAccess".
                boolean isOpenJoinApp = jsonObject.getBoolean("open");
                GroupUtil.updateGroupApplyJoinOption(message.getGroupId(), isOpenJoinApp ? "NeedPermission" : "FreeAccess");
                updateSingletonMessage(timMessage);
                break;

            case TYPE_INVITATION_MEMBER_NEED_PERMISSION: //成员邀请自动进群需要管理员同意
                updateSingletonMessage(timMessage);
                break;

            case TYPE_INVITATION_MEMBER_SUCCESS: //新加成员
                // Without a list of changed members, nothing is saved and no event is posted.
                if (message.changeUserIdentityIdList() == null) {
                    return;
                }
                // Members are written directly from the message's parallel lists, before the group
                // details are fetched in the background.
                saveInvitationSuccessGroupMember2Database(message);
                saveGroupBaseInfo2Database(timMessage, message);
                joinGroupSuccess(message);
                // The event carries the added identity ids so that open screens can update their
                // member lists.
                EventBus.getDefault().post(new AddGroupMemberEvent(message.getGroupId(), message.changeUserIdentityIdList()));
                break;

            case TYPE_QUIT_GROUP: //退出群聊
                String groupId = message.getGroupId();
                // A missing group id, or a null or empty list of members who left, ends handling
                // with no database change or event.
                if (TextUtils.isEmpty(groupId) || message.changeUserIdentityIdList() == null || message.changeUserIdentityIdList().size() == 0) {
                    return;
                }
                // The list is copied into a String array because batchDeleteGroupMembers takes an
                // array of ids.
                String[] deleteMemberIds = new String[message.changeUserIdentityIdList().size()];
                message.changeUserIdentityIdList().toArray(deleteMemberIds);
                //删除离开群聊的群成员
                GroupUtil.batchDeleteGroupMembers(groupId, deleteMemberIds);
                //当前用户为群主时,更新消息页面
                String groupOwnerAccount = message.getGroupOwnerAccount();
                // Only the owner's conversation is refreshed, matching isMessageDisplay, which
                // shows quit messages only to the owner.
                if (!TextUtils.isEmpty(groupOwnerAccount) && groupOwnerAccount.equals(currentUserIdentityId)) {
                    updateSingletonMessage(timMessage);
                }
                EventBus.getDefault().post(new QuitGroupEvent(groupId, message.changeUserIdentityIdList()));
                break;
            case TYPE_QR_CODE_IN_GROUP:  //二维码扫描进群
                // Unlike invitations, members who joined by QR code are not written to the member
                // table here; only the group details are fetched.
                saveGroupBaseInfo2Database(timMessage, message);
                joinGroupSuccess(message);
                EventBus.getDefault().post(new AddGroupMemberEvent(message.getGroupId(), message.changeUserIdentityIdList()));
                break;
            case TYPE_DEL_GROUP_MEMBER: //移除成员
                // Same guard as for quitting: without a group id and at least one removed id,
                // nothing happens.
                String groupId1 = message.getGroupId();
                if (TextUtils.isEmpty(groupId1) || message.changeUserIdentityIdList() == null || message.changeUserIdentityIdList().size() == 0) {
                    return;
                }

                //万科结构类型的群，且被移除的成员包含自己时，删除本地群数据并移除会话
                boolean reomveSelf = false;
                // The group type comes from the cached conversation, so a group that is not in the
                // list is treated as non-company.
                Conversation conversation = getConversationByIdentifyId(groupId1); //这个群的类型
                boolean isCompanyGroup = false;
                if (conversation instanceof NomalConversation) {
                    isCompanyGroup = "company".equals(((NomalConversation) conversation).getGroupType());
                }

                List<String> changeUserIds = message.changeUserIdentityIdList();
                if (changeUserIds == null) {
                    return;
                } else {
                    // Self-removal is judged by identity id, the same key that isMessageDisplay
                    // checks.
                    reomveSelf = changeUserIds.contains(currentUserIdentityId);
                }

                // Removal from a company group deletes the local group and its members, marks the
                // conversation read, clears its history on the server and locally, and drops it
                // from the list; in any other group only the removed members are deleted and the
                // conversation is refreshed.
                if (isCompanyGroup && reomveSelf) {
                    GroupUtil.delGroupAndGroupMember(groupId1); //本地数据删除没消息的对话
                    new TIMConversationExt(message.getMessage().getConversation()).setReadMessage(null, null);  //设置当前的消息为已读
                    clearChatMessage(groupId1, TIMConversationType.Group);   //清除群的聊天记录
                    removeSingleConversation(groupId1);
                } else {
                    //删除被移除的群成员
                    String[] ids = new String[changeUserIds.size()];
                    // Converted to an array for batchDeleteGroupMembers, as in the quit case.
                    changeUserIds.toArray(ids);
                    GroupUtil.batchDeleteGroupMembers(groupId1, ids);
                    updateSingletonMessage(timMessage); //刷新群消息数据
                }

                // Runs for both group types: being removed marks the local conversation setting as
                // quit, but only when a setting row already exists for this group and user.
                if (reomveSelf) {
                    ConversationSetting conversationSetting = ConversationSettingUtil.queryData(groupId1, currentUserId); //存放到本地数据库
                    if (conversationSetting != null) {
                        conversationSetting.setQuitGroup(true);
                        ConversationSettingUtil.insertOrUpdate(conversationSetting);
                    }
                }

                // Both events are posted even when the conversation was dropped, so screens still
                // refresh members and unread counts.
                EventBus.getDefault().post(new RemoveGroupMemberEvent(groupId1, message.changeUserIdentityIdList()));
                EventBus.getDefault().post(new UnReadMessageNumEvent());
                break;
            default: //更新信息
                updateSingletonMessage(timMessage);
                break;
        }
    }

    //拉取群详情信息并保存到本地数据库
    private void saveGroupBaseInfo2Database(TIMMessage timMessage, CustomMessage message) {
        // Asks the IM SDK for the group's details and, on success, stores them with the group type
        // and name taken from the message, then refreshes the conversation; nothing happens
        // without a group id.
        final String groupId = message.getGroupId();
        final String groupName = message.getGroupName();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        final String groupType = message.getGroupType();
        List<String> groupIds = Collections.singletonList(groupId);

        TIMGroupManagerExt.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            // A failed lookup is ignored, leaving the local group table and the conversation list
            // as they were.
            @Override
            public void onError(int code, String desc) {
                // 获取群详细资料失败
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> groupDetailInfos) {
                // Runs in the SDK callback after the save, so the refreshed conversation can pick
                // up the newly stored group data.
                ConversationTools.saveTIMGroupDetailInfo2LocationDB(groupType, groupName, groupDetailInfos);
                updateSingletonMessage(timMessage); //更新单条消息
            }
        });
    }

    // 入群成功
    private void joinGroupSuccess(CustomMessage message) {
        // Clears the quit flag on this group's conversation setting so that a rejoined group is no
        // longer marked as left; nothing is created when no setting row exists.
        String groupId = message.getGroupId();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Settings are stored per pair of group id and signed-in user id.
        ConversationSetting conversationSetting = ConversationSettingUtil.queryData(groupId, currentUserId); //存放到本地数据库
        if (conversationSetting != null) {
            conversationSetting.setQuitGroup(false);
            ConversationSettingUtil.insertOrUpdate(conversationSetting);
        }
    }

    // 建群成功后本地数据库存储群成员数据
    private void saveCreateGroupMember2Database(CustomMessage message) {
        // Reads the creation payload: userList holds member keys, usersInfo maps each key to a
        // JSON object with id and nickName, and opUserInfo describes the creator; every member and
        // the creator are saved as rows for this group.
        if (message == null || TextUtils.isEmpty(message.getData())) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(message.getData());
        // usersInfo is stored as a string inside the payload, so it is parsed a second time to get
        // a JSONObject.
        JSONObject usersInfo = JSONObject.parseObject(jsonObject.getString("usersInfo")); //所有群用户信息 key--value 形式
        JSONArray userList = JSONArray.parseArray(jsonObject.getString("userList"));
        // A missing userList stops the save, so no rows are written, not even the creator's.
        if (userList == null) {
            return;
        }

        List<GroupMemberProfileInfo> memberProfileInfos = new ArrayList<>(userList.size());
        String groupId = message.getGroupId();
        for (int i = 0; i < userList.size(); i++) {
            // Each entry in userList is used as a key into usersInfo to find that member's
            // details.
            JSONObject userInfo = JSONObject.parseObject(usersInfo.getString(userList.getString(i)));
            String id = userInfo.getString("id");
            String nickName = userInfo.getString("nickName");

            GroupMemberProfileInfo memberProfileInfo = new GroupMemberProfileInfo();
            memberProfileInfo.setGroupId(groupId);
            // Example: group "g1", member "a7" and signed-in user "u3" give the row key "g1a7u3",
            // so the same member is stored once per signed-in user.
            memberProfileInfo.setGroupOnlyId(groupId + id + currentUserId);
            memberProfileInfo.setUuid(currentUserId);
            memberProfileInfo.setMemberAccount(id);
            memberProfileInfo.setAliasName(nickName);
            memberProfileInfos.add(memberProfileInfo);
        }

        // The creator is added after the member loop; if the creator also appears in userList,
        // both rows share the same row key.
        JSONObject opUserInfo = JSONObject.parseObject(jsonObject.getString("opUserInfo")); //群主
        String id = opUserInfo.getString("id");
        String nickName = opUserInfo.getString("nickName");
        GroupMemberProfileInfo memberProfileInfo = new GroupMemberProfileInfo();
        memberProfileInfo.setGroupId(groupId);
        memberProfileInfo.setGroupOnlyId(groupId + id + currentUserId);
        memberProfileInfo.setUuid(currentUserId);
        memberProfileInfo.setMemberAccount(id);
        memberProfileInfo.setAliasName(nickName);
        memberProfileInfos.add(memberProfileInfo);

        // All rows are written in one batch call.
        GroupUtil.batchInsertOrUpdateGroupMemberProfileInfo(memberProfileInfos);
    }

    // 增加成员成功后本地数据库存储群成员数据
    private void saveInvitationSuccessGroupMember2Database(CustomMessage message) {
        // Builds one member row per changed identity id; the uuid, alias and head-icon lists are
        // read at the same index, so they must be at least as long as the identity list.
        if (message == null || message.changeUserIdentityIdList() == null) {
            return;
        }
        List<GroupMemberProfileInfo> memberProfileInfos = new ArrayList<>(message.changeUserIdentityIdList().size());
        for (int i = 0; i < message.changeUserIdentityIdList().size(); i++) {
            GroupMemberProfileInfo memberProfileInfo = new GroupMemberProfileInfo();

            memberProfileInfo.setGroupId(message.getGroupId());
            // Uses the same group + member + signed-in user row key as
            // saveCreateGroupMember2Database, so a repeated invitation maps to the same row.
            memberProfileInfo.setGroupOnlyId(message.getGroupId() + message.changeUserIdentityIdList().get(i) + currentUserId);
            memberProfileInfo.setUuid(currentUserId);
            // The member uuid comes from a separate parallel list, while the member account comes
            // from the identity-id list at the same index.
            memberProfileInfo.setMemberUuid(message.changeUserUUiList().get(i));
            memberProfileInfo.setRole("");
            memberProfileInfo.setJoinTime("");
            memberProfileInfo.setMsgSeq(0);
            memberProfileInfo.setMsgFlag("");
            memberProfileInfo.setLastSendMsgTime("");
            memberProfileInfo.setMemberAccount(message.changeUserIdentityIdList().get(i));
            memberProfileInfo.setShutUpUntil(0);
            memberProfileInfo.setNameCard("");
            memberProfileInfo.setRemark("");
            memberProfileInfo.setUserName("");
            memberProfileInfo.setAliasName(message.changeUserAliasNameList().get(i));
            memberProfileInfo.setHeadIconUrl(message.changeUserHeadIconUrlList().get(i));

            memberProfileInfos.add(memberProfileInfo);
        }

        // All new members are written in one batch; an empty identity list leads to a batch call
        // with no rows.
        GroupUtil.batchInsertOrUpdateGroupMemberProfileInfo(memberProfileInfos);
    }

    // 清理缓存
    private void clearCache() {
        // Blanks both ids before taking the lock, so update's login check rejects messages that
        // arrive during the reset; the list object is kept and only emptied.
        currentUserIdentityId = "";
        currentUserId = "";
        synchronized (lockConversation) {
            // Ensures the list exists, so later callers such as handlerConversationListInThread
            // find a non-null list after a logout or a user switch.
            initConversationList(); //初始化一些列表

            if (!conversationList.isEmpty()) {
                conversationList.clear();
            }
        }
    }

    //根据会话id获得会话
    public Conversation getConversationByIdentifyId(String identifyId) {
        // Linear search under the lock that returns the live cached object, not a copy; returns
        // null for an empty id or when no entry matches.
        if (TextUtils.isEmpty(identifyId)) {
            return null;
        }

        synchronized (lockConversation) {  //从本地会话内容查找身份id
            if (conversationList != null && conversationList.size() > 0) {
                for (int i = 0; i < conversationList.size(); i++) {
                    Conversation conversation = conversationList.get(i);
                    // Assumes there are no null entries, unlike removeSingleConversation, which
                    // checks each entry for null.
                    if (identifyId.equals(conversation.getIdentify())) {
                        return conversationList.get(i);
                    }
                }
            }
        }
        return null;
    }

    //获取群信息
    private void getGroupDetailFromVK(CustomMessage message) {

        //从后台拉取群信息及用户与群的关系记录，保存在本地数据库
        //此自定义消息会在下面的消息类型中发送，走这个方法
        if (message.getType() == Type.TYPE_CREATE_GORUP  //加入群聊
                || message.getType() == Type.TYPE_INVITATION_MEMBER_SUCCESS //新加成员
                || message.getType() == Type.TYPE_QR_CODE_IN_GROUP //二维码扫描进群
                || message.getType() == Type.TYPE_GROUP_OWNER_TRANSFER_MESSAGE //群主移交
                || (message.getType() == Type.TYPE_DEL_GROUP_MEMBER && message.changeUserIdentityIdList() != null && !message.changeUserIdentityIdList().contains(currentUserIdentityId)) //移除成员 且 无需更新本地数据库（退群人不包含自己）
                || (message.getType() == Type.TYPE_QUIT_GROUP && message.changeUserIdentityIdList() != null && !message.changeUserIdentityIdList().contains(currentUserIdentityId)) //退出群聊 且 无需更新本地数据库（退群人不包含自己）
        ) {
            // The check above lets through creation, invitation, QR-code joins and transfers, plus
            // removals and quits that do not include the current identity; when the current user
            // is the one removed or leaving, no server details are fetched.
            if (TextUtils.isEmpty(currentUserId)) { //未登录不处理
                return;
            }

            final String groupId = message.getGroupId();
            if (TextUtils.isEmpty(groupId)) {  //群Id 为空不处理
                return;
            }

            // The request body is a JSON object with only the group id.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupId", groupId);

            // The reply body is parsed into GroupDetailFromVK; failures are ignored and leave
            // local data as it was.
            HttpManager.RequestAsyncManager.requestPostString(WeexApplication.getContext(), "https://app.service.example/userservice/group/getGroupMember",
                    jsonObject.toString(), GroupDetailFromVK.class, new HttpManager.HttpCallback() {
                        @Override
                        public void onSuccess(ResponseModel responseModel) {
                            // A response that is unsuccessful or has no body changes nothing.
                            if (!responseModel.isSuccess() || responseModel.getBody() == null) { //返回body错误不处理
                                return;
                            }
                            GroupDetailFromVK groupDetailFromVK = (GroupDetailFromVK) responseModel.getBody();
                            if (groupDetailFromVK != null) {
                                //群聊
                                GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(groupId); //查询群
                                // An existing group row is updated in place; a new row is created
                                // only when the group is not stored yet.
                                if (groupProfileInfo == null) {
                                    groupProfileInfo = new GroupProfileInfo();
                                    groupProfileInfo.setGroupId(groupId);
                                }
                                groupProfileInfo.setLoginUUid(currentUserId);
                                groupProfileInfo.setFaceurl(groupDetailFromVK.getFaceurl());
                                groupProfileInfo.setName(groupDetailFromVK.getGroupName());
                                groupProfileInfo.setGroupType(groupDetailFromVK.getGroupType());
                                groupProfileInfo.setApplyJoinOption(groupDetailFromVK.getApplyJoinOption());
                                groupProfileInfo.setContact(groupDetailFromVK.isIsContact());

                                // The server's owner flag is turned into an owner account: the
                                // current identity when this user owns the group, otherwise an
                                // empty string.
                                int isOwner = groupDetailFromVK.isIsOwner() ? 1 : -1;
                                groupProfileInfo.setOwnerAccount(isOwner == 1 ? currentUserIdentityId : "");

                                //会话设置
                                ConversationSetting conversationSetting = ConversationSettingUtil.queryData(groupId, currentUserId); //从本地获取
                                // A missing setting row is created for this group and user so the
                                // pinned and mute flags can be stored.
                                if (conversationSetting == null) {
                                    conversationSetting = new ConversationSetting();
                                    conversationSetting.setDialogueId(groupId);
                                    conversationSetting.setUuid(currentUserId);
                                }

                                //设置置顶
                                conversationSetting.setStickied(groupDetailFromVK.isStickied());

                                //消息免打扰
                                conversationSetting.setNoDisturb(groupDetailFromVK.isNoDisturb());

                                // The setting is saved before the group profile, and the
                                // conversation is refreshed after both.
                                ConversationSettingUtil.insertOrUpdate(conversationSetting);
                                GroupUtil.insertOrUpdateGroupProfileInfo(groupProfileInfo);
                                // Uses the wrapped SDK message so the refresh updates the same
                                // conversation that the custom message arrived in.
                                updateSingletonMessage(message.getMessage());
                            }
                        }

                        @Override
                        public void onError(ResponseModel responseModel) {
                        }
                    });

        }

    }


    //清空某个会话的聊天记录
    private void clearChatMessage(final String sessionId, final TIMConversationType conversationType) {
        // Records a clear time on the server first, and only after a successful reply deletes the
        // conversation and its local messages through the SDK, then stores the server's clear time
        // locally.
        Map<String, Object> map = new HashMap<>();
        map.put("dialogueId", sessionId);
        long currentTime = System.currentTimeMillis();
        // The device's current time is sent as the proposed clear time; the time stored later is
        // the one read back from the server's reply.
        map.put("clearChatTime", currentTime);
        map.put("dialogue", true);
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(), "https://app.service.example/userservice/dialogueInfo/updateByDialogue",
                map, String.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        // A failed request leaves both the IM SDK data and local settings
                        // unchanged.
                        if (responseModel.isSuccess()) {
                            //成功调用腾讯云
                            boolean result = TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(conversationType, sessionId);
                            // The clear time is saved only when the SDK reports that the deletion
                            // succeeded.
                            if (result) { //清空成功
                                long clearChatTime = 0; //清空聊天记录的时间
                                // fastjson's getLongValue returns 0 when the key is missing, so a
                                // reply without clearChatTime stores 0.
                                JSONObject jsonObject = JSONObject.parseObject(responseModel.getBody().toString());
                                clearChatTime = jsonObject.getLongValue("clearChatTime");
                                ConversationSetting conversationSetting = ConversationSettingUtil.queryData(sessionId, currentUserId); //存放到本地数据库
                                // A setting row is created when none exists, keyed by session id
                                // and signed-in user.
                                if (conversationSetting == null) {
                                    conversationSetting = new ConversationSetting();
                                    conversationSetting.setDialogueId(sessionId);
                                    conversationSetting.setUuid(currentUserId);
                                }
                                conversationSetting.setClearChatTime(clearChatTime);
                                ConversationSettingUtil.insertOrUpdate(conversationSetting);
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {

                    }
                });
    }

    /**
     * The result of isMessageDisplay, which tells loadMessage and handlerLastMessage what to do
     * with a message.
     */
    public enum MessageDisplayType {  //数据显示枚举
        /**
         * The message can become the conversation's last message.
         */
        MESSAGE_DISPLAY,  //消息显示
        /**
         * The message is ignored and the list is left as it was.
         */
        MESSAGE_NOT_DISPLAY,  //消息不显示
        /**
         * The conversation itself must be dropped from the list, not just the message.
         */
        CONVERSATION_NOT_DISPLAY, // 会话不被显示
    }

    /**
     * Called under lockConversation by every caller shown, so the list is created at most once.
     */
    private void initConversationList() {
        if (conversationList == null) {
            conversationList = new ArrayList<>();
        }
    }

    /**
     * Handles only the first non-empty field, in this order: business type for security tasks,
     * then prompt type for a tone, then prompt text for speech.
     */
    private void handleCardMessage(CustomMessage message, TIMMessage timMessage) {
        //处理卡片消息
        String businessType = message.getBusinessType();
        // A business type alone decides the path; prompt fields in the same card are then ignored.
        if (!TextUtils.isEmpty(businessType)) {
            handleSecurityTask(businessType, timMessage);
            return;
        }

        String promptType = message.getPromptType();
        if (!TextUtils.isEmpty(promptType)) {
            handlePlayAudio(promptType, message, timMessage);
            return;
        }

        String promptToneText = message.getPromptToneText();
        if (!TextUtils.isEmpty(promptToneText)) {
            handleSpeech(promptToneText, message);
            return;
        }
    }

    // 处理安保任务消息
    private void handleSecurityTask(String businessType, TIMMessage timMessage) {
        // Already-read messages never play a sound or store a ring record, so reloaded history
        // does not trigger alerts again.
        if (new TIMMessageExt(timMessage).isRead()) {
            Logger.t(TAG).e("该消息已读，不需要提醒");
            return;
        }
        String sessionId = timMessage.getSender();
        String messageId = timMessage.getMsgId();

        // Only with a sender, a message id and a signed-in user does the message play the sound,
        // save a ring record and post a PlayRingEvent; otherwise it only refreshes the
        // conversation.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(currentUserId)) {
            // 根据 businessType 播放铃音
            MediaSoundUtil.getInstance(WeexApplication.getContext()).playSound(businessType);

            // 把消息记录存储到本地数据库
            RingMessageInfo ringMessageInfo = new RingMessageInfo();
            ringMessageInfo.setBusinessType(businessType);
            ringMessageInfo.setMessageId(messageId);
            ringMessageInfo.setSessionId(sessionId);
            ringMessageInfo.setUuid(currentUserId);
            // The sender is stored as the session id, which removeSingleConversation later uses to
            // delete these records.
            RingMessageUtil.insertOrUpdate(ringMessageInfo);
            playRing(TAG + " 接收到提示音消息", businessType, sessionId);
        } else {
            // The refresh repeats the one handleNewCustomMessage already made for card messages.
            updateSingletonMessage(timMessage); //更新原来的消息
        }
    }

    // 播放提示音
    private void handlePlayAudio(String promptType, CustomMessage message, TIMMessage timMessage) {
        // Skips read messages for the same reason as handleSecurityTask, then passes the message
        // id and prompt fields on to RingMessageHandler.
        if (new TIMMessageExt(timMessage).isRead()) {
            Logger.t(TAG).e("该消息已读，不需要提醒");
            return;
        }
        String promptToneName = message.getPromptToneName();
        String promptTone = message.getPromptTone();
        // Only the message id, prompt type, tone name and tone are passed on; no ring record is
        // saved here.
        RingMessageHandler.handleRingMessage(timMessage.getMsgId(), promptType, promptToneName, promptTone);
    }

    // 文字转语音
    private void handleSpeech(String promptToneText, CustomMessage message) {
        //判断消息是否过期
        if (message.getPromptToneExpireDate() < System.currentTimeMillis()) {
            // Reached when the expiry time is earlier than System.currentTimeMillis, so an expired
            // prompt is never spoken; the read state is not checked on this path.
            return;
        }

        //文字转语音
        BaiduSpeechHandler.getInstance().playTextVoice(WeexApplication.getContext(), promptToneText);
    }
}
