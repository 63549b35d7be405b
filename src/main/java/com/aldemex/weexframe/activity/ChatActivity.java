/*
 * Runs one IM conversation screen, single or group, on top of ChatPresenter. The presenter loads
 * history and live messages and calls back into the ChatView methods here, which turn each
 * TIMMessage into a Message through MessageFactory, filter it and add it to receiveMessageList.
 * Each change to that working list is followed by refreshUI, which copies it into
 * displayMessageList and hands that snapshot to ChatAdapter, so display indices used by menus,
 * previews and resends match working indices right after a refresh. Outgoing text, media, files,
 * cards and red packets reach presenter.sendMessage from the input panel callbacks, with extra
 * routes for service-number and stranger chats. EventBus events from other screens update title,
 * membership, friend state and history, while lifecycle callbacks save drafts, mark messages read
 * and stop the presenter.
 */
package com.aldemex.weexframe.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.app.hubert.ycguide.util.ScreenUtils;
import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.net.sign.MD5Util;
import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.FileUtil;
import com.bellelia.utils.KeyBoardUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.bellelia.widget.CustomDialog;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.tencent.qcloud.ui.TemplateTitle;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.plugin.camera.CameraActivity;
import com.aldemex.plugin.image.media.Matisse;
import com.aldemex.plugin.image.media.MimeType;
import com.aldemex.plugin.image.media.SelectionCreator;
import com.aldemex.plugin.image.media.engine.impl.GlideEngine;
import com.aldemex.plugin.officepreview.widget.NotifySetPositioningDialog;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.contact.bean.AddFriendBean;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.bean.GroupDetailFromVK;
import com.aldemex.weexframe.business.contact.event.AddGroupMemberEvent;
import com.aldemex.weexframe.business.contact.event.AddOrDelFriendEvent;
import com.aldemex.weexframe.business.contact.event.AtFriendFromItem;
import com.aldemex.weexframe.business.contact.event.ChangeRemarkEvent;
import com.aldemex.weexframe.business.contact.event.DeleteGroupMessageEvent;
import com.aldemex.weexframe.business.contact.event.DeleteUserMessageEvent;
import com.aldemex.weexframe.business.contact.event.DissolveGroupEvent;
import com.aldemex.weexframe.business.contact.event.OfflineChatRecordEvent;
import com.aldemex.weexframe.business.contact.event.PreviewChatImageEvent;
import com.aldemex.weexframe.business.contact.event.QuitGroupEvent;
import com.aldemex.weexframe.business.contact.event.RemoveConversationEvent;
import com.aldemex.weexframe.business.contact.event.RemoveGroupMemberEvent;
import com.aldemex.weexframe.business.contact.view.activity.AtGroupMemberActivity;
import com.aldemex.weexframe.business.contact.view.activity.GroupProfileActivity;
import com.aldemex.weexframe.business.contact.view.activity.OtherUserProfileActivity;
import com.aldemex.weexframe.business.contact.view.activity.ProfileActivityNew;
import com.aldemex.weexframe.business.contact.view.activity.ServerImSettingActivity;
import com.aldemex.weexframe.business.contact.view.activity.SharePersonCardMessageActivity;
import com.aldemex.weexframe.business.contact.view.activity.TransmitMessageActivity;
import com.aldemex.weexframe.business.message.AlarmReceiver;
import com.aldemex.weexframe.business.message.AlarmTools;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.MessageFactory;
import com.aldemex.weexframe.business.message.adapter.ChatAdapter;
import com.aldemex.weexframe.business.message.event.EditRevokeMessage;
import com.aldemex.weexframe.business.message.event.IMConversationEvent;
import com.aldemex.weexframe.business.message.event.ModifyGroupNameEvent;
import com.aldemex.weexframe.business.message.event.RedPacketEvent;
import com.aldemex.weexframe.business.message.event.RedPacketTipEvent;
import com.aldemex.weexframe.business.message.event.StrangerAddFriendEvent;
import com.aldemex.weexframe.business.message.event.StrangerAddFriendResultEvent;
import com.aldemex.weexframe.business.message.event.WithdrawEvent;
import com.aldemex.weexframe.business.message.listener.ErrorOnClickListener;
import com.aldemex.weexframe.business.message.model.CompanyInfo;
import com.aldemex.weexframe.business.message.model.RedPacketStatusModel;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.message.model.conversations.NomalConversation;
import com.aldemex.weexframe.business.message.model.messages.ChatFileMessage;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.GroupSystemMessage;
import com.aldemex.weexframe.business.message.model.messages.GroupTipMessage;
import com.aldemex.weexframe.business.message.model.messages.ImageMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.TextMessage;
import com.aldemex.weexframe.business.message.model.messages.UGCMessage;
import com.aldemex.weexframe.business.message.model.messages.VideoMessage;
import com.aldemex.weexframe.business.message.model.messages.VoiceMessage;
import com.aldemex.weexframe.business.message.presenter.ChatPresenter;
import com.aldemex.weexframe.business.message.view.ChatView;
import com.aldemex.weexframe.business.message.view.activity.OpenPacketResultActivity;
import com.aldemex.weexframe.business.message.view.activity.PreviewMultimediaActivity;
import com.aldemex.weexframe.business.message.view.activity.SendRedPacketForC2CActivity;
import com.aldemex.weexframe.business.message.view.activity.SendRedPacketForGroupActivity;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.business.user.login.bean.LoginUserDetailBean;
import com.aldemex.weexframe.db.util.RingMessageUtil;
import com.aldemex.weexframe.db.model.ConversationSetting;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.model.RingMessageInfo;
import com.aldemex.weexframe.db.util.ConversationSettingUtil;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.db.util.ProfileInfoUtil;
import com.aldemex.weexframe.net.VKFriendShipManager;
import com.aldemex.weexframe.net.response.ProfileInfo;
import com.aldemex.weexframe.pay.cash.listener.OnRedPacketListener;
import com.aldemex.weexframe.pay.cash.listener.RedPacketStatusListener;
import com.aldemex.weexframe.pay.cash.wx.YCPayHelper;
import com.aldemex.weexframe.track.YCTrackEventHelper;
import com.aldemex.weexframe.util.MediaUtil;
import com.aldemex.weexframe.util.ViewUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;
import com.aldemex.weexframe.util.tencent.PushUtil;
import com.aldemex.weexframe.weex.YCWeexJump;
import com.aldemex.weexframe.widget.ChatInputNew;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ChatView for the presenter's callbacks, ErrorOnClickListener for the error icon on
 * failed rows, and the adapter's long-click hook, which records the row position before Android
 * builds the context menu for it.
 */
public class ChatActivity extends BaseActivity implements ChatView, ErrorOnClickListener, ChatAdapter.OnChatItemLongClickListener {

    private static final String TAG = "ChatActivity";
    /**
     * Request codes for the runtime permission prompts; onRequestPermissionsResult matches each
     * one and, once the permission is granted, resumes the action that asked for it: the image
     * picker, the custom camera or voice recording.
     */
    private static final int REQUEST_GET_SDCARD_PERMISSION = 1001;
    private static final int REQUEST_GET_CUSTOM_CAMERA_PERMISSION = 1002;
    private static final int REQUEST_GET_CUSTOM_RECORD_AUDIO_PERMISSION = 1003;
    private RecyclerView recyclerView;
    private ChatInputNew inputFrame;
    private TemplateTitle mTitle;
    private ChatPresenter presenter;
    /**
     * Working list that inserts and removals go through, via the synchronized helpers at the end
     * of the class; oldest row at index 0, newest at the end, and in stranger chats a local
     * add-friend tip at index 0.
     */
    private List<Message> receiveMessageList = new ArrayList<>(); //收到的消息列表
    /**
     * Snapshot the adapter renders; refreshUI rebuilds it from receiveMessageList, and
     * position-based lookups for menus, previews and resends read from it.
     */
    private List<Message> displayMessageList = new ArrayList<>(); //显示的消息列表
    /**
     * Created with the activity on the main thread, so the delayed title reset and the delayed
     * finish calls posted to it run on the UI thread.
     */
    private Handler handler = new Handler();
    private File mTempFile = null;
    ChatAdapter adapter;

    //显示个人名片弹窗的相关View对象
    private RelativeLayout rlUserCard;
    private ImageView ivLoginUserAvatar;
    private ImageView ivLoginUserCompanyTag;
    private TextView tvLoginUserName;
    private TextView tvLoginUserCompany;
    private LinearLayout llJob;
    private TextView tvJob;
    private LinearLayout llPhone;
    private TextView tvPhone;
    private LinearLayout llLandLine;
    private TextView tvLoadLine;
    private LinearLayout llEmail;
    private TextView tvEmail;
    private LinearLayout llAddress;
    private TextView tvAddress;


    /**
     * Both flags feed isStranger(), the stranger-tip filtering and the forwarding rules; they
     * start from local database data in initTitle and are overwritten by showTitleRight and
     * userDetailSuccess.
     */
    private boolean isC2CFriend = false;      //判断是否为好友
    private boolean isColleague = false;      //判断是否为同事
    /**
     * Taken from whichever source last set the title and passed on when a friend's card is shared
     * into this chat.
     */
    private String avatarUrl = "";            //保存会话头像
    /**
     * Checked when a service card message arrives: only while the screen is in the background is a
     * ring record stored and an alarm started.
     */
    private boolean isForeground = true;      //判断是否在前台

    /**
     * Id read from the 'identify' extra; a 'service-im-' substring in it routes text through the
     * HTTP service endpoint and changes title and scroll handling.
     */
    String chatConversationId;
    TIMConversationType chatType;
    String currentUserIdentityId;      //用户的Identity Id
    SpannableStringBuilder draftStr;   //草稿内容

    /**
     * Per-user local settings for this conversation; its clear-chat time, kept in milliseconds,
     * hides older history and its dissolved flag closes the screen. Null when nothing was saved
     * yet.
     */
    private ConversationSetting conversationSetting; //会话设置存储

    /**
     * Bottom sheet for choosing one of several companies; kept as a field so a new request or a
     * row click can cancel the one on screen.
     */
    private CustomDialog companyForGroupDialog;

    /**
     * Filled while loading history from open-tip messages and drained into the matching red packet
     * message's custom string when that packet is reached, in the same batch or a later one.
     */
    private Map<String /* 红包消息Id */, Map<String /* 领取红包的人标识 */, Message>> openRedPacketTipS = new HashMap<>();//这里保存收到的领取红包的消息

    /**
     * Member count shown as '(n)' in the title and passed to the group red packet screen; 0 means
     * no count is known yet.
     */
    private int groupMemberNum = 0;

    /**
     * Whether the more button and the input panel may show; cleared when the user left the group
     * or it was dissolved, set again when the user is added back.
     */
    private boolean isShowMore = true;
    private boolean isShowInPut = true;
    private static final String KEY_CONTENT = "content";
    private static final String KEY_USER_NAME = "userName";
    /**
     * Sentinel id carried by the @-all span; sendText replaces it with the account of every other
     * member.
     */
    private static final String KEY_ALL_MEMBER = "allMember\u2004";
    private static final String KEY_VIDEO = "VIDEO";
    private static final String KEY_IDENTIFY = "identify";
    /**
     * Failure code of the grab call for which the details screen is opened with the OVER status;
     * other failure codes only close the dialog.
     */
    private final String RED_PACKET_GRAB_OVER_CODE = "432001";
    /**
     * Company of a company group, or the one chosen for forwarding; handed to forwarding and
     * preview screens, which receive it only in colleague chats.
     */
    private String companyId = "";
    private String companyName = "";
    /**
     * Set from the peer's server profile and preferred over the conversation id when looking up
     * companies shared with a colleague.
     */
    private String friendUuid = ""; //通讯录系统的uuid
    /**
     * Tells the company picker which action a chosen row continues: forwarding a message or
     * sending the user's own business card.
     */
    enum SelectedCompanyBusinessType {
        TRANSMIT,
        PERSON_CARD,
    }

    /**
     * Adapter position of the row last long-pressed, set by OnChatItemLongClick before
     * onCreateContextMenu reads it; -1 until a row is pressed.
     */
    private int longClickItemPosition = -1;

    /**
     * Reuses this screen for another conversation: an intent for the current id is ignored,
     * otherwise the old presenter is stopped and the list emptied before the new id, type,
     * settings and presenter are loaded. Unlike onCreate it restores no draft and does not
     * register with EventBus again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must run first, because every read below goes through getIntent().
        setIntent(intent);
        if (getIntent() == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(chatConversationId)) {
            //同一个会话，直接忽略
            if (chatConversationId.equals(getIntent().getStringExtra(KEY_IDENTIFY))) {
                return;
            }
            //切换会话前取消原会话的IM监听
            if (presenter != null) {
                presenter.stop();
            }
            // Emptying and redrawing here keeps the previous conversation's rows off screen while
            // the new history loads.
            removeAllReceiveMessage();
            refreshUI();
        }
        currentUserIdentityId = UserHelper.getUserIdentityId();
        chatConversationId = getIntent().getStringExtra(KEY_IDENTIFY);
        // Without a conversation type nothing below can be routed, so the screen closes.
        chatType = (TIMConversationType) getIntent().getSerializableExtra("chatType");
        if (chatType == null) {
            finish();
            return;
        }

        // Loaded before getMessageFromIm because showMessage reads its clear time to drop cleared
        // history.
        conversationSetting = ConversationSettingUtil.queryData(chatConversationId, UserHelper.getUserId());
        presenter = new ChatPresenter(this, chatConversationId, chatType);
        mTitle.setTitleText(TextUtils.isEmpty(getIntent().getStringExtra(KEY_USER_NAME)) ? "" : getIntent().getStringExtra(KEY_USER_NAME));
        presenter.start();
        initTitle();
        presenter.getMessageFromIm(false, null);
        Logger.t(TAG).e("---onNewIntent--getIdentify---" + getIntent().getStringExtra(KEY_IDENTIFY));

        // A group stored as dissolved closes the screen; otherwise membership is checked so input
        // is hidden if the user has left.
        if (!handleGroupDissolve()) {
            checkQuitGroup();
        }
    }

    /**
     * Restores the normal title after the peer-typing text; showMessage reschedules it on each
     * typing signal.
     */
    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            initTitle();
        }
    };

    /**
     * Builds the views, reads the conversation from the intent and starts the presenter. The order
     * matters: mTitle and inputFrame must exist before initTitle, and conversationSetting must be
     * loaded before the first history load that filters by clear time.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //初始化个人名片View
        initPersonCardView();
        recyclerView = (RecyclerView) findViewById(R.id.chat_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Registering the list lets a long press build the menu in onCreateContextMenu, using the
        // position the adapter reported just before.
        registerForContextMenu(recyclerView);

        currentUserIdentityId = UserHelper.getUserIdentityId();
        chatConversationId = getIntent().getStringExtra(KEY_IDENTIFY);
        chatType = (TIMConversationType) getIntent().getSerializableExtra("chatType");
        //数据错误,退出页面
        if (chatType == null || TextUtils.isEmpty(chatConversationId) || TextUtils.isEmpty(currentUserIdentityId)) {
            finish();
            return;
        }
        isShowMore = getIntent().getBooleanExtra("isShowMore", true);
        isShowInPut = getIntent().getBooleanExtra("isShowInPut", true);
        // Optional notice on entry; the dialog's confirming listener hides the keyboard and leaves
        // the screen through onBackPressed.
        boolean isShowDialog = getIntent().getBooleanExtra("isShowDialog", false);
        if (isShowDialog) {
            showDefaultTitleDialog(
                    getString(R.string.im_already_send),
                    "",
                    true,
                    getString(R.string.im_stay_this_page),
                    getString(R.string.im_goto_shop_page),
                    null,
                    v -> {
                        KeyBoardUtil.hide(this);
                        onBackPressed();
                    }
            );
        }
        presenter = new ChatPresenter(this, chatConversationId, chatType);
        inputFrame = findViewById(R.id.input_panel);
        inputFrame.setIdentifyId(chatConversationId);
        inputFrame.setChatView(this);
        // The recorder reports a float duration that is rounded to whole seconds before the voice
        // message is built, e.g. 3.6 s becomes 4 and 3.4 s becomes 3.
        inputFrame.setOnToolBoxVoiceRecorderFinishListener((seconds, filePath) -> {
            int sec = Math.round(seconds);
            Message message = new VoiceMessage(sec, filePath);
            presenter.sendMessage(message.getMessage());
        });
        adapter = new ChatAdapter(this);
        adapter.setErrorOnClickListener(this);
        adapter.setChatItemLongClickListener(this);
        recyclerView.setAdapter(adapter);
        // Touching the list collapses the input panel; returning false lets the RecyclerView still
        // scroll and handle row clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputFrame.setInputMode(ChatInputNew.InputMode.NONE);

                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动到顶部时加载更早的消息
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (getDisplayMessageCount() <= 0) {
                            return;
                        }
                        //清空过聊天记录时，只加载清空时间之后的消息
                        if (conversationSetting != null) {
                            // Clear time is stored in milliseconds while IM timestamps are
                            // seconds, hence /1000. Example: cleared at 5,000,000 ms gives 5,000
                            // s; if the top row is at 4,990 s nothing newer than the clear lies
                            // above it and no load is made, at 5,010 s older messages are
                            // requested.
                            long startTime = conversationSetting.getClearChatTime() / 1000;
                            Message message = getDisplayMessageByIndex(0);
                            long endTime = message == null ? 0 : message.getMessage().timestamp();
                            if (startTime <= endTime) {
                                loadMoreMessage();
                            }
                        } else {
                            loadMoreMessage();
                        }

                    }
                }

            }
        });

        mTitle = findViewById(R.id.chat_title);
        mTitle.setTitleTextStyle(Typeface.NORMAL);
        mTitle.setMoreImg(R.drawable.ic_more_black);
        mTitle.setTitleText(TextUtils.isEmpty(getIntent().getStringExtra(KEY_USER_NAME)) ? "" : getIntent().getStringExtra(KEY_USER_NAME));
        mTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hide(ChatActivity.this);
                ChatActivity.this.onBackPressed();
            }
        });
        // start() runs before the draft is restored and before the first history request, the same
        // order onNewIntent and onImLoginSuccess use.
        presenter.start();
        //显示草稿
        presenter.showDraft();
        conversationSetting = ConversationSettingUtil.queryData(chatConversationId, UserHelper.getUserId());
        //初始化 title
        initTitle();
        EventBus.getDefault().register(this);
        presenter.getMessageFromIm(false, null);

        if (!handleGroupDissolve()) {
            checkQuitGroup();
        }
    }

    /**
     * 加载更早的消息，陌生人会话先移除列表顶部的加好友提示
     */
    private void loadMoreMessage() {
        {
            // The local stranger tip is removed first so it is not taken as the paging anchor;
            // showMessage adds a fresh one at the top once the older batch arrives.
            if (isStranger()) {
                Message stranger = getReceiveMessageByIndex(0);
                if (stranger instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage) stranger;
                    if (customMessage.getType() == CustomMessage.Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP) {
                        removeReceiveMessageByIndex(0);
                    }
                }
            }


            // This reads working index 0, after the local tip above has been removed, so the
            // anchor is the oldest stored message.
            Message cacheMessage = getReceiveMessageByIndex(0);
            TIMMessage cacheTimMessage = cacheMessage == null ? null : cacheMessage.getMessage();
            // With an empty list the anchor is null; the presenter is still asked for more and its
            // answer comes back through showMessage(true, list).
            presenter.getMessageFromIm(true, cacheTimMessage);
        }


    }

    /**
     * Finds the hidden card layout later rendered to an image and fills it from the cached login
     * user: real name falls back to user name, the company line and tag show only when a company
     * id exists, and job, landline, email and address stay hidden until functionPersonCard fills
     * them.
     */
    private void initPersonCardView() {
        rlUserCard = (RelativeLayout) findViewById(R.id.user_card_rl);
        ivLoginUserAvatar = (ImageView) findViewById(R.id.user_avatar_iv);
        ivLoginUserCompanyTag = (ImageView) findViewById(R.id.user_company_tag_iv);
        tvLoginUserName = (TextView) findViewById(R.id.user_name_tv);
        tvLoginUserCompany = (TextView) findViewById(R.id.user_company_tv);

        llJob = (LinearLayout) findViewById(R.id.user_job_ll);
        tvJob = (TextView) findViewById(R.id.user_job_tv);

        llPhone = (LinearLayout) findViewById(R.id.user_phone_ll);
        tvPhone = (TextView) findViewById(R.id.user_phone_tv);

        llLandLine  = (LinearLayout) findViewById(R.id.user_land_line_ll);
        tvLoadLine = (TextView) findViewById(R.id.user_land_line_tv);

        llEmail = (LinearLayout) findViewById(R.id.user_email_ll);
        tvEmail = (TextView) findViewById(R.id.user_email_tv);

        llAddress = (LinearLayout) findViewById(R.id.user_address_ll);
        tvAddress = (TextView) findViewById(R.id.user_address_tv);

        GlideUtils.loadCircleImg(this, UserHelper.getUserHeadPhoto(),
                ivLoginUserAvatar, R.drawable.head_me, R.drawable.head_me);
        tvLoginUserName.setText(TextUtils.isEmpty(UserHelper.getUserReallyName()) ? UserHelper.getUserName(null) : UserHelper.getUserReallyName());
        if (TextUtils.isEmpty(UserHelper.getCompanyId())) {
            tvLoginUserCompany.setVisibility(View.GONE);
            ivLoginUserCompanyTag.setVisibility(View.GONE);
        } else {
            tvLoginUserCompany.setVisibility(View.VISIBLE);
            ivLoginUserCompanyTag.setVisibility(View.VISIBLE);
            tvLoginUserCompany.setText(UserHelper.getCompanyName());
        }

        if (TextUtils.isEmpty(UserHelper.getMobilePhone())) {
            llPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setText(UserHelper.getMobilePhone());
        }
        //job，landline，email，address 默认隐藏
        llJob.setVisibility(View.GONE);
        llLandLine.setVisibility(View.GONE);
        llEmail.setVisibility(View.GONE);
        llAddress.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Resets push state through PushUtil, then clears this chat's unread @ marker for groups or
     * deletes pending ring records for other chats.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        PushUtil.getInstance().reset();
        if (chatType.equals(TIMConversationType.Group)) { //将未读的@标志重置成0
            // The unread @ count is stored per group and user under 'groupId_identityId', e.g.
            // 'g1_u9'; writing 0 clears it while the group is open.
            String key = chatConversationId + "_" + currentUserIdentityId;
            SPManager.getInstance().putInt(key, 0);
        } else {
            // Removes the ring records that showMessage inserts for service cards received while
            // this screen was in the background.
            RingMessageUtil.delDataBySessionId(chatConversationId);//取消闹钟
        }
    }

    /**
     * Leaving the foreground switches service card handling to the ring-alarm path; the draft
     * saved here is what showDraft restores on the next open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        //当界面onPause时，将所有未读信息标记已读
        presenter.readMessages();
        //保存草稿
        draftProcess();
        //停止播放声音
        MediaUtil.getInstance().stop();

    }

    /**
     * 保存草稿的操作
     */
    private void draftProcess() {
        //输入框有内容时，保存输入框中的文字到草稿
        if (inputFrame != null && inputFrame.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(inputFrame.getText().toString().trim())) {
            // Only visible, non-blank input becomes a draft; otherwise null is saved so a stored
            // draft is cleared. When createDraftMessage returns null, nothing is saved at all.
            TIMMessage lastMessage = createDraftMessage();
            if (presenter != null && lastMessage != null)
                presenter.saveDraft(lastMessage);
            //如果没数据，保存null到草稿
        } else {
            if (presenter != null)
                presenter.saveDraft(null);
        }
    }

    /**
     * 根据输入的内容，分别构建 @消息 和 文本消息
     */
    private TIMMessage createDraftMessage() {
        // Group drafts with @ spans are built like sendText's @ message: a custom element with
        // userAction 20, an id-to-nickname map and the raw content, followed by text and face
        // elements in input order; a failed addElement returns null. Other group and C2C drafts
        // are plain text, and other conversation types give null.
        if (chatType.equals(TIMConversationType.Group)) {
            TIMMessage message = new TIMMessage();
            List<String> atUserIds = inputFrame.getEditText().getAtUserIds();
            List<String> atUserNickNames = inputFrame.getEditText().getAtUserNickNames();
            if (atUserIds.size() > 0) { //如果有人被@,构建自定义消息
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userAction", 20);
                    JSONObject customInfoObject = new JSONObject();
                    for (int i = 0; i < atUserIds.size(); i++) { //被@的人放入customInfoObject中
                        // Ids and nicknames are paired by position, so both lists are read with
                        // the same index; duplicates are kept here, unlike in sendText.
                        customInfoObject.put(atUserIds.get(i), atUserNickNames.get(i));
                    }
                    customInfoObject.put(KEY_CONTENT, inputFrame.getText());
                    jsonObject.put("customInfo", customInfoObject);
                    TIMCustomElem customElem = new TIMCustomElem();
                    customElem.setData(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
                    customElem.setDesc(inputFrame.getText().toString());
                    customElem.setExt(inputFrame.getText().toString().getBytes(StandardCharsets.UTF_8));
                    if (message.addElement(customElem) != 0) {
                        return null;
                    }
                    //添加表情和默认信息
                    Editable editable = inputFrame.getText();
                    int editEnd = 0;
                    // Spans come back in no set order, so they are sorted by start to walk the
                    // text once. Example: 'hi' + a face over 'xx' + 'yo' yields text 'hi', face
                    // 'xx', text 'yo', with editEnd marking where the previous element ended.
                    List<ImageSpan> imageSpans = sortByIndex(editable, editable.getSpans(0, editable.length(), ImageSpan.class));
                    //循环读取输入框的对象
                    for (ImageSpan span : imageSpans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        //如果有非Span的文字部分，添加一段文字TextElement到message中
                        if (editEnd < spanStart) {
                            TIMTextElem textElem = new TIMTextElem();
                            textElem.setText(editable.subSequence(editEnd, spanStart).toString());
                            message.addElement(textElem);
                        }
                        //添加表情Span到message中
                        TIMFaceElem faceElem = new TIMFaceElem();
                        faceElem.setData(editable.subSequence(spanStart, spanEnd).toString().getBytes());
                        message.addElement(faceElem);
                        editEnd = spanEnd;
                    }
                    //如果有非表情的文字部分，添加一段TextElement到message中
                    if (editEnd < editable.length()) {
                        TIMTextElem textElem = new TIMTextElem();
                        textElem.setText(editable.subSequence(editEnd, editable.length()).toString());
                        message.addElement(textElem);
                    }
                    return message;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else { //如果没有人被@，构建一个普通的文本消息
                Message textMessage = new TextMessage(inputFrame.getText());
                return textMessage.getMessage();
            }
        } else if (chatType.equals(TIMConversationType.C2C)) {
            Message textMessage = new TextMessage(inputFrame.getText());
            return textMessage.getMessage();
        }
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A C2C chat that shows any rows is saved to contacts with the current companyId; then the
     * draft is saved, the presenter stopped and a refresh event posted for the conversation list
     * before leaving EventBus.
     */
    @Override
    protected void onDestroy() {
        if (chatType == TIMConversationType.C2C && adapter != null && adapter.getItemCount() > 0) {
            presenter.saveUser2Contact(chatConversationId, companyId);
        }

        draftProcess();
        if (presenter != null)
            presenter.stop();
        // Tells the conversation list to refresh now that this screen is closing.
        IMConversationEvent event = new IMConversationEvent("聊天页面关闭，退回到 会话列表。刷新");
        EventBus.getDefault().post(event);
        EventBus.getDefault().unregister(this);
        if (inputFrame != null) {
            inputFrame.setListenerToNUll();
        }
        unregisterForContextMenu(recyclerView);
        super.onDestroy();
    }

    /**
     * Saves only the id and a recover flag; onRestoreInstanceState puts back the id alone.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_IDENTIFY, chatConversationId);
        outState.putBoolean( "CHAT_SYSTEM_RECOVER",  true );
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
        super.onRestoreInstanceState( savedInstanceState );

        chatConversationId = savedInstanceState.getString(KEY_IDENTIFY);
    }

    @Override
    public void onBackPressed() {
        // The input panel handles back first, for example to close an open panel; the activity
        // handles back only when it returns true.
        if (inputFrame.onBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Service numbers are never treated as friends or colleagues; the cached profile's alias and
     * avatar are shown and server details are requested, which arrive in userDetailSuccess.
     */
    private void managerSpecialServiceNumC2CTitle() {
        ProfileInfo profileInfo = ProfileInfoUtil.queryData(chatConversationId);
        if (profileInfo != null && !TextUtils.isEmpty(profileInfo.getAliasName())) {
            mTitle.setTitleText(profileInfo.getAliasName());
        }
        if (profileInfo != null) {
            avatarUrl = profileInfo.getHeadIconUrl();
        }
        isC2CFriend = false;
        isColleague = false;
        presenter.setColleague(isColleague);
        showTitleRight(isC2CFriend, isColleague, false);

        presenter.getC2CDetail(this, chatConversationId);
    }

    /**
     * Normal C2C title: friend record first, cached profile second; the more button follows the
     * resulting flags and fresh details are requested from the server.
     */
    private void managerNormalC2CTitle() {
        if (!managerNormalFriendC2CTitle()) {
            managerNormalNoFriendC2CTitle();
        }
        showTitleRight(isC2CFriend, isColleague, false);
        presenter.getC2CDetail(this, chatConversationId);
    }

    /**
     * A friend record makes this a friend chat; a non-empty userName also marks a colleague, which
     * adds FLAG_SECURE so the window is kept out of screenshots. The title prefers remark, then
     * userName, then alias.
     */
    private boolean managerNormalFriendC2CTitle() {
        FriendInfoNet friendInfoNet = FriendInfoNetUtil.queryData(chatConversationId, UserHelper.getUserId());
        if (friendInfoNet != null) {
            isC2CFriend = true;
            isColleague = !TextUtils.isEmpty(friendInfoNet.getUserName());
            if (isColleague) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            presenter.setColleague(isColleague);
            mTitle.setTitleText(
                    TextUtils.isEmpty(friendInfoNet.getRemark()) ?
                            TextUtils.isEmpty(friendInfoNet.getUserName()) ?
                                    friendInfoNet.getAliasName()
                                    : friendInfoNet.getUserName()
                            : friendInfoNet.getRemark());
            avatarUrl = friendInfoNet.getHeadIconUrl();
            return true;
        }
        return false;
    }

    /**
     * Used when no friend record exists; isC2CFriend is left as it was, and only the colleague
     * flag, title and avatar change.
     */
    private void managerNormalNoFriendC2CTitle() {
        ProfileInfo profileInfo = ProfileInfoUtil.queryData(chatConversationId);
        if (profileInfo != null) {
            isColleague = !TextUtils.isEmpty(profileInfo.getUserName());
            if (isColleague) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            presenter.setColleague(isColleague);
            mTitle.setTitleText(
                    TextUtils.isEmpty(profileInfo.getRemark()) ?
                            TextUtils.isEmpty(profileInfo.getUserName()) ?
                                    profileInfo.getAliasName()
                                    : profileInfo.getUserName()
                            : profileInfo.getRemark());
            avatarUrl = profileInfo.getHeadIconUrl();
        }
    }

    /**
     * Reads the cached group: name, member count, avatar and company data; a group type of
     * 'company' marks a colleague group and secures the window. Live member data is then requested
     * and arrives in groupDetailSuccess.
     */
    private void managerGroupTitle() {
        GroupProfileInfo profileInfo = GroupUtil.queryGroupProfileInfo(chatConversationId);
        if (profileInfo != null) {
            if (!TextUtils.isEmpty(profileInfo.getName())) {
                mTitle.setTitleText(profileInfo.getName());
            }
            if (profileInfo.getGroupMembers() != null && profileInfo.getGroupMembers().size() > 0) {
                groupMemberNum = profileInfo.getGroupMembers().size();
                mTitle.setTitleNum("(" + groupMemberNum + ")");
            }
            avatarUrl = profileInfo.getFaceurl();
            isColleague = !TextUtils.isEmpty(profileInfo.getGroupType()) && profileInfo.getGroupType().equals("company");
            companyId = TextUtils.isEmpty(profileInfo.getCompanyId()) ? "" : profileInfo.getCompanyId();
            companyName = TextUtils.isEmpty(profileInfo.getCompanyName()) ? "" : profileInfo.getCompanyName();
            if (isColleague) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            presenter.setColleague(isColleague);
        }
        showTitleRight(isC2CFriend, isColleague, false);
        presenter.getGroupMemberFromVk(chatConversationId);
    }

    /**
     * Recomputes title, count, more button and input visibility from the current flags; called on
     * open, on membership changes and when the typing text times out.
     */
    private void initTitle() {
        mTitle.setTitleNumGone();
        inputFrame.setVisibility(isShowInPut ? View.VISIBLE : View.GONE);
        mTitle.setMoreImgVisibility(isShowMore ? View.VISIBLE : View.GONE);

        if (chatType == TIMConversationType.C2C) {
            if (ConversationTools.isServiceProviderServiceNumber(chatConversationId) ||
                    ConversationTools.isPlatformServiceNumber(chatConversationId)) { //如果是服务号
                managerSpecialServiceNumC2CTitle();
            } else {
                managerNormalC2CTitle();
            }
        } else if (chatType == TIMConversationType.Group) {
            managerGroupTitle();
        }
    }

    /**
     * Leaves the screen when the current user is among the users in the event; otherwise only the
     * title, including the member count, is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitGroupEvent(QuitGroupEvent quitGroupEvent) {
        if (quitGroupEvent == null) {
            return;
        }
        if (chatConversationId.equals(quitGroupEvent.getGroupId())) {
            if (quitGroupEvent.getOpUserIdS() != null
                    && quitGroupEvent.getOpUserIdS().size() > 0
                    && quitGroupEvent.getOpUserIdS().contains(currentUserIdentityId)) {
                finish();
            } else {
                initTitle();
            }
        }
    }

    /**
     * If the current user is among the added members, input and the more button come back, undoing
     * what checkQuitGroup hid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGroupMemberEvent(AddGroupMemberEvent event) {
        if (event.getGroupId().equals(chatConversationId)) {
            if (event.getAddMembers() != null) {
                for (String identifyId : event.getAddMembers()) {
                    if (currentUserIdentityId.equals(identifyId)) {
                        isShowMore = true;
                        isShowInPut = true;
                        break;
                    }
                }
            }
            initTitle();
        }
    }

    /**
     * On a deleted friendship a stranger tip is inserted at the top unless index 0 already holds
     * one; the insert only happens while isStranger() is true for the current flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStrangerAddFriendResultEvent(StrangerAddFriendResultEvent event) {
        if (!TextUtils.isEmpty(event.getSessionId()) && event.getSessionId().equals(chatConversationId)) {
            if (event.getActionType() == StrangerAddFriendResultEvent.StrangerAddFriendResultType.DEL) {//删除好友
                if (isStranger()) {
                    Message stranger = getReceiveMessageByIndex(0);
                    if (!(stranger instanceof CustomMessage)
                            || ((CustomMessage) stranger).getType() != CustomMessage.Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP) {
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        jsonObject.put("tip", getResources().getString(R.string.strangers_adding_friend_tips));
                        jsonObject.put("sessionId", chatConversationId);
                        addReceiveMessage2List(0, new CustomMessage(CustomMessage.Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP, jsonObject.toJSONString()));
                    }
                    refreshUI();
                }
            }
        }
    }

    /**
     * Adding the peer points the more button at the friend profile; deleting the peer closes the
     * chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddOrDelFriendEvent(AddOrDelFriendEvent event) {
        if (!TextUtils.isEmpty(event.getIdentifyId()) && event.getIdentifyId().equals(chatConversationId)) {
            if (event.getActionType() == AddOrDelFriendEvent.FriendActionType.ADD) {
                mTitle.setMoreImgAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OtherUserProfileActivity.newInstance(ChatActivity.this, chatConversationId);
                    }
                });
            } else if (event.getActionType() == AddOrDelFriendEvent.FriendActionType.DEL) {
                finish();
            }
        }
    }

    /**
     * Inserts an @ span, prefixed with '@', for a member chosen from a message row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAtFriendFromItem(AtFriendFromItem atFriendFromItem) {
        if (atFriendFromItem != null) {
            inputFrame.getEditText().addAtSpan("@", atFriendFromItem.getUserName(), atFriendFromItem.getIdentifyId());
        }
    }

    /**
     * Appends the text of a revoked message to the input so it can be edited and sent again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditRevokeMessage(EditRevokeMessage message) {
        inputFrame.getText().append(message.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStrangerAddFriendEvent(StrangerAddFriendEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getSessionId())) {
            return;
        }
        if (!event.getSessionId().equals(chatConversationId)) {
            return;
        }
        showAddFriendDialog(chatConversationId);
    }

    /**
     * YCEvent is also delivered to onImLoginSuccess; this handler reacts only to actionType 1 and
     * just redraws the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPageEvent(YCEvent ycEvent) {
        if (ycEvent.actionType == 1) {
            refreshData();
        }
    }

    /**
     * Handles a tapped red packet or open-tip message: reads packet id, blessing, type and sender
     * from its JSON, asks the server for the packet status and dispatches to the valid, finished
     * or expired handler. Open-tip messages carry the sender under sendPacket* keys, packets under
     * sendUser* keys. Every path hides the loading indicator shown before the park card check.
     */
    @Override
    public void clickRedPacket(final TIMMessage timMessage) {
        Message message = MessageFactory.getMessage(timMessage);
        if (message instanceof CustomMessage
                && ((((CustomMessage) message).getType() == CustomMessage.Type.TYPE_RED_PACKET_MESSAGE)
                || (((CustomMessage) message).getType() == CustomMessage.Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE))) { //只处理红包消息
            try {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(((CustomMessage) message).getData());

                final String redPacketId = jsonObject.getString("redPacketServiceId");
                final String blessing = jsonObject.getString("blessing");
                // A packetType of '0' is a luck packet; any other value, including a missing one,
                // is NORMAL.
                final IMMessageUtil.RedPacketType packetType = "0".equals(jsonObject.getString("packetType")) ? IMMessageUtil.RedPacketType.LUCK : IMMessageUtil.RedPacketType.NORMAL;
                final String sendUserIdentifyId = jsonObject.getString(((CustomMessage) message).getType() == CustomMessage.Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE ? "sendPacketUserIdentifyId" : "sendUserIdentifyId");
                final String sendUserName = jsonObject.getString(((CustomMessage) message).getType() == CustomMessage.Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE ? "sendPacketUserNickName" : "sendUserNickName");
                final String sendUserAvatarUrl = jsonObject.getString(((CustomMessage) message).getType() == CustomMessage.Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE ? "sendPacketUserHeaderUrl" : "sendUserHeaderUrl");

                presenter.queryRedPacketStatus(this, redPacketId, new RedPacketStatusListener() {
                    @Override
                    public void onRedPacketStatusSuccess(RedPacketStatusModel redPacketStatusModel) {
                        hideLoadingProgress();

                        new TIMMessageExt(timMessage);

                        Message existingMsg = null;
                        //领取红包的提示消息，找到对应的红包消息
                        if (((CustomMessage) message).getType() == CustomMessage.Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE) {
                            // A tip is matched to its packet by messageId among the displayed
                            // rows, so the status the handlers write lands on the packet row; when
                            // no row matches, the tip itself is used.
                            String messageId = jsonObject.getString("messageId");
                            if (!TextUtils.isEmpty(messageId)) {
                                for (int i = 0; i < getDisplayMessageCount(); i++) {
                                    final Message myDisplayMessage = getDisplayMessageByIndex(i);
                                    if (myDisplayMessage != null && messageId.equals(myDisplayMessage.getMessage().getMsgId())) {
                                        existingMsg = myDisplayMessage;
                                        break;
                                    }
                                }
                            }
                        }

                        final Message currentMessage = existingMsg != null ? existingMsg : message;

                        switch (IMMessageUtil.RedPacketStatusService.getServiceRedPacketStatus(redPacketStatusModel.getStatus())) {
                            case VALID:
                                redPacketValidProcess(currentMessage, redPacketStatusModel.isReceived(), redPacketId, sendUserIdentifyId, sendUserName, sendUserAvatarUrl, blessing, packetType);
                                break;
                            case FINISHED:
                                redPacketFinishedProcess(currentMessage, redPacketStatusModel.isReceived(), redPacketId, sendUserIdentifyId, sendUserName, sendUserAvatarUrl, blessing, packetType);
                                break;
                            case EXPIRED:
                                redPacketExpiredProcess(currentMessage, redPacketStatusModel.isReceived(), redPacketId, sendUserIdentifyId, sendUserName, sendUserAvatarUrl, blessing, packetType);
                                break;
                            default:
                                Logger.t(TAG).e("未知的服务端红包状态");
                                break;
                        }

                    }

                    @Override
                    public void onRedPacketStatusFailed(String error) {
                        hideLoadingProgress();
                        showToast(getString(R.string.im_red_package_error));
                    }
                });
            } catch (Exception e) {
                hideLoadingProgress();
                e.printStackTrace();
                showToast(getString(R.string.im_red_package_error));
            }

            return;
        }

        hideLoadingProgress();
        Logger.t(TAG).e("ReadPacketEvent 携带的 Message 不是红包消息");
        showToast(getString(R.string.im_red_package_error));

    }

    /**
     * The loading indicator shown here is hidden by clickRedPacket, packetCardStatus or
     * packetCardStatusError.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketEvent(RedPacketEvent event) {
        //检查用户公园卡状态
        showLoadingProgress();
        presenter.isOpenParkCard(this, false, event.getMessage().getMessage());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPackeTiptEvent(RedPacketTipEvent event) {
        showLoadingProgress();
        presenter.isOpenParkCard(this, false, event.getMessage().getMessage());
    }

    /**
     * Updates the title after a rename; the count is re-read from the cached group and shown blank
     * when it is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ModifyGroupNameEvent event) {
        if (chatType.equals(TIMConversationType.Group)) {
            if (chatConversationId.equals(event.getGroupId())) {
                GroupProfileInfo profileInfo = GroupUtil.queryGroupProfileInfo(chatConversationId);
                mTitle.setTitleText(event.getGroupName());
                if (profileInfo != null && profileInfo.getGroupMembers() != null) {
                    groupMemberNum = profileInfo.getGroupMembers().size();
                }
                mTitle.setTitleNum(groupMemberNum == 0 ? "" : "(" + groupMemberNum + ")");
            }
        }
    }

    /**
     * If the current user is among the removed members, nothing happens in this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelGroupMemberEvent(RemoveGroupMemberEvent event) {
        if (event.getGroupId().equals(chatConversationId)) {
            if (!event.getDelMembers().contains(currentUserIdentityId)) {
                initTitle();
            }
        }
    }

    /**
     * Clearing the history elsewhere empties the working list for this group and redraws it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteGroupMessageEvent event) {
        if (chatType.equals(TIMConversationType.Group)) {
            if (chatConversationId.equals(event.getGroupId())) {
                removeAllReceiveMessage();
                refreshUI();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteUserMessageEvent event) {
        if (chatType.equals(TIMConversationType.C2C)) {
            if (chatConversationId.equals(event.getUserId())) {
                removeAllReceiveMessage();
                refreshUI();
            }
        }
    }

    /**
     * Collects every previewable image and video among displayed rows, in list order, into
     * parallel lists: picList holds what to show, typeList IMG or VIDEO, sendIDList the image URL
     * or video play path, messageList the source messages. Example: rows [img1, text, video, img2]
     * with img2 tapped give three entries and curIndex 2, when each media row yields a path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PreviewChatImageEvent event) {
        ArrayList<String> picList = new ArrayList<>();
        ArrayList<String> typeList = new ArrayList<>();
        ArrayList<String> sendIDList = new ArrayList<>();
        ArrayList<Message> messageList = new ArrayList<>();
        int curIndex = 0;
        for (int i = 0; i < getDisplayMessageCount(); i++) {
            Message message = getDisplayMessageByIndex(i);
            if (message == null) {
                continue;
            }
            if (message.getMessage().status() == TIMMessageStatus.HasRevoked ||
                    message.getMessage().status() == TIMMessageStatus.SendFail ||
                    message.getMessage().status() == TIMMessageStatus.Sending) { //只加入发送成功或收到的消息
                continue;
            }

            boolean isImageMsg = message instanceof ImageMessage;
            boolean isServiceImImaMsg = message instanceof CustomMessage &&
                    ((CustomMessage) message).getType() == CustomMessage.Type.TYPE_SERVICE_IM_IMG_MESSAGE;
            boolean isUgcVideoMsg = message instanceof UGCMessage;
            boolean isVideoMsg = message instanceof VideoMessage;

            //只处理图片和视频消息
            if (isImageMsg || isServiceImImaMsg || isUgcVideoMsg || isVideoMsg) {
                TIMMessage rawTimMessage = message.getMessage();

                //NOTE: 当前图片
                if (event.getMsgId().equals(rawTimMessage.getMsgId())) {
                    // Recorded before this message's entry is appended, so it equals that entry's
                    // index; if the message then adds nothing, it points at the next media entry.
                    curIndex = picList.size();
                }

                //保存图片路径到ArrayList
                if (isImageMsg) {
                    TIMImageElem imgElem = (TIMImageElem) rawTimMessage.getElement(0);
                    String url = "";
                    // Original size wins; otherwise the first non-empty URL in list order is kept.
                    // Example: [thumb t, large l] gives t, [thumb t, original o] gives o.
                    for (TIMImage img : imgElem.getImageList()) {
                        if (img.getType() == TIMImageType.Original) {
                            url = img.getUrl();
                        } else if (img.getType() == TIMImageType.Large) {
                            if (TextUtils.isEmpty(url)) {
                                url = img.getUrl();
                            }
                        } else {
                            if (TextUtils.isEmpty(url)) {
                                url = img.getUrl();
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(url)) {
                        picList.add(url);
                        typeList.add("IMG");
                        sendIDList.add(url);
                        messageList.add(message);
                    }
                }

                if (isServiceImImaMsg) {
                    CustomMessage customMessage = (CustomMessage) message;
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(customMessage.getData());
                    String imageContent = jsonObject.getString(KEY_CONTENT);
                    if (!TextUtils.isEmpty(imageContent)) {
                        picList.add(imageContent);
                        typeList.add("IMG");
                        sendIDList.add(imageContent);
                        messageList.add(message);
                    }

                }

                //NOTE: ugc视频消息的封面路径和播放路径
                if (isUgcVideoMsg) {
                    TIMUGCElem ugcElem = (TIMUGCElem) rawTimMessage.getElement(0);
                    if (ugcElem != null) {
                        // Local cover first, server cover second; the server play URL goes into
                        // sendIDList, or an empty string when it is unknown.
                        String localAlbumPath = ugcElem.getCoverPath();
                        String serverAlbumPath = ugcElem.getCover().getUrl();
                        String serverPlayPath = ugcElem.getVideo().getUrl();
                        if (!TextUtils.isEmpty(localAlbumPath)) {
                            picList.add(localAlbumPath);
                            typeList.add(KEY_VIDEO);
                            sendIDList.add(TextUtils.isEmpty(serverPlayPath) ? "" : serverPlayPath);
                            messageList.add(message);
                        } else if (!TextUtils.isEmpty(serverAlbumPath)) {
                            picList.add(serverAlbumPath);
                            typeList.add(KEY_VIDEO);
                            sendIDList.add(TextUtils.isEmpty(serverPlayPath) ? "" : serverPlayPath);
                            messageList.add(message);
                        }
                    }
                }

                //NOTE: 视频消息使用本地视频路径
                if (isVideoMsg) {
                    TIMVideoElem videoElem = (TIMVideoElem) rawTimMessage.getElement(0);
                    if (videoElem != null) {
                        String localVideoPath = videoElem.getVideoPath();
                        if (!TextUtils.isEmpty(localVideoPath)) {
                            picList.add(localVideoPath);
                            typeList.add(KEY_VIDEO);
                            sendIDList.add(localVideoPath);
                            messageList.add(message);
                        }
                    }
                }
            }
        }

        boolean isShowDelete = false;

        if (picList.size() > 0) {
            Intent intent = new Intent(this, PreviewMultimediaActivity.class);
            intent.putExtra("current_item", curIndex);
            intent.putStringArrayListExtra("photos", picList);
            intent.putExtra("show_delete", isShowDelete);
            intent.putStringArrayListExtra("MESSAGE_TYPE", typeList);
            intent.putExtra("SESSION_ID", chatConversationId);
            intent.putStringArrayListExtra(
                    "DATA_URL",
                    sendIDList); //图片地址或视频播放路径
            // Forwarding from the preview is open to anyone except in colleague chats, which pass
            // the company instead.
            intent.putExtra("sendAnyOne", !isColleague);
            intent.putExtra("companyId", companyId);
            intent.putExtra("companyName", companyName);
            // Message objects go to the preview through a static setter rather than the intent.
            PreviewMultimediaActivity.setDataMessageS(messageList);

            startActivity(intent);
        }

    }

    /**
     * Sticky event that may be posted before this screen exists; removed on first use so a later
     * registration does not receive it again. Records for this conversation replace the list as a
     * full load.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onOfflineChatRecordEvent(OfflineChatRecordEvent offlineChatRecordEvent) {
        if (offlineChatRecordEvent == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(offlineChatRecordEvent);//粘性事件使用后删除
        if (chatType.equals(offlineChatRecordEvent.getChatType())) {
            if (offlineChatRecordEvent.getChatFriendIdentify().equals(chatConversationId)) {
                showMessage(
                        false,
                        offlineChatRecordEvent.getLastChatRecordList());
            }
        }
    }

    /**
     * Live path for one message: null only redraws; custom messages are routed by type (typing
     * changes the title, some types show only to the group owner, service cards may schedule a
     * ring alarm), group system and tip messages are dropped, and all others are appended by
     * haveMessageRefresh.
     */
    @Override
    public void showMessage(TIMMessage message) {
        if (message == null) adapter.notifyDataSetChanged();
        else {
            Message myTimMessage = MessageFactory.getMessage(this, message);
            if (myTimMessage != null) {
                //自定义消息
                if (myTimMessage instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage) myTimMessage;
                    CustomMessage.Type type = customMessage.getType();
                    switch (type) {
                        case TYPING:    //对方正在输入
                            mTitle.setTitleText(getString(R.string.im_inputting));
                            // Removing the pending reset first makes each typing signal restart
                            // the 3000 ms window, so the text stays while the peer keeps typing.
                            handler.removeCallbacks(resetTitle);
                            handler.postDelayed(resetTitle, 3000);
                            break;

                        case TYPE_CREATE_GORUP:
                        case TYPE_AT_FRIEND:
                        case TYPE_MODIFY_APP_JOIN_OPTION:
                        case TYPE_INVITATION_MEMBER_SUCCESS:
                        case TYPE_SERVICE_IM_IMG_MESSAGE:
                        case TYPE_SEND_MESSAGE_STRANGER_TIP:
                        case TYPE_SEND_ADD_FRIEND_STRANGER_TIP:
                        case TYPE_TO_DO_TASK_MESSAGE:
                        case TYPE_GROUP_OWNER_TRANSFER_MESSAGE:
                        case TYPE_SHOP_INTERNAL_SHARE_MESSAGE:
                        case TYPE_PERSONAL_BUSINESS_CARD_MESSAGE:
                        case TYPE_ADD_FRIEND_AGREE:
                        case TYPE_RED_PACKET_MESSAGE:
                        case TYPE_RED_PACKET_OPEN_TIP_MESSAGE:
                            haveMessageRefresh(myTimMessage);
                            break;
                        case TYPE_MODIFY_BASE_INFO:
                            GroupProfileInfo profileInfo = GroupUtil.queryGroupProfileInfo(chatConversationId);
                            if (!TextUtils.isEmpty(customMessage.groupName())) {
                                mTitle.setTitleText(customMessage.groupName());
                                if (profileInfo != null && profileInfo.getGroupMembers() != null) {
                                    groupMemberNum = profileInfo.getGroupMembers().size();
                                }
                                mTitle.setTitleNum(groupMemberNum == 0 ? "" : "(" + groupMemberNum + ")");
                            }
                            haveMessageRefresh(myTimMessage);
                            break;
                        case TYPE_DEL_GROUP_MEMBER:
                            haveMessageRefresh(myTimMessage);
                            break;
                        case TYPE_QUIT_GROUP:
                            //群主收到用户的退群消息,且有人接管群
                            if (!TextUtils.isEmpty(customMessage.getGroupOwnerAccount())
                                    && customMessage.getGroupOwnerAccount().equals(currentUserIdentityId)
                                    && customMessage.changeUserIdentityIdList() != null
                                    && customMessage.changeUserIdentityIdList().size() > 0) {
                                haveMessageRefresh(myTimMessage);
                            }
                            break;
                        case TYPE_INVITATION_MEMBER_NEED_PERMISSION:
                            //只有群主显示邀请成员需要审核的消息
                            if (!customMessage.getGroupOwnerAccount().equals(currentUserIdentityId)) {
                                break;
                            }
                            haveMessageRefresh(myTimMessage);
                            break;
                        case TYPE_SERVICE_IM_CARD_MESSAGE:
                            haveMessageRefresh(myTimMessage);
                            // A service card with a business type, arriving while the screen is in
                            // the background, is stored as a ring record keyed by sender and
                            // message id, and an alarm receiver is started; onResume deletes those
                            // records for non-group chats.
                            if(!TextUtils.isEmpty(customMessage.getBusinessType())){
                                if(!isForeground){
                                    String businessType = customMessage.getBusinessType();
                                    customMessage.getPromptToneName();
                                    customMessage.getPromptTone();
                                    RingMessageInfo ringMessageInfo = new RingMessageInfo();
                                    String sessionId = customMessage.getMessage().getSender();
                                    String messageId = customMessage.getMessage().getMsgId();
                                    ringMessageInfo.setBusinessType(businessType);
                                    ringMessageInfo.setMessageId(messageId);
                                    ringMessageInfo.setSessionId(sessionId);
                                    ringMessageInfo.setUuid(UserHelper.getUserId());
                                    //insert db
                                    RingMessageUtil.insertOrUpdate(ringMessageInfo);
                                    //发送闹钟，
                                    AlarmTools.startReceiver(this, 5, AlarmReceiver.class);
                                }
                            }

                            break;
                        default:
                            Logger.t(TAG).e("未知的自定义消息类型");
                            break;
                    }
                }
                //群系统消息
                else if (myTimMessage instanceof GroupSystemMessage) {
                    handleGroupSystemMessage((GroupSystemMessage) myTimMessage);
                }
                //群 tip 消息不显示
                else if (myTimMessage instanceof GroupTipMessage) {
                    return;
                } else {   //普通消息
                    haveMessageRefresh(myTimMessage);
                }
            }
        }
    }

    //追加一条新消息并刷新列表
    private void haveMessageRefresh(Message myTimMessage) {

        // The time header is decided against the current last row; the first message of an empty
        // list is compared with null.
        if (getReceiveMessageCount() == 0) {
            myTimMessage.setHasTime(null);
        } else {
            Message lastMessage = getReceiveLastMessage();
            if (lastMessage != null) {
                myTimMessage.setHasTime(lastMessage.getMessage());
            }

        }
        addReceiveMessage2List(myTimMessage);
        //当消息是同意添加好友消息的时候,删除消息列表中的陌生人提示
        if (chatType == TIMConversationType.C2C) {
            if (myTimMessage instanceof CustomMessage) {
                if (((CustomMessage) myTimMessage).getType() == CustomMessage.Type.TYPE_ADD_FRIEND_AGREE) {
                    // Removing at i shifts later rows down, so i steps back to re-check the same
                    // index; every stranger tip goes, not just the first.
                    for (int i = 0; i < getReceiveMessageCount(); i++) {
                        Message tipMessage = getReceiveMessageByIndex(i);
                        if (tipMessage instanceof CustomMessage) {
                            if (((CustomMessage) tipMessage).getType()
                                    == CustomMessage.Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP) {
                                removeReceiveMessageByIndex(i);
                                i--;
                            }
                        }
                    }
                }
            }
        }
        refreshUI();
        // Scrolls to the new last row after the adapter has received the new snapshot.
        scrollListViewBottom(adapter.getItemCount() - 1); //新消息直接置底
    }

    /**
     * History path: the batch is filtered (cleared, deleted, typing, invalid, group system and
     * tip, owner-only and transfer checks, stranger tips in friend chats) and each kept message is
     * inserted at index 0. The batch is thus reversed: [C, B, A] leaves the list starting A, B, C,
     * so messages.get(i+1) is the message placed just above msg and is what its time header
     * compares with. A full load empties first and scrolls to the bottom; load-more keeps the
     * rows.
     */
    @Override
    public void showMessage(boolean isLoadMore, List<TIMMessage> messages) {
        if (!isLoadMore) {
            clearAllMessage();
        }

        if (messages == null) {
            refreshUI();
        } else {

            long clearChatTime = 0;
            if (conversationSetting != null) {
                // Milliseconds to seconds to match timestamp(); with no setting the threshold
                // stays 0 and nothing is skipped.
                clearChatTime = conversationSetting.getClearChatTime() / 1000;
            }
            //本次加入的消息数，用于加载更多后的定位
            int count = 0;
            for (int i = 0; i < messages.size(); i++) {
                //忽略清空聊天记录之前的消息
                if (messages.get(i).timestamp() < clearChatTime) {
                    continue;
                }
                Message msg = MessageFactory.getMessage(this, messages.get(i));
                if (msg != null && messages.get(i).status() != TIMMessageStatus.HasDeleted) { //过滤已删除的消息
                    //过滤正在输入和无效消息
                    if (msg instanceof CustomMessage) {
                        CustomMessage customMessage = (CustomMessage) msg;
                        if (customMessage.getType() == CustomMessage.Type.TYPING
                                || customMessage.getType() == CustomMessage.Type.INVALID) {//typing消息不计入存储
                            continue;
                        }
                    }
                    //群系统消息不显示
                    if (msg instanceof GroupSystemMessage) {
                        continue;
                    }
                    //群 tip 消息不显示
                    if (msg instanceof GroupTipMessage) {
                        continue;
                    }

                    if (msg instanceof CustomMessage) {
                        CustomMessage customMessage = (CustomMessage) msg;
                        if (customMessage.getType() == null) {
                            continue;
                        }
                        if (customMessage.getType().equals(CustomMessage.Type.TYPE_DEL_GROUP_MEMBER)) {
                            //直接显示
                        } else if (customMessage.getType().equals(CustomMessage.Type.TYPE_INVITATION_MEMBER_NEED_PERMISSION)) {
                            //只有群主显示邀请成员需要审核的消息
                            if (TextUtils.isEmpty(customMessage.getGroupOwnerAccount())) {
                                continue;
                            }
                            if (!customMessage.getGroupOwnerAccount().equals(currentUserIdentityId)) {
                                continue;
                            }
                        } else if (customMessage.getType().equals(CustomMessage.Type.TYPE_QUIT_GROUP)) {

                            //群主收到用户的退群消息,且有人接管群时才显示
                            if (TextUtils.isEmpty(customMessage.getGroupOwnerAccount())
                                    || customMessage.changeUserIdentityIdList() == null
                                    || customMessage.changeUserIdentityIdList().size() == 0
                                    || !customMessage.getGroupOwnerAccount().equals(currentUserIdentityId)) {
                                continue;
                            }

                        } else if (customMessage.getType().equals(CustomMessage.Type.TYPE_GROUP_OWNER_TRANSFER_MESSAGE)) {
                            if (!customMessage.showTransferGroupTip()) {
                                continue;
                            }

                        } else {
                            if (customMessage.getType().equals(CustomMessage.Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP)) {
                                //好友或同事不显示陌生人提示
                                if (isC2CFriend || isColleague) {
                                    continue;
                                }

                            }
                            if (customMessage.getType().equals(CustomMessage.Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE)) {
                                // Tips already merged into their packet carry custom int 4 and are
                                // skipped; others are kept per packet id and opener, the first tip
                                // seen for an opener winning.
                                TIMMessageExt ext = new TIMMessageExt(msg.getMessage());
                                if (ext.getCustomInt() != 4) { //已标记的领取提示不再记录
                                     try {
                                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(((CustomMessage) msg).getData());
                                        String messageId = jsonObject.getString("messageId"); //领取红包针对的消息id
                                        String openPacketUserIdentifyId = jsonObject.getString("openPacketUserIdentifyId");
                                        Map<String, Message> messageMap = openRedPacketTipS.get(messageId);
                                        if (messageMap == null) {
                                            messageMap = new HashMap<>();
                                        }
                                        if (!messageMap.containsKey(openPacketUserIdentifyId)) {
                                            messageMap.put(openPacketUserIdentifyId, msg);
                                            openRedPacketTipS.put(messageId, messageMap);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (customMessage.getType().equals(CustomMessage.Type.TYPE_RED_PACKET_MESSAGE)) { //设置领取过的人
                                // A packet reached after its tips gets the openers merged into the
                                // JSON array in its custom string. Example: stored ['u1'] and tips
                                // from u1 and u2 give ['u1','u2']; each of those tips is then
                                // marked 4.
                                if (openRedPacketTipS.containsKey(msg.getMessage().getMsgId())) {
                                    TIMMessageExt ext = new TIMMessageExt(msg.getMessage());


                                    List<String> openPacketUserS = com.alibaba.fastjson.JSONObject.parseArray(ext.getCustomStr(), String.class);
                                    if (openPacketUserS == null) {
                                        openPacketUserS = new ArrayList<>();
                                    }

                                    Map<String, Message> tipMessageS = openRedPacketTipS.get(msg.getMessage().getMsgId());
                                    for (String key : tipMessageS.keySet()) {
                                        if (!openPacketUserS.contains(key)) {
                                            openPacketUserS.add(key);
                                        }

                                        TIMMessageExt packetTip = new TIMMessageExt(tipMessageS.get(key).getMessage());
                                        packetTip.setCustomInt(4); //标记该领取提示已处理
                                    }


                                    if (openPacketUserS.size() > 0) {
                                        ext.setCustomStr(JSONArray.parseArray(JSON.toJSONString(openPacketUserS)).toJSONString());
                                    }
                                }

                            }
                        }
                    }

                    // Counts only kept messages, so load-more scrolling lands on the last message
                    // of this batch.
                    count++;
                    if (i != messages.size() - 1) {
                        msg.setHasTime(messages.get(i + 1));
                    } else {
                        msg.setHasTime(null);
                    }
                    addReceiveMessage2List(0, msg);


                }
            }

            //陌生人会话在顶部添加加好友提示
            if (isStranger()) {
                // Added after the batch so the tip is the first row of a stranger chat;
                // loadMoreMessage takes it off again before paging.
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("tip", getResources().getString(R.string.strangers_adding_friend_tips));
                jsonObject.put("sessionId", chatConversationId);
                addReceiveMessage2List(0, new CustomMessage(CustomMessage.Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP, jsonObject.toJSONString()));
            }


            refreshUI();
            if (!isLoadMore) {
                //滚动到底部
                int itemCount = adapter.getItemCount();
                if (itemCount > 0) {
                    scrollListViewBottom(itemCount - 1);
                }
            } else {
                //加载更多后定位到新加入的最后一条消息
                if (count < adapter.getItemCount()) {
                    int index = count - 1;
                    if (index >= 0) {
                        scrollListViewBottom(index);
                    }
                }
            }
        }
    }

    /**
     * 是否为与陌生人的单聊
     */
    private boolean isStranger() {
        // True for a C2C chat with someone who is neither friend nor colleague and is not a
        // service number; it decides the stranger tip and the quota check when sending.
        return chatType == TIMConversationType.C2C && !isC2CFriend && !isColleague && !ConversationTools.isServiceProviderServiceNumber(chatConversationId) && !ConversationTools.isPlatformServiceNumber(chatConversationId);
    }

    /**
     * @param who 用户的 标识id
     *            判断是否为当前登录用户
     */
    private boolean isManager(String who) {
        if (currentUserIdentityId.equals(who)) {
            return true;
        }
        return false;
    }


    /**
     * Finds the displayed row matching the locator, redraws and posts a WithdrawEvent; the loop
     * does not stop, so every matching row posts one.
     */
    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        for (int i = 0; i < getDisplayMessageCount(); i++) {
            Message revokeMessage = getDisplayMessageByIndex(i);
            if (revokeMessage == null) {
                continue;
            }
            TIMMessageExt ext = new TIMMessageExt(revokeMessage.getMessage());
            if (ext.checkEquals(locator)) {
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new WithdrawEvent(locator, chatConversationId));
            }
        }
    }

    /**
     * Service conversations re-read their title before the working list is emptied; the display
     * list changes only on the next refreshUI.
     */
    @Override
    public void clearAllMessage() {
        if (chatConversationId.contains("service-im-")) {
            initTitle();
        }
        removeAllReceiveMessage();
    }

    /**
     * Service conversations keep their scroll position after sending; others jump to the last row.
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        if (chatConversationId.contains("service-im-")) {
            return;
        }
        scrollListViewBottom(adapter.getItemCount() - 1); // 发消息后定位到最后一个
    }

    private void scrollListViewBottom(int index) {
        recyclerView.scrollToPosition(index);
    }

    /**
     * Finds the failed message by unique id; for code 80001 that row gets the sensitive-words
     * description and the list is rebuilt. Any other code, or no match, only redraws.
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        long id = message.getMsgUniqueId();
        for (int i = 0; i < getReceiveMessageCount(); i++) {
            Message item = getReceiveMessageByIndex(i);
            if (item == null) {
                continue;
            }
            if (item.getMessage().getMsgUniqueId() == id) {
                if (code == 80001) {
                    item.setDesc(getString(R.string.im_content_sensitive_words));
                    refreshUI(true);
                    return;
                }
            }
        }
        refreshUI(false);
    }

    /*
     * sendImage
     * 从相册选择图片发送
    */
    @Override
    public void sendImage() {
        // From Android M on, storage permission is checked first; after a prompt the flow
        // continues in onRequestPermissionsResult under REQUEST_GET_SDCARD_PERMISSION. Older
        // versions open the picker directly.
        if (afterM()) {
            if (PermissionManager.getInstance().checkPermissions(getApplicationContext(),
                    PermissionManager.STORAGE_PERMISSIONS)) {
                openImagePicker();
            } else {
                PermissionManager.getInstance().requestDevicesPermissions(this,
                        PermissionManager.STORAGE_PERMISSIONS, REQUEST_GET_SDCARD_PERMISSION);
            }
        } else {
            openImagePicker();
        }
    }

    @Override
    public void sendPhoto() {
        // The custom camera needs camera permission from Android M on; its photo or clip comes
        // back in onActivityResult as REQUEST_TAKE_CAMERA.
        if (afterM()) {
            if (PermissionManager.getInstance().checkPermissions(this,
                    PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
                CameraActivity.newInstance(this, 1, 15, REQUEST_TAKE_CAMERA);
            } else {
                PermissionManager.getInstance().requestDevicesPermissions(this,
                        PermissionManager.SINGLE_CAMERA_PERMISSIONS, REQUEST_GET_CUSTOM_CAMERA_PERMISSION);
            }
        } else {
            CameraActivity.newInstance(this, 1, 15, REQUEST_TAKE_CAMERA);
        }
    }

    @Override
    public void sendVoice() {
        // Voice mode opens only with audio permission; otherwise the permission result switches
        // the panel once granted.
        if (afterM()) {
            if (PermissionManager.getInstance().checkPermissions(this,
                    PermissionManager.SINGLE_AUDIO_PERMISSIONS)) {
                inputFrame.updateVoiceView(ChatInputNew.InputMode.VOICE);
            } else {
                PermissionManager.getInstance().requestDevicesPermissions(this,
                        PermissionManager.SINGLE_AUDIO_PERMISSIONS, REQUEST_GET_CUSTOM_RECORD_AUDIO_PERMISSION);
            }
        } else {
            inputFrame.updateVoiceView(ChatInputNew.InputMode.VOICE);
        }
    }

    @Override
    public void sendRedPacket() {
        //首先检查是否开通了公园卡
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // The loading shown here is hidden in packetCardStatus or packetCardStatusError; a fast
        // repeat click returns before any of this.
        showLoadingProgress();
        presenter.isOpenParkCard(this, true, null);
    }

    /**
     * With a park card the matching send screen opens, the group one also receiving the member
     * count; without one a dialog offers to open a card, tracking whether the prompt came from
     * sending or receiving.
     */
    @Override
    public void packetCardStatus(boolean isOpenParkCard, String parkId, boolean isSolicit) {
        hideLoadingProgress();
        if (isOpenParkCard) {
            // 单聊跳转单聊发红包，群聊跳转群聊发红包
            if (chatType.equals(TIMConversationType.C2C)) {
                SendRedPacketForC2CActivity.navToSendPacket4C2C(this, chatConversationId);
            } else if (chatType.equals(TIMConversationType.Group)) {
                SendRedPacketForGroupActivity.navToSendPacket4Group(this, chatConversationId, groupMemberNum);
            }
        } else {
            //提示开通公园卡
            this.showDefaultTitleDialog(getString(R.string.im_red_package_open_park_card), "", true,
                    getString(R.string.im_disagree_open_park_card),
                    getString(R.string.im_agree_open_park_card), null, v -> {
                        YCTrackEventHelper.getInstance().event(this, "ParkCard_Open",
                                isSolicit ? "发红包" : "收红包");
                        presenter.openParkCard(this);
                    }
            );
        }
    }

    /**
     * Any error from the park card check ends in a network error dialog with a single confirm
     * button.
     */
    @Override
    public void packetCardStatusError(String message) {
        hideLoadingProgress();
        showTitleDialogNoCancelView(getString(R.string.str_networkerror), "", true,
                getString(R.string.yc_confirm), null);
    }

    /**
     * 跳转企业信息认证页
     */
    @Override
    public void displayEnterpriseCertification() {
        // The confirm listener opens the enterprise auth page with the selected park's code; with
        // no selected park nothing opens.
        this.showDefaultTitleDialog(getString(R.string.str_user_enterprise_authentication_prompt), "",
                false,
                getString(R.string.disagree_authentication),
                getString(R.string.agree_authentication),
                null, v -> {
                    ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
                    if (parkModule != null) {
                        YCWeexJump.toWeexPageFromContext(this, "views/enterpriseAuth/index.js?parkId=" + parkModule.getCode());
                    }
                });
    }

    /**
     * Orders spans by their start in the text; Arrays.asList returns a fixed-size list backed by
     * the array, which Collections.sort can still reorder.
     */
    private List<ImageSpan> sortByIndex(final Editable editInput, ImageSpan[] spans) {
        List<ImageSpan> imageSpans = Arrays.asList(spans);
        Collections.sort(imageSpans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan o1, ImageSpan o2) {
                return editInput.getSpanStart(o1) - editInput.getSpanStart(o2);
            }
        });
        return imageSpans;
    }

    //去除 list 中的重复数据
    private List<String> removeDuplicate(List<String> list) {
        // Rebuilds the list from a HashSet, so duplicates go and order is not kept; the given list
        // itself is changed and returned.
        HashSet<String> set = new HashSet<String>(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * Routes the input: group text with '@' becomes an @ message, other group text and friend or
     * colleague text become plain TextMessages, service conversations go through
     * sedMessageToService and strangers through the quota check. The input is cleared here only
     * when the presenter is handed a message directly.
     */
    @Override
    public void sendText() {
        if (chatType.equals(TIMConversationType.Group)) {
            if (inputFrame.getText().toString().trim().contains("@")) {           //需要处理含有@的文本消息
                TIMMessage groupMessage = new TIMMessage();
                List<String> atIds = inputFrame.getEditText().getAtUserIds();
                List<String> atNicknames = inputFrame.getEditText().getAtUserNickNames();
                //如果是@全体
                if (atIds.contains(KEY_ALL_MEMBER)) {
                    // The @-all span is swapped for the account and alias of every cached member
                    // except the sender.
                    atIds.remove(KEY_ALL_MEMBER);
                    atNicknames.remove("ALL");
                    GroupProfileInfo info = GroupUtil.queryGroupProfileInfo(chatConversationId);
                    if (info != null && info.getGroupMembers() != null && info.getGroupMembers().size() > 0) {
                        List<GroupMemberProfileInfo> groupMemberProfileInfoList = info.getGroupMembers();
                        for(GroupMemberProfileInfo groupMemberProfileInfo : groupMemberProfileInfoList){
                            if(groupMemberProfileInfo != null
                                    && !TextUtils.isEmpty(groupMemberProfileInfo.getMemberAccount())
                                    && !groupMemberProfileInfo.getMemberAccount().equals(currentUserIdentityId)){
                                atIds.add(groupMemberProfileInfo.getMemberAccount());
                                atNicknames.add(groupMemberProfileInfo.getAliasName());
                            }
                        }
                    }
                }
                //去重前记录每个id对应的昵称
                Map<String, String> atNicknameById = new HashMap<>();
                // Deduplication loses positions, so the id-to-nickname pairing is taken first.
                // Example: ids [a, b, a] with names [A, B, A] give {a:A, b:B}; the distinct ids
                // may come back as [b, a].
                for (int i = 0; i < atIds.size() && i < atNicknames.size(); i++) {
                    atNicknameById.put(atIds.get(i), atNicknames.get(i));
                }
                List<String> distinctAtIds = removeDuplicate(atIds);
                // Text with '@' but no @ spans falls through to a plain text message.
                if (distinctAtIds.size() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userAction", 20);
                        JSONObject customInfoObject = new JSONObject();
                        for (int i = 0; i < distinctAtIds.size(); i++) {
                            customInfoObject.put(distinctAtIds.get(i), atNicknameById.get(distinctAtIds.get(i)));
                        }
                        customInfoObject.put(KEY_CONTENT, inputFrame.getText());
                        jsonObject.put("customInfo", customInfoObject);
                        TIMCustomElem customElem = new TIMCustomElem();
                        customElem.setData(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
                        customElem.setDesc(inputFrame.getText().toString());
                        customElem.setExt(inputFrame.getText().toString().getBytes(StandardCharsets.UTF_8));

                        if (groupMessage.addElement(customElem) != 0) {
                            return;
                        }

                        //添加表情和默认信息
                        Editable editable = inputFrame.getText();
                        int editEnd = 0;
                        List<ImageSpan> imageSpans = sortByIndex(editable, editable.getSpans(0, editable.length(), ImageSpan.class));
                        for (ImageSpan span : imageSpans) {
                            int spanStart = editable.getSpanStart(span);
                            int spanEnd = editable.getSpanEnd(span);
                            //如果有非Span的文字部分，添加一段文字TextElement到message中
                            if (editEnd < spanStart) {
                                TIMTextElem textElem = new TIMTextElem();
                                textElem.setText(editable.subSequence(editEnd, spanStart).toString());
                                groupMessage.addElement(textElem);
                            }
                            //添加表情Span到message中
                            TIMFaceElem faceElem = new TIMFaceElem();
                            faceElem.setData(editable.subSequence(spanStart, spanEnd).toString().getBytes());
                            groupMessage.addElement(faceElem);
                            editEnd = spanEnd;
                        }
                        //如果有非表情的文字部分，添加一段TextElement到message中
                        if (editEnd < editable.length()) {
                            TIMTextElem textElem = new TIMTextElem();
                            textElem.setText(editable.subSequence(editEnd, editable.length()).toString());
                            groupMessage.addElement(textElem);
                        }

                        //上报@信息至vk系统
                        JSONObject atData = new JSONObject();
                        // The report carries dialogue and at as 1 with the deduplicated ids, and
                        // is sent before the IM message itself.
                        atData.put("dialogueId", chatConversationId);
                        atData.put("dialogue", 1);
                        atData.put("at", 1);
                        org.json.JSONArray identifyIdList = new org.json.JSONArray();
                        for (int i = 0; i < distinctAtIds.size(); i++) {
                            identifyIdList.put(distinctAtIds.get(i));
                        }
                        atData.put("identifyIdList", identifyIdList);

                        presenter.sendAtMessageToVkService(atData.toString());
                        presenter.sendMessage(groupMessage);
                        inputFrame.setText("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Message message = new TextMessage(inputFrame.getText());
                    presenter.sendMessage(message.getMessage());
                    inputFrame.setText("");
                }
            } else {
                Message message = new TextMessage(inputFrame.getText());
                presenter.sendMessage(message.getMessage());
                inputFrame.setText("");
            }
        } else if (chatType.equals(TIMConversationType.C2C)) {
            // Service conversations post the plain summary over HTTP; the IM message follows only
            // on a successful response.
            if (chatConversationId.contains("service-im-")) {
                sedMessageToService(new TextMessage(inputFrame.getText()).getSummary().toString(), chatConversationId);
                return;
            }
            if (isStranger()) {
                sendMessageToStranger(new TextMessage(inputFrame.getText()));

            } else {
                Message message = new TextMessage(inputFrame.getText());
                presenter.sendMessage(message.getMessage());
                inputFrame.setText("");
            }
        }
    }

    /**
     * Posts the text and conversation id to the service endpoint; on success the current input,
     * read again at that moment, is sent over IM and cleared, otherwise the server message or a
     * generic failure is shown.
     */
    public void sedMessageToService(String messageAll, String conversationId) {
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("message", messageAll);
        obj.put("imId", conversationId);
        HttpManager.RequestAsyncManager.requestPostString(this,
                "https://app.example/openservice/api/serviceMessageInfo/sendMessage",
                obj.toString(),
                null,
                new HttpManager.HttpCallback<String>() {
                    @Override
                    public void onSuccess(ResponseModel<String> response) {
                        if (response.isSuccess()) {
                            Message message = new TextMessage(inputFrame.getText());
                            presenter.sendMessage(message.getMessage());
                            inputFrame.setText("");
                        } else {
                            Toast.makeText(ChatActivity.this, response.getResMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ResponseModel<String> response) {
                        Toast.makeText(ChatActivity.this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 发送给陌生人的消息
     */
    public void sendMessageToStranger(Message msg) {
        //判断是否还可以发送消息给陌生人
        presenter.canSendStrangerMsgNum(this, new HttpManager.HttpCallback<String>() {
            @Override
            public void onSuccess(ResponseModel<String> response) {
                if (response.isSuccess()) {
                    String body = response.getBody();
                    if (!TextUtils.isEmpty(body)) {
                        com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(body);
                        if (data != null) {
                            // A negative remaining count means the limit is used up: the message
                            // and a limit tip are stored only locally. Zero or more sends
                            // normally; getIntValue reads a missing field as 0, which also sends.
                            int remainMessageCount = data.getIntValue("remainMessageCount");
                            if (remainMessageCount < 0) {
                                //超出上限：消息只保存在本地，并显示提示
                                saveIMMessage2Local(msg);
                                saveIMMessage2Local(new CustomMessage(CustomMessage.Type.TYPE_SEND_MESSAGE_STRANGER_TIP, getResources().getString(R.string.residual_message_num_max)));
                            } else if (remainMessageCount == 0) {
                                presenter.sendMessage(msg.getMessage());
                                inputFrame.setText("");
                            } else {
                                presenter.sendMessage(msg.getMessage());
                                inputFrame.setText("");
                            }
                        }
                    } else {
                        Toast.makeText(ChatActivity.this, response.getResMessage(), Toast.LENGTH_SHORT).show();
                        Logger.t(TAG).e("data解析失败：");
                    }
                } else {
                    Toast.makeText(ChatActivity.this, response.getResMessage(), Toast.LENGTH_SHORT).show();
                    Logger.t(TAG).e("获取---可发送给陌生人消息数失败：" + response.getResMessage());
                }
            }

            @Override
            public void onError(ResponseModel<String> response) {
                Toast.makeText(ChatActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                Logger.t(TAG).e("获取---可发送给陌生人消息数error：" + response.getErrorMessage());
            }
        });
    }

    /**
     * Imports a message into the local IM conversation without sending it, stamped with the
     * current time in seconds, then shows it through showMessage and updates the conversation's
     * last message. Text is tagged -101 and clears the input; the two stranger tip types are
     * stored untagged; other types are not stored.
     */
    private void saveIMMessage2Local(Message msg) {
        if (msg instanceof TextMessage) {
            TIMConversationExt conversationExt = new TIMConversationExt(presenter.getConversation());
            TIMMessageExt messageExt = new TIMMessageExt(msg.getMessage());
            messageExt.setTimestamp(System.currentTimeMillis() / 1000);
            messageExt.setCustomInt(-101); //标记为未发送给陌生人的本地消息
            conversationExt.importMsg(Collections.singletonList(msg.getMessage()));
            showMessage(msg.getMessage());
            inputFrame.setText("");
            updateConversationLastMessage();
        } else if (msg instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) msg;
            if (customMessage.getType() == CustomMessage.Type.TYPE_SEND_MESSAGE_STRANGER_TIP) {
                TIMConversationExt conversationExt = new TIMConversationExt(presenter.getConversation());
                TIMMessageExt messageExt = new TIMMessageExt(msg.getMessage());
                messageExt.setTimestamp(System.currentTimeMillis() / 1000);
                conversationExt.importMsg(Collections.singletonList(msg.getMessage()));
                showMessage(msg.getMessage());
                updateConversationLastMessage();
            } else if (customMessage.getType() == CustomMessage.Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP) {
                TIMConversationExt conversationExt = new TIMConversationExt(presenter.getConversation());
                TIMMessageExt messageExt = new TIMMessageExt(msg.getMessage());
                messageExt.setTimestamp(System.currentTimeMillis() / 1000);
                conversationExt.importMsg(Collections.singletonList(msg.getMessage()));
                showMessage(msg.getMessage());
                updateConversationLastMessage();
            }
        }
    }

    /**
     * Opens the system picker for any content type after a fast-click guard; the result arrives as
     * FILE_CODE.
     */
    @Override
    public void sendFile() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);
    }

    @Override
    public void sendPersonalCard() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        selectedCardTypeDialog();
    }

    @Override
    public void sendVideo(String path) {
        Message message = new VideoMessage(path);
        presenter.sendMessage(message.getMessage());
    }

    /**
     * Called while typing; in C2C an online-only typing message is sent, which the peer's screen
     * shows as the inputting title.
     */
    @Override
    public void sending() {
        if (chatType == TIMConversationType.C2C) {
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(message.getMessage());
        }
    }

    /**
     * Restores the saved draft into the input. A draft that is just '@' becomes '@ '; anything
     * else is rebuilt with its spans by recoveryMessage, and a non-null result also opens the
     * keyboard.
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        inputFrame.getEditText().setText("");
        draftStr = TextMessage.getString(draft.getElems(), 15, IMMessageUtil.EMOJI_SHOW_SIZE);

        if (draftStr.toString().trim().equals("@")) {
            draftStr.clear();
            draftStr.append("@ ");
            inputFrame.getText().append(draftStr);
        } else {
            SpannableStringBuilder spanMessage = IMMessageUtil.recoveryMessage(draft.getElems(), false);
            if (spanMessage != null) {
                inputFrame.getEditText().setText(spanMessage);
                showKeys();
            } else {
                inputFrame.getEditText().setText("");
            }
        }

    }

    /**
     * Focus is requested first and the soft keyboard is asked for 200 ms later, after the focus
     * change has been processed.
     */
    private void showKeys() {
        inputFrame.getEditText().setFocusable(true);
        inputFrame.getEditText().setFocusableInTouchMode(true);
        inputFrame.getEditText().requestFocus();
        inputFrame.getEditText().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) (ChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))).showSoftInput(inputFrame.getEditText(), 0);
            }
        }, 200);
    }

    @Override
    public void clearInput() {
        inputFrame.getEditText().setText("");
    }

    @Override
    public void showToast(int stringId) {
        Toast.makeText(this, getString(stringId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRemarkNameUpdate() {
        if (chatType.equals(TIMConversationType.C2C)) initTitle();
    }

    @Override
    public void onConversationDel() {
        finish();
    }

    /**
     * Only groups open the member picker; the chosen members return as
     * REQUEST_SELECT_SIGLE_FRIEND.
     */
    @Override
    public void onSelectedFriend(String identify) {
        if (chatType.equals(TIMConversationType.Group)) {
            // The chosen members come back through onActivityResult.
            AtGroupMemberActivity.newInstance(this, chatConversationId, "atMember", REQUEST_SELECT_SIGLE_FRIEND, null);
        }
    }

    /**
     * Stores the flags, tells the input panel whether the peer is a friend or colleague, and
     * points the more button at service settings, friend profile, stranger profile or group
     * profile; each action ignores fast repeat clicks.
     */
    @Override
    public void showTitleRight(boolean isFriend, boolean isColleague, boolean isHide) {
        isC2CFriend = isFriend;
        this.isColleague = isColleague;
        mTitle.setMoreImgVisibility(isShowMore ? View.VISIBLE : View.GONE);
        if (chatType == TIMConversationType.C2C) {
            inputFrame.setFriend(isFriend || isColleague);
            if (ConversationTools.isServiceProviderServiceNumber(chatConversationId) ||
                    ConversationTools.isPlatformServiceNumber(chatConversationId)) { //服务号跳转到服务号设置
                mTitle.setMoreImgAction(v -> {
                    if (FastClickUtil.isFastClick()) return;
                    ServerImSettingActivity.newInstance(ChatActivity.this, chatConversationId);
                });
            } else if (isFriend) { //好友跳转到好友详情界面
                mTitle.setMoreImgAction(v -> {
                    if (FastClickUtil.isFastClick()) return;
                    OtherUserProfileActivity.newInstance(ChatActivity.this, chatConversationId);
                });
            } else { //非好友跳转到个人资料界面
                mTitle.setMoreImgAction(v -> {
                    if (FastClickUtil.isFastClick()) return;
                    ProfileActivityNew.navToProfile(ChatActivity.this, chatConversationId);
                });
            }
        } else {
            mTitle.setMoreImgAction(v -> {
                if (FastClickUtil.isFastClick()) return;
                GroupProfileActivity.navToProfile(ChatActivity.this, chatConversationId);
            });
        }

    }


    @Override
    public void refreshData() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Server group detail overrides the cached title, count, avatar and company data; the
     * colleague flag is only ever turned on here.
     */
    @Override
    public void groupDetailSuccess(Object data) {
        GroupDetailFromVK groupDetailFromVK = (GroupDetailFromVK) data;
        if (groupDetailFromVK != null && groupDetailFromVK.getMemberList() != null) {
            companyId = TextUtils.isEmpty(groupDetailFromVK.getCompanyId()) ? "" : groupDetailFromVK.getCompanyId();
            companyName = TextUtils.isEmpty(groupDetailFromVK.getCompanyName()) ? "" : groupDetailFromVK.getCompanyName();
            if (!TextUtils.isEmpty(groupDetailFromVK.getGroupType()) && (groupDetailFromVK.getGroupType().equals("company"))) {
                isColleague = true;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            presenter.setColleague(isColleague);
            showTitleRight(isC2CFriend, isColleague, false);

            mTitle.setTitleText(groupDetailFromVK.getGroupName());
            groupMemberNum = groupDetailFromVK.getMemberList().size();
            mTitle.setTitleNum("(" + groupMemberNum + ")");
            avatarUrl = groupDetailFromVK.getFaceurl();
        }
    }

    @Override
    public void groupDetailFailed(Object msg) {

    }

    /**
     * The server profile replaces the local flags. Only a change to true removes the stranger tip:
     * false to true for friend or colleague does, true to true does not.
     */
    @Override
    public void userDetailSuccess(Object data) {
        if (data instanceof ProfileInfo) {
            boolean originIsColleague = isColleague;
            ProfileInfo profileInfo = (ProfileInfo) data;
            isColleague = profileInfo.getIsColleague();
            boolean originIsFriend = isC2CFriend;
            isC2CFriend = profileInfo.getIsFriend();
            //变成好友或同事时，去掉陌生人提示
            if ((isC2CFriend && originIsFriend != isC2CFriend)
                    ||
                    (isColleague && originIsColleague != isColleague)) {
                removeNoFriendTip();
            }
            presenter.setColleague(isColleague);
            showTitleRight(isC2CFriend, isColleague, false);
            friendUuid = profileInfo.getUserId();
            mTitle.setTitleText(TextUtils.isEmpty(profileInfo.getRemark()) ? TextUtils.isEmpty(profileInfo.getUserName()) ? profileInfo.getAliasName() : profileInfo.getUserName() : profileInfo.getRemark());
            avatarUrl = profileInfo.getHeadIconUrl();
        }
    }

    /*
    * 移除消息列表中的陌生人加好友提示
    * */
    private void removeNoFriendTip() {
        // customMessage is reset at the end of each pass and survives only when the loop breaks on
        // a tip, so afterwards it is the first stranger tip or null.
        CustomMessage customMessage = null;
        int count = getReceiveMessageCount();
        for (int i = 0; i < count; i++) {
            Message item = getReceiveMessageByIndex(i);
            if (item instanceof CustomMessage) {
                customMessage = (CustomMessage) item;
                if (customMessage.getType() == CustomMessage.Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP) {
                    break;
                }
            }
            customMessage = null;
        }
        //找到了则删除并刷新
        if (customMessage != null) {
            removeReceiveMessageByMessage(customMessage);
            refreshUI();
        }
    }

    @Override
    public void userDetailFailed(String msg) {
        showToast(msg);
    }

    /**
     * Keeps only companies whose approval status is end_review; none ends with a send-failed
     * toast, one renders the card straight from the bean, several open the company picker, whose
     * row sets the chosen company on the bean first. A null bean or empty list only hides the
     * loading.
     */
    @Override
    public void loginUserDetailSuccess(LoginUserDetailBean loginUserDetailBean) {
        hideLoadingProgress();
        if (loginUserDetailBean != null && loginUserDetailBean.getCompanyStaffApprovals() != null
                && !loginUserDetailBean.getCompanyStaffApprovals().isEmpty()) {
            List<CompanyInfo> companyInfos = new ArrayList<>();
            for (CompanyInfo info : loginUserDetailBean.getCompanyStaffApprovals()) {
                if (info != null && "end_review".equals(info.getApprovalsStatus())) {
                    companyInfos.add(info);
                }
            }
            if (companyInfos.isEmpty()) {
                showToast(R.string.errcode_send_failed);
                return;
            }

            if (companyInfos.size() == 1) {
                functionPersonCard(loginUserDetailBean);
            } else {
                selectedCompanyForGroupDialog(this, companyInfos, loginUserDetailBean, null, SelectedCompanyBusinessType.PERSON_CARD);
            }
        }
    }

    /**
     * Fills the hidden card view from the bean and collects the same values into a string:
     * identity id, avatar URL, name, company, org, job, phone, landline, email, address. Its MD5
     * plus '.png' names the cached image, so an unchanged card reuses its file and any changed
     * field renders the view to a new one; uploadSingleImage then sends it.
     */
    private void functionPersonCard(LoginUserDetailBean loginUserDetailBean) {
        showLoadingProgress();
        try {
            StringBuilder contentStringBuilder = new StringBuilder();
            contentStringBuilder.append("" + (TextUtils.isEmpty(currentUserIdentityId) ? System.currentTimeMillis() : currentUserIdentityId));
            LoginUserDetailBean bean = loginUserDetailBean;
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.getHeadIconUrl()) && !bean.getHeadIconUrl().equals(UserHelper.getUserHeadPhoto()))
                    GlideUtils.loadCircleImg(this, bean.getHeadIconUrl(),
                        ivLoginUserAvatar, R.drawable.head_me, R.drawable.head_me);
                contentStringBuilder.append(TextUtils.isEmpty(bean.getHeadIconUrl()) ? "" : bean.getHeadIconUrl());
                if (!TextUtils.isEmpty(bean.getUserName()) || !TextUtils.isEmpty(bean.getAliasName()) ) tvLoginUserName.setText(TextUtils.isEmpty(bean.getUserName()) ? bean.getAliasName(): bean.getUserName());
                contentStringBuilder.append(TextUtils.isEmpty(tvLoginUserName.getText().toString().trim()) ? "" : tvLoginUserName.getText().toString().trim());
                if(bean.getApprovalsBaseInfoList() != null){
                    ivLoginUserCompanyTag.setVisibility(TextUtils.isEmpty(bean.getApprovalsBaseInfoList().getCompanyId() + "") ? View.GONE : View.VISIBLE);
                    tvLoginUserCompany.setVisibility(TextUtils.isEmpty(bean.getApprovalsBaseInfoList().getCompanyName()) ? View.GONE : View.VISIBLE);
                    tvLoginUserCompany.setText(bean.getApprovalsBaseInfoList().getCompanyName());
                    contentStringBuilder.append(TextUtils.isEmpty(bean.getApprovalsBaseInfoList().getCompanyName()) ? "" : bean.getApprovalsBaseInfoList().getCompanyName());
                    String orgName = bean.getApprovalsBaseInfoList().getOrgName();
                    String posName = bean.getApprovalsBaseInfoList().getJob();
                    String jobName = "";
                    // Org and job are joined with '-': 'Sales' and 'Lead' give 'Sales-Lead', only
                    // 'Lead' gives '-Lead', both empty give '' and hide the row.
                    jobName = TextUtils.isEmpty(orgName) ?  (jobName + "") : (jobName + "" + orgName);
                    jobName = TextUtils.isEmpty(posName) ? (jobName + "") : (jobName + "-" + posName);
                    llJob.setVisibility(TextUtils.isEmpty(jobName) ? View.GONE : View.VISIBLE);
                    tvJob.setText(jobName);
                    contentStringBuilder.append(TextUtils.isEmpty(orgName) ? "" : orgName);
                    contentStringBuilder.append(TextUtils.isEmpty(posName) ? "" : posName);
                    llPhone.setVisibility(TextUtils.isEmpty(bean.getApprovalsBaseInfoList().getPhone()) ? View.GONE : View.VISIBLE);
                    tvPhone.setText(bean.getApprovalsBaseInfoList().getPhone());
                    contentStringBuilder.append(TextUtils.isEmpty(bean.getApprovalsBaseInfoList().getPhone()) ? "" : bean.getApprovalsBaseInfoList().getPhone());
                    llLandLine.setVisibility(TextUtils.isEmpty(bean.getApprovalsBaseInfoList().getTelephone()) ? View.GONE : View.VISIBLE);
                    tvLoadLine.setText(bean.getApprovalsBaseInfoList().getTelephone());
                    contentStringBuilder.append(TextUtils.isEmpty(bean.getApprovalsBaseInfoList().getTelephone()) ? "" : bean.getApprovalsBaseInfoList().getTelephone());
                    llEmail.setVisibility(TextUtils.isEmpty(bean.getApprovalsBaseInfoList().getEmail()) ? View.GONE : View.VISIBLE);
                    tvEmail.setText(bean.getApprovalsBaseInfoList().getEmail());
                    contentStringBuilder.append(TextUtils.isEmpty(bean.getApprovalsBaseInfoList().getEmail()) ? "" : bean.getApprovalsBaseInfoList().getEmail());
                    llAddress.setVisibility(TextUtils.isEmpty(bean.getApprovalsBaseInfoList().getAddress()) ? View.GONE : View.VISIBLE);
                    tvAddress.setText(bean.getApprovalsBaseInfoList().getAddress());
                    contentStringBuilder.append(TextUtils.isEmpty(bean.getApprovalsBaseInfoList().getAddress()) ? "" : bean.getApprovalsBaseInfoList().getAddress());
                }
            }
            String fileName = contentStringBuilder.toString();
            if (TextUtils.isEmpty(fileName)) {
                fileName = "personal_card_" + System.currentTimeMillis();
            }
            String md5FileName = MD5Util.encryptToStr(fileName);
            fileName = (TextUtils.isEmpty(md5FileName) ? fileName : md5FileName) + ".png";

            if (FileUtil.isCacheFileExist(fileName)) {
                uploadSingleImage(FileUtil.getCacheFilePath(fileName));
            } else {
                ViewUtil.saveView(this, rlUserCard, FileUtil.getCacheFilePath(fileName));
                uploadSingleImage(FileUtil.getCacheFilePath(fileName));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.str_chat_personal_card_send_failed));
        }

        // Runs after the try block, so the loading shown at the start is hidden on success and on
        // failure.
        hideLoadingProgress();
    }

    /**
     * Falls back to the card as filled by initPersonCardView, cached under 'personal_card_' plus
     * the identity id and '.png', so it is rendered once and reused.
     */
    @Override
    public void loginUserDetailFailed(String msg) {
        hideLoadingProgress();
        try {
            String fileName;
            if (TextUtils.isEmpty(currentUserIdentityId)) {
                fileName = "personal_card_" + System.currentTimeMillis() + ".png";
            } else {
                fileName = "personal_card_" + currentUserIdentityId + ".png";
            }

            if (FileUtil.isCacheFileExist(fileName)) {
                uploadSingleImage(FileUtil.getCacheFilePath(fileName));
            } else {
                ViewUtil.saveView(this, rlUserCard, FileUtil.getCacheFilePath(fileName));
                uploadSingleImage(FileUtil.getCacheFilePath(fileName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the setting on first use, stores the @ flag as false and pushes the change to this
     * chat's entry in the conversation list.
     */
    @Override
    public void clearAtMessage() {
        if (conversationSetting == null) {
            conversationSetting = new ConversationSetting();
            conversationSetting.setDialogueId(chatConversationId);
            conversationSetting.setUuid(UserHelper.getUserId());
        }
        conversationSetting.setAt(false);
        ConversationSettingUtil.insertOrUpdate(conversationSetting);
        Conversation conversation = IMConversationChatManager.getInstance().getConversationByIdentifyId(chatConversationId);
        if (conversation instanceof NomalConversation) {
            IMConversationChatManager.getInstance().updateSingleConversation(conversation);
        }
    }

    /**
     * Group titles also update the member count used by the group red packet screen; C2C titles
     * hide the count.
     */
    @Override
    public void updateTitle(String title, int num) {
        if (chatType == TIMConversationType.C2C) {
            mTitle.setTitleText(title);
            mTitle.setTitleNumGone();
        } else if (chatType == TIMConversationType.Group) {
            mTitle.setTitleText(title);
            groupMemberNum = num;
            mTitle.setTitleNum("(" + groupMemberNum + ")");
        }
    }

    /**
     * Turning the speaker off also switches the audio mode to communication; with no AudioManager
     * a failure toast is shown.
     */
    public void setSpeakerphoneOn(boolean on) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            if (on) {
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setSpeakerphoneOn(false);// 关闭扬声器
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } else showToast(R.string.change_voice_failed);
    }


    /**
     * A single shared company is used for forwarding directly; otherwise the user picks one in the
     * company sheet.
     */
    @Override
    public void queryC2CIntersectCompanySuccess(List<CompanyInfo> companyInfoList, Message message) {
        hideLoadingProgress();
        if (companyInfoList.size() == 1) {
            transmitMessageFunction(companyInfoList.get(0).getCompanyId(), companyInfoList.get(0).getCompanyName(), message);
        } else {
            selectedCompanyForGroupDialog(this, companyInfoList, null, message, SelectedCompanyBusinessType.TRANSMIT);
        }

    }

    @Override
    public void queryC2CIntersectCompanyFailed(String info) {
        hideLoadingProgress();
        showToast(info);
    }

    @Override
    public void OnChatItemLongClick(int position) {
        longClickItemPosition = position;
    }

    /**
     * Builds the menu for the row recorded by OnChatItemLongClick; each item's group id carries
     * that position to onContextItemSelected. Revoked rows and system-style custom messages get no
     * menu, copy and save are hidden in colleague chats, red packets cannot be resent or revoked,
     * and delete is added for every row that gets a menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Message existingMsg = getDisplayMessageByIndex(longClickItemPosition);
        boolean isRedPacket = false;
        if (existingMsg == null || existingMsg.getMessage() == null ||
                existingMsg.getMessage().status() == TIMMessageStatus.HasRevoked) {
            return;
        }

        if (existingMsg instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) existingMsg;
            if (customMessage.getType() == CustomMessage.Type.TYPE_MODIFY_BASE_INFO
                    || customMessage.getType() == CustomMessage.Type.TYPE_CREATE_GORUP
                    || customMessage.getType() == CustomMessage.Type.TYPE_ADD_FRIEND_AGREE
                    || customMessage.getType() == CustomMessage.Type.TYPE_DEL_GROUP_MEMBER
                    || customMessage.getType() == CustomMessage.Type.TYPE_MODIFY_APP_JOIN_OPTION
                    || customMessage.getType() == CustomMessage.Type.TYPE_INVITATION_MEMBER_NEED_PERMISSION
                    || customMessage.getType() == CustomMessage.Type.TYPE_INVITATION_MEMBER_SUCCESS
                    || customMessage.getType() == CustomMessage.Type.TYPE_QUIT_GROUP
                    || customMessage.getType() == CustomMessage.Type.TYPE_QR_CODE_IN_GROUP
                    || customMessage.getType() == CustomMessage.Type.TYPE_FEED_BACK_REPORT
                    || customMessage.getType() == CustomMessage.Type.TYPE_SEND_MESSAGE_STRANGER_TIP
                    || customMessage.getType() == CustomMessage.Type.TYPE_GROUP_OWNER_TRANSFER_MESSAGE
                    || customMessage.getType() == CustomMessage.Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP
                    || customMessage.getType() == CustomMessage.Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE) {
                return;
            }

            if (customMessage.getType() == CustomMessage.Type.TYPE_RED_PACKET_MESSAGE) {
                isRedPacket = true;
            }
        }

        if (existingMsg instanceof TextMessage
                || (existingMsg instanceof CustomMessage
                && ((CustomMessage) existingMsg).getType() == CustomMessage.Type.TYPE_AT_FRIEND)) {
            if (!isColleague) { //NOTE: 同事会话不允许复制
                menu.add(longClickItemPosition, ITEM_TYPE_COPY, 0, R.string.im_copy_message);
            }
        }
        if (existingMsg instanceof TextMessage
                || existingMsg instanceof UGCMessage
                || existingMsg instanceof ImageMessage
                || (existingMsg instanceof CustomMessage
                && ((CustomMessage) existingMsg).getType() == CustomMessage.Type.TYPE_SERVICE_IM_IMG_MESSAGE)) {
            menu.add(longClickItemPosition, ITEM_TYPE_SEND_TO_FRIEND, 0, R.string.im_send_message_to_friends);
        }
        if (existingMsg instanceof VoiceMessage && existingMsg.getMessage().status() == TIMMessageStatus.SendSucc) {
            // The label depends on a per-user stored flag that defaults to true.
            String text = SPManager.getInstance().getBoolean(IMMessageUtil.VOICE_MESSAGE_PLAY_MODE + currentUserIdentityId, true) ? getString(R.string.chat_voice_play_mode_speaker) : getString(R.string.chat_voice_play_mode_receiver);
            menu.add(longClickItemPosition, ITEM_TYPE_CHANGE_VOICE_PLAY_MODE, 0, text);
        }
        menu.add(longClickItemPosition, ITEM_TYPE_DEL, 0, getString(R.string.chat_del));

        if (existingMsg.isSendFail()) {           //消息发送失败，可删除重发
            if (!isRedPacket) { //红包消息无法进行 重发
                menu.add(longClickItemPosition, ITEM_TYPE_RESEND, 0, getString(R.string.chat_resend));
            }
        } else {
            if (existingMsg.getMessage().isSelf()) {
                // Revoke is offered for own, successfully sent messages younger than 120 seconds:
                // sent at 1000 s it shows at 1100 s (100) but not at 1121 s (121).
                if (System.currentTimeMillis() / 1000 - existingMsg.getMessage().timestamp() < 2 * 60) {
                    if (existingMsg.getMessage().status() == TIMMessageStatus.SendSucc) {   //消息成功，显示撤回选项
                        if (!isRedPacket) { //红包消息无法进行 撤回
                            menu.add(longClickItemPosition, ITEM_TYPE_REVOKE, 0, R.string.im_recall_message);
                        }
                    }
                }
            }
        }
        if (existingMsg instanceof ImageMessage || existingMsg instanceof ChatFileMessage
                || (existingMsg instanceof CustomMessage
                && ((CustomMessage) existingMsg).getType() == CustomMessage.Type.TYPE_SERVICE_IM_IMG_MESSAGE)) {
            if (!isColleague) { //NOTE: 同事会话不允许保存
                menu.add(longClickItemPosition, ITEM_TYPE_SAVE, 0, getString(R.string.chat_save));
            }
        }

    }

    /**
     * Reads the position from the group id and acts on the display row there; if the message was
     * revoked meanwhile only a toast is shown.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pos = item.getGroupId();
        Message message = getDisplayMessageByIndex(pos);
        if (message == null) return super.onContextItemSelected(item);
        if (message.getMessage().status() == TIMMessageStatus.HasRevoked) {
            showToast(R.string.revoke_success);
            return super.onContextItemSelected(item);
        }
        switch (item.getItemId()) {
            case ITEM_TYPE_DEL:
                delMessage(message, pos);
                break;
            case ITEM_TYPE_RESEND:
                sendAgain(pos);
                break;
            case ITEM_TYPE_SAVE:
                if (requestStorage(this)) {
                    message.save();
                } else {
                    showToast(R.string.open_storage_permissions_tip);
                }
                break;
            case ITEM_TYPE_REVOKE:
                presenter.revokeMessage(message.getMessage());
                break;
            case ITEM_TYPE_COPY:
                if (message instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) message;
                    presenter.copyMessage(this, textMessage.getSummary());
                }
                if(message instanceof CustomMessage){
                    if (((CustomMessage) message).getType() == CustomMessage.Type.TYPE_AT_FRIEND) {
                        presenter.copyMessage(this, message.getSummary());
                    }
                }
                break;
            case ITEM_TYPE_SEND_TO_FRIEND: {
                // Colleague C2C chats first look up companies shared with the peer, by friendUuid
                // when known; the answer arrives in queryC2CIntersectCompanySuccess or Failed.
                if (isColleague && TIMConversationType.C2C.equals(chatType)) {
                    showLoadingProgress();
                    presenter.queryCompanyIntersectInfo(this, TextUtils.isEmpty(friendUuid)
                            ? chatConversationId
                            : friendUuid,
                            message);
                } else {
                    transmitMessageFunction(companyId, companyName, message);
                }

            }
            break;
            case ITEM_TYPE_CHANGE_VOICE_PLAY_MODE:
                // Flips the stored flag and applies the matching speaker route at once.
                boolean speak = SPManager.getInstance().getBoolean(IMMessageUtil.VOICE_MESSAGE_PLAY_MODE + currentUserIdentityId, true);
                if (speak) {
                    showToast(R.string.change_voice_speaker_success);
                    SPManager.getInstance().putBoolean(IMMessageUtil.VOICE_MESSAGE_PLAY_MODE + currentUserIdentityId, false);
                    setSpeakerphoneOn(true);
                } else {
                    showToast(R.string.change_voice_receiver_success);
                    SPManager.getInstance().putBoolean(IMMessageUtil.VOICE_MESSAGE_PLAY_MODE + currentUserIdentityId, true);
                    setSpeakerphoneOn(false);
                }
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Media and files need storage permission before forwarding; without it only a toast is shown.
     * Company id and name are passed only in colleague chats, otherwise empty with sending to
     * anyone allowed. The forwarding screen reports back as REQUEST_CODE_SEND_MESSAGE.
     */
    private void transmitMessageFunction(String companyId, String companyName, Message message) {

        if (message instanceof ImageMessage || message instanceof UGCMessage || message instanceof ChatFileMessage || message instanceof CustomMessage && ((CustomMessage) message).getType() == CustomMessage.Type.TYPE_SERVICE_IM_IMG_MESSAGE) {
            if (requestStorage(this)) {
                IMMessageUtil.transmitMessage(this, !isColleague, !isColleague ? "" : companyId, !isColleague ? "" : companyName, message, REQUEST_CODE_SEND_MESSAGE);
            } else {
                showToast(R.string.open_storage_permissions_tip);
                return;
            }

        } else {
            IMMessageUtil.transmitMessage(this, !isColleague, !isColleague ? "" : companyId, !isColleague ? "" : companyName, message, REQUEST_CODE_SEND_MESSAGE);
        }
    }

    /**
     * Removes the message from IM storage, then the working row at pos; pos is a display index,
     * which equals the working index because both lists were equal after the last refreshUI.
     */
    private void delMessage(Message message, int pos) {
        if (message != null) {
            message.remove();
        }

        removeReceiveMessageByIndex(pos);
        refreshUI();
        updateConversationLastMessage();

    }

    /**
     * Keeps the conversation list's preview in step with the new last row, which is null once the
     * list is empty.
     */
    private void updateConversationLastMessage() {
        Conversation conversation = IMConversationChatManager.getInstance().getConversationByIdentifyId(chatConversationId);
        if (conversation == null || !(conversation instanceof NomalConversation)) {
            return;
        }
        ((NomalConversation) conversation).setLastMessage(getReceiveLastMessage());//更新会话的最近一条消息
    }

    /**
     * Returns true when storage is granted; otherwise starts a request with code 10001 and returns
     * false, so the caller stops and the user repeats the action after granting.
     */
    private boolean requestStorage(Activity activity) {
        if (!PermissionManager.getInstance().checkPermissions(
                activity,
                PermissionManager.STORAGE_PERMISSIONS)) {
            PermissionManager.getInstance().requestDevicesPermissions(
                    activity,
                    PermissionManager.STORAGE_PERMISSIONS,
                    10001);
            return false;
        }
        return true;
    }

    private boolean afterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /*
     * REQUEST_IMAGE_PICKER
     * 请求标识
    */
    private static final int REQUEST_IMAGE_PICKER = 101;
    /**
     * Request codes for startActivityForResult, each matched in onActivityResult.
     */
    private static final int REQUEST_TAKE_CAMERA = 102;
    private static final int REQUEST_IMAGE_VIDEO_PICKER = 103;
    private static final int REQUEST_SELECT_SIGLE_FRIEND = 112;
    private static final int REQUEST_CODE_SEND_MESSAGE = 1121;
    private static final int VIDEO_RECORD = 500;
    private static final int IMAGE_PREVIEW = 400;
    private static final int FILE_CODE = 300;
    private static final int IMAGE_STORE = 200;

    /**
     * Context menu item ids; the row position travels separately as the item's group id.
     */
    private static final int ITEM_TYPE_DEL = 1;
    private static final int ITEM_TYPE_RESEND = 2;
    private static final int ITEM_TYPE_SAVE = 3;
    private static final int ITEM_TYPE_REVOKE = 4;
    private static final int ITEM_TYPE_COPY = 5;
    private static final int ITEM_TYPE_SEND_TO_FRIEND = 6;
    private static final int ITEM_TYPE_CHANGE_VOICE_PLAY_MODE = 7;


    /**
     * Result the forwarding screen may return for a failed send; only REQUEST_CODE_SEND_MESSAGE
     * reacts to it.
     */
    public static final int RESULT_CODE_FAIL = 3;


    /**
     * Dispatches RESULT_OK results for previews, camera, picker, files, @ member choice and
     * forwarding; RESULT_CODE_FAIL only reports a failed forward. Both forward outcomes clear
     * TransmitMessageActivity's stored message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_PREVIEW:
                    if (data != null) {
                        boolean isOri = data.getBooleanExtra("isOri", false);
                        String path = data.getStringExtra("path");
                        if (path == null) {
                            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        File file = new File(path);
                        if (file.exists()) {

                            // 获取图片的宽和高
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            // A file counts as unreadable only when it is empty and has no
                            // decodable width; decoding bounds reads the size without loading
                            // pixels.
                            if (file.length() == 0 && options.outWidth == 0) {
                                Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                            } else {
                                // 限制上传图片的大小不超过10M
                                if (file.length() > 1024 * 1024 * 10) {
                                    Toast.makeText(this, getString(R.string.chat_image_too_large), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Reached only for images up to 1024 * 1024 * 10 = 10,485,760
                                    // bytes.
                                    Message message = new ImageMessage(this, path, isOri);
                                    presenter.sendMessage(message.getMessage());
                                }

                            }
                        } else {
                            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                    if (mTempFile != null) {
                        showImagePreview(mTempFile.getAbsolutePath());
                    }
                    break;
                case REQUEST_SELECT_SIGLE_FRIEND:
                    List<GroupMemberProfileInfo> selectedFriendsList = data.getParcelableArrayListExtra("key_select_user");
                    boolean selectedAll = data.getBooleanExtra("Selected_All", false);
                    if (selectedFriendsList == null || selectedFriendsList.size() == 0) {
                        return;
                    }
                    // Choosing all inserts one span carrying KEY_ALL_MEMBER, which sendText
                    // expands; otherwise one span per member, the first with a null prefix and the
                    // rest with '@'.
                    if (selectedAll) {
                        inputFrame.getEditText().addAtSpan(null, "ALL", KEY_ALL_MEMBER);
                    } else {
                        GroupMemberProfileInfo selectedFriendInfo = null;
                        for (int i = 0; i < selectedFriendsList.size(); i++) {
                            selectedFriendInfo = selectedFriendsList.get(i);
                            inputFrame.getEditText().addAtSpan(i == 0 ? null : "@", selectedFriendInfo.getAliasName(), selectedFriendInfo.getMemberAccount());
                        }
                    }
                    showKeys();
                    break;
                //自定义相机回调
                case REQUEST_TAKE_CAMERA:
                    if (data == null) {
                        return;
                    }
                    final String imageFilePath = data.getStringExtra("intent_extra_image_path");
                    String videoFilePath = data.getStringExtra("intent_extra_video_path");
                    long videoTime = data.getLongExtra("intent_extra_video_time", 0);
                    // A recorded clip needs a path and a nonzero duration, and its image path
                    // serves as the cover; anything else is sent as a photo.
                    if (!TextUtils.isEmpty(videoFilePath) && videoTime != 0) {
                        Message videoMessage = new UGCMessage(videoFilePath, imageFilePath, videoTime);
                        presenter.sendMessage(videoMessage.getMessage());
                    } else {
                        uploadSingleImage(imageFilePath);
                    }
                    break;
                case REQUEST_IMAGE_VIDEO_PICKER:
                    List<String> images = Matisse.obtainPathResult(data);
                    selectImageVideo(images);
                    break;
                case FILE_CODE:
                    // The content URI is resolved to a file path; videos are refused, images go as
                    // image messages and everything else to sendFile.
                    String[] fileUrlArr = data.getData() == null ? null : new String[]{FileUtil.getFilePath(this, data.getData())};
                    if (fileUrlArr == null || fileUrlArr.length == 0) {
                        return;
                    }
                    if (FileUtil.isVideoFile(fileUrlArr[0])) {
                        Toast.makeText(this, R.string.im_send_fail_not_support_file_type, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (FileUtil.isImageFile(fileUrlArr[0])) {
                        uploadSingleImage(fileUrlArr[0]);
                        return;
                    }
                    sendFile(fileUrlArr[0]);
                    break;
                case REQUEST_CODE_SEND_MESSAGE:
                    Toast.makeText(getApplicationContext(), R.string.im_message_already_send, Toast.LENGTH_SHORT).show();
                    TransmitMessageActivity.setTransmitMessage(null);
                    break;
                default:
                    Logger.t(TAG).i("onActivityResult 回调结束");
                    break;
            }
        } else if (resultCode == RESULT_CODE_FAIL) {
            if (requestCode == REQUEST_CODE_SEND_MESSAGE) {
                Toast.makeText(getApplicationContext(), R.string.errcode_send_failed, Toast.LENGTH_SHORT).show();
                TransmitMessageActivity.setTransmitMessage(null);
            }
        }
    }

    private void showImagePreview(String path) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, IMAGE_PREVIEW);
    }

    private void sendFile(String path) {
        if (path == null) {
            Toast.makeText(this, R.string.chat_file_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);
        String fileName = file.getName();
        // Extension from the last dot, lowercased; without a dot the whole name is checked.
        // Matching with contains accepts '.xlsx' and '.docx' as well as '.xls' and '.doc'.
        String fileType = fileName.substring(fileName.lastIndexOf(".") == -1 ? 0 : fileName.lastIndexOf(".")).toLowerCase();
        if (fileType.contains("xls") || fileType.contains("pdf") || fileType.contains("ppt") || fileType.contains("doc")) {
            if (file.exists()) {
                // 25 MB limit: 1024 * 1024 * 25 = 26,214,400 bytes.
                if (file.length() > 1024 * 1024 * 25) {
                    Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                } else {
                    Message message = new ChatFileMessage(path);
                    presenter.sendMessage(message.getMessage());
                }

            } else {
                Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.im_send_fail_not_support_file_type, Toast.LENGTH_SHORT).show();
        }

    }

    /*
     * openImagePicker
     * 打开相册选择照片（不含GIF）
     */
    private void openImagePicker() {
        // Images only, GIF removed, up to 9 at once, no original option; the paths come back as
        // REQUEST_IMAGE_VIDEO_PICKER.
        Matisse matisse = Matisse.from(ChatActivity.this);
        Set<MimeType> mimeTypes = MimeType.ofImage();
        mimeTypes.remove(MimeType.GIF);
        SelectionCreator creator = matisse.choose(mimeTypes, false);
        creator.showSingleMediaType(true);
        creator.theme(R.style.Matisse_Dracula);
        creator.countable(false);
        creator.maxSelectable(9);
        creator.originalEnable(false);
        creator.imageEngine(new GlideEngine());
        creator.forResult(1, REQUEST_IMAGE_VIDEO_PICKER);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each branch re-checks the permission set instead of reading grantResults, then continues
        // the action or shows why it stopped.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_GET_SDCARD_PERMISSION) {
            if (PermissionManager.getInstance().checkPermissions(getApplicationContext(),
                    PermissionManager.STORAGE_PERMISSIONS)) {
                openImagePicker();
            } else {
                showToast(R.string.open_storage_permissions_tip);
            }
        } else if (requestCode == REQUEST_GET_CUSTOM_CAMERA_PERMISSION) {
            if (PermissionManager.getInstance().checkPermissions(getApplicationContext(),
                    PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
                CameraActivity.newInstance(this, 1, 15, REQUEST_TAKE_CAMERA);
            } else {
                showToast(R.string.open_only_camera_permissions_tip);
            }
        } else if (requestCode == REQUEST_GET_CUSTOM_RECORD_AUDIO_PERMISSION) {
            if (PermissionManager.getInstance().checkPermissions(getApplicationContext(),
                    PermissionManager.SINGLE_AUDIO_PERMISSIONS)) {
                inputFrame.updateVoiceView(ChatInputNew.InputMode.VOICE);
            } else {
                showToast(R.string.open_voice_permissions_tip);
            }
        }
    }

    /*
     * openNotifySetPositioningPermissionsDialog
     * 当权限请求失败后，用户手动到设置页面打开权限
     */
    private void openNotifySetPositioningPermissionsDialog(final Activity activity, String permissionTitle) {

        NotifySetPositioningDialog dialog = new NotifySetPositioningDialog(activity, R.style.image_notify_positioning_dialog_style,
                new NotifySetPositioningDialog.OnClickSettingPermissionsListener() {
                    @Override
                    public void onClickSettingPermissions() {
                        PermissionManager.toSettingPermission(activity);
                    }
                });
        dialog.setNoticeContent(permissionTitle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void uploadImage(List<String> images) {
        for (String file : images) {
            uploadSingleImage(file);
        }
    }

    /**
     * Skips null, missing, or empty undecodable files without a message, refuses images over
     * 10,485,760 bytes with a toast, and sends the rest as image messages with the original flag
     * off.
     */
    private void uploadSingleImage(String file) {
        if (file == null) {
            return;
        }
        File image = new File(file);
        if (!image.exists()) {
            return;
        }
        // 获取图片的宽和高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        if (image.length() == 0 && options.outWidth == 0) {
            return;
        }
        // 限制上传图片的大小不超过10M
        if (image.length() > 1024 * 1024 * 10) {
            Toast.makeText(this, getString(R.string.chat_image_too_large), Toast.LENGTH_SHORT).show();
        } else {
            Message message = new ImageMessage(this, file, false);
            presenter.sendMessage(message.getMessage());
        }
    }

    /**
     * Each picked path is handled on its own: videos are refused with a toast, images go to
     * uploadSingleImage.
     */
    private void selectImageVideo(List<String> images) {
        int size = images == null ? 0 : images.size();
        if (size == 0) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            final String path = images.get(i);
            if (FileUtil.isVideoFile(path)) {
                //视频暂不支持发送
                Toast.makeText(this, R.string.im_send_fail_not_support_file_type, Toast.LENGTH_SHORT).show();
            } else {
                uploadSingleImage(path);
            }
        }
    }

    /**
     * Guards receiveMessageList, while DISPLAY_MESSAGE_LIST_LOCK guards displayMessageList; where
     * both are taken, in updateReceiveMessage2DisplayList, the display lock comes first.
     */
    private final Object MESSAGE_LIST_LOCK = new Object();
    private final Object DISPLAY_MESSAGE_LIST_LOCK = new Object();

    /**
     * Copies the working list into the display list and hands it to the adapter; a structural
     * change to the working list must be followed by this for rows and display indices to match.
     */
    private void refreshUI() {
        updateReceiveMessage2DisplayList();
        adapter.updateMessageList(displayMessageList);
    }

    /**
     * true rebuilds the snapshot; false only redraws from the current one, which is enough when
     * message objects changed in place.
     */
    private void refreshUI(boolean sendFail) {
        if (sendFail) {
            refreshUI();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only actionType 13 recreates the presenter and reloads history; other YCEvents are left to
     * onMainPageEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImLoginSuccess(YCEvent event) {
        if(event == null){
            return;
        }
        if(event.actionType != 13){
            return;
        }
        if (presenter != null) {
            presenter.stop();
        }
        presenter = new ChatPresenter(this, chatConversationId, chatType);
        presenter.start();
        presenter.getMessageFromIm(false, null);
    }

    /**
     * A tap on a failed row's error icon asks for confirmation before sendAgain runs for that
     * position.
     */
    @Override
    public void onClickListener(final int position) {
        this.showDefaultTitleDialog(
                getString(R.string.im_notice_again_send_msg),
                "",
                true,
                getString(R.string.cancel),
                getString(R.string.im_again_send_msg),
                null,
                v -> sendAgain(position)
        );
    }

    /**
     * Copies the failed message, deletes the original and sends the copy by the conversation's
     * route: service text over HTTP, strangers through the quota check, everyone else through the
     * presenter. A local message tagged -101 also deletes the row that follows it.
     */
    private void sendAgain(int position) {
        if (getDisplayMessageCount() <= 0 || position < 0) {
            return;
        }
        Message message = getDisplayMessageByIndex(position);
        if (message == null) {
            return;
        }
        Message messageNew = IMMessageUtil.copyMessage(this, message);
        if (messageNew == null || messageNew.getMessage() == null) {
            return;
        }
        delMessage(message, position);
        if (chatType.equals(TIMConversationType.C2C)) {
            if (chatConversationId.contains("service-im-")) { //服务消息只重发纯文本
                if (messageNew instanceof TextMessage) {
                    sedMessageToService(messageNew.getSummary().toString(), chatConversationId);
                }
            } else if (!isC2CFriend && !isColleague) { //如果不是好友且非同事
                // For a local message tagged -101, the row that was next (the stranger-limit tip)
                // moves into position after the first delete, so it is deleted too. Because
                // refreshUI reran, the working and display indices still match.
                if (new TIMMessageExt(message.getMessage()).getCustomInt() == -101) {
                    delMessage(getReceiveMessageByIndex(position), position);
                }
                sendMessageToStranger(messageNew);
            } else {
                //之前未发送给陌生人的本地消息，删除其后的提示消息
                if (new TIMMessageExt(message.getMessage()).getCustomInt() == -101) {
                    delMessage(getReceiveMessageByIndex(position), position);
                }
                presenter.sendMessage(messageNew.getMessage());
            }
        } else if (chatType.equals(TIMConversationType.Group)) {
            presenter.sendMessage(messageNew.getMessage());
        }
    }

    /*
     * 名片消息发送类型选择
     */
    protected void selectedCardTypeDialog() {

        // Bottom sheet with own card, friend's card and cancel. Own card needs a company id and
        // storage permission, then asks for login user details, answered in loginUserDetailSuccess
        // or Failed; friend's card opens the share screen with this chat's type, avatar and title.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_selected_person_card, null);
        TextView myCardTv = (TextView) dialogView.findViewById(R.id.card_type_my_tv);
        TextView friendCardTv = (TextView) dialogView.findViewById(R.id.card_type_friend_tv);
        TextView cancelTv = (TextView) dialogView.findViewById(R.id.cancel_tv);
        builder.setContentView(dialogView)
                .setWidthPercentage(1.0f)
                .setWindowGravity(Gravity.BOTTOM)
                .setDialogCancelable(false);
        selectedPersonalCardDialog = builder.create();

        myCardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPersonalCardDialog != null && selectedPersonalCardDialog.isShowing()) {
                    selectedPersonalCardDialog.dismiss();
                }
                if (TextUtils.isEmpty(UserHelper.getCompanyId())) { //没有企业信息，提示去认证
                    displayEnterpriseCertification();
                    return;
                }

                if (!requestStorage(ChatActivity.this)) {
                    showToast(R.string.open_storage_permissions_tip);
                    return;
                }

                try {
                    showLoadingProgress();
                    presenter.getLoginUserDetail();
                } catch (Exception e) {
                    hideLoadingProgress();
                    e.printStackTrace();
                    showToast(getString(R.string.str_chat_personal_card_send_failed));
                }
            }
        });

        friendCardTv.setOnClickListener(v -> {
            if (selectedPersonalCardDialog != null && selectedPersonalCardDialog.isShowing()) {
                selectedPersonalCardDialog.dismiss();
            }
            SharePersonCardMessageActivity.navToSharePersonCardMessageActivity(this, chatConversationId,
                    TIMConversationType.Group == chatType ? "Group" : "C2C", avatarUrl, mTitle.getTitleText());
        });

        cancelTv.setOnClickListener(v -> {
            if (selectedPersonalCardDialog != null && selectedPersonalCardDialog.isShowing()) {
                selectedPersonalCardDialog.cancel();
            }
        });
        selectedPersonalCardDialog.show();
    }

    protected CustomDialog selectedPersonalCardDialog;

    /**
     * Dialog with an optional leave message; confirm passes it trimmed to addFriend, and the input
     * panel is collapsed before the dialog shows.
     */
    private void showAddFriendDialog(final String chatConversationId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setDialogCancelable(true);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_stronger_add_friend, null);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) dialogView.findViewById(R.id.content_tv);
        EditText leavingMessageEt = (EditText) dialogView.findViewById(R.id.et_leaving_message);
        titleTv.setText(R.string.im_add_friend_dialog_title);
        contentTv.setText(R.string.im_add_friend_dialog_content);
        TextView sendTv = (TextView) dialogView.findViewById(R.id.tv_send);
        sendTv.setText(R.string.yc_confirm);
        dialogView.findViewById(R.id.un_certified_settled_line);
        TextView cancelTv = (TextView) dialogView.findViewById(R.id.tv_cancel);
        cancelTv.setText(R.string.cancel);
        builder.setContentView(dialogView);
        addFriendDialog = builder.create();

        sendTv.setBackgroundResource(R.drawable.item_bg_default_for_right_bottom_corners);
        sendTv.setOnClickListener(v -> {
            //消失
            if (addFriendDialog != null && addFriendDialog.isShowing()) {
                addFriendDialog.dismiss();
            }
            addFriend(chatConversationId,
                    TextUtils.isEmpty(leavingMessageEt.getText().toString().trim()) ? "" : leavingMessageEt.getText().toString().trim());
        });

        cancelTv.setOnClickListener(v -> {
            if (addFriendDialog != null && addFriendDialog.isShowing()) {
                addFriendDialog.dismiss();
            }
        });

        //关闭键盘
        inputFrame.setInputMode(ChatInputNew.InputMode.NONE);
        addFriendDialog.show();
    }

    protected CustomDialog addFriendDialog;

    /**
     * Three outcomes: the peer accepts anyone, so this becomes a friend chat; the peer is already
     * a friend, so a custom and a system inform message are also sent; or a request was sent. In
     * both friend cases isC2CFriend is set before the history reload, so isStranger() is false and
     * no stranger tip is added.
     */
    private void addFriend(String id, String alias) {
        VKFriendShipManager.getInstance().addFriend(id, alias,
                AddFriendBean.class,
                new HttpManager.HttpCallback<AddFriendBean>() {
                    @Override
                    public void onSuccess(ResponseModel<AddFriendBean> response) {
                        if (response.isSuccess()) {
                            Logger.e("addFriend-Success：" + response.getBody());
                            AddFriendBean addFriendBean = response.getBody();
                            if (addFriendBean != null) {
                                //判断是否允许任何人添加好友。
                                if (addFriendBean.isIsAllowAny()) {
                                    //对方允许任何人加好友，1.提示已添加好友, 2.更换为好友聊天
                                    Toast.makeText(ChatActivity.this,
                                            ChatActivity.this.getResources().getString(R.string.add_friend_added)
                                            , Toast.LENGTH_SHORT).show();
                                    isC2CFriend = true;
                                    //刷新UI
                                    presenter.getMessageFromIm(false, null);
                                } else {
                                    if (addFriendBean.isIsFriend()) {
                                        //1.提示已添加好友, 2.更换为好友聊天
                                        Toast.makeText(ChatActivity.this,
                                                ChatActivity.this.getResources().getString(R.string.add_friend_added)
                                                , Toast.LENGTH_SHORT).show();

                                        //发送添加好友消息
                                        ConversationTools.sendCustomMessage(chatConversationId, TextUtils.isEmpty(mTitle.getTitleText()) ? "" : mTitle.getTitleText());
                                        //发送系统通知消息
                                        ConversationTools.sendTextMessageToSystemInform(ChatActivity.this,
                                                TextUtils.isEmpty(mTitle.getTitleText()) ? "" : mTitle.getTitleText());
                                        isC2CFriend = true;
                                        //刷新UI
                                        presenter.getMessageFromIm(false, null);

                                    } else {
                                        //已发出申请
                                        Toast.makeText(ChatActivity.this,
                                                ChatActivity.this.getResources().getString(R.string.add_friend_succeed)
                                                , Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ChatActivity.this,
                                        R.string.add_friend_error
                                        , Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (!TextUtils.isEmpty(response.getResMessage())) {
                                Toast.makeText(ChatActivity.this, response.getResMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseModel<AddFriendBean> response) {
                        Toast.makeText(ChatActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    CustomDialog packetDialog;

    /**
     * Builds the open dialog, cancelling any open one first. Expired packets hide the open button
     * and place the sender block at 152dp; valid ones show the blessing, use 173dp and wire the
     * open button, except group packets already used up, which get the 152dp layout. isDisplayInfo
     * shows the details link, whose status is EXPIRED, RECEIVED or UNRECEIVED from the flags.
     */
    private void showPacketDialog(
            final String serviceId, boolean isPacketOver, boolean isInvalid, boolean myPacket, boolean isReceived,
            boolean isDisplayInfo, final String userIdentifyId, final String userName, String userHeadUrl,
            final IMMessageUtil.RedPacketType redPacketType, final String blessing,
            final Message message) {

        if (packetDialog != null && packetDialog.isShowing()) {
            packetDialog.cancel();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setDialogCancelable(true);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_red_packet_open, null);

        View userLayout = dialogView.findViewById(R.id.send_packet_user_ll);
        ImageView packetSwitchIv = (ImageView) dialogView.findViewById(R.id.packet_switch_iv);
        ImageView headerIv = (ImageView) dialogView.findViewById(R.id.header_iv);
        TextView packetName = (TextView) dialogView.findViewById(R.id.packet_name_et);
        TextView invalidPacket = (TextView) dialogView.findViewById(R.id.later_invalid_packet_tv);
        View packetDetailLayout = dialogView.findViewById(R.id.packet_detail_ll);
        TextView packetDetail = (TextView) dialogView.findViewById(R.id.packet_detail_tv);
        ImageView close = (ImageView) dialogView.findViewById(R.id.packet_dialog_close_iv);

        GlideUtils.loadCircleImg(
                this,
                userHeadUrl,
                headerIv,
                R.drawable.head_other,
                R.drawable.head_other);

        packetName.setText(String.format(getString(R.string.str_packet_name), (TextUtils.isEmpty(userName) ? "" : userName)));


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        packetDetailLayout.setVisibility(isDisplayInfo ? View.VISIBLE : View.GONE);

        if (isInvalid) { //红包已过期
            invalidPacket.setText(getString(R.string.str_invalid_packet));
            packetSwitchIv.setVisibility(View.GONE);
            lp.topMargin = ScreenUtils.dp2px(this, 152);
            userLayout.setLayoutParams(lp);
        } else {
            invalidPacket.setText(TextUtils.isEmpty(blessing) ? getString(R.string.str_default_blessing) : blessing);
            packetSwitchIv.setVisibility(View.VISIBLE);
            lp.topMargin = ScreenUtils.dp2px(this, 173);
            userLayout.setLayoutParams(lp);
            packetSwitchIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }

                    showLoadingProgress();

                    // Success replaces the packet with a RECEIVED copy and opens its details;
                    // failure with the grab-over code opens details as OVER; any other result only
                    // closes the dialog.
                    YCPayHelper.go2GrabRedPacket(ChatActivity.this, serviceId, null, new OnRedPacketListener() {
                        @Override
                        public void onOpenSuccessResult(boolean isSuccess, String code, String msg) {
                            hideLoadingProgress();
                            Logger.t(TAG).e("开红包结果 onOpenSuccessResult isSuccess: " + isSuccess + " ,code: " + code + " ,msg: " + msg);
                            if (packetDialog != null && packetDialog.isShowing()) {
                                packetDialog.dismiss();
                            }

                            if (isSuccess) {    //领取成功

                                //更新红包状态，刷新红包消息状态
                                CustomMessage receivedMessage = MessageFactory.copyRedPacketMessage(message);
                                TIMMessage oldMessage = message.getMessage();
                                TIMMessage substitute = receivedMessage.getMessage();
                                int index = indexOfReceiveMessage(oldMessage);
                                // The copy is imported only when the old message was removed from
                                // storage, so the conversation does not hold both.
                                boolean result = oldMessage.remove();
                                if (result) {
                                    List<TIMMessage> replace = new ArrayList(1);
                                    replace.add(substitute);
                                    new TIMConversationExt(presenter.getConversation())
                                            .importMsg(replace);
                                    // The copy takes the old message's position in the working
                                    // list, and refreshUI pushes it to the display list.
                                    if (index >= 0) {
                                        receiveMessageList.set(index, receivedMessage);
                                    }
                                    refreshUI();
                                }
                                adapter.notifyDataSetChanged();

                                go2RedPacketDetail(serviceId, receivedMessage.getMessage().getMsgId(), userIdentifyId, userName, null, blessing, redPacketType, IMMessageUtil.RedPacketStatus.RECEIVED);
                            } else {
                                //红包已被领完
                                if (RED_PACKET_GRAB_OVER_CODE.equals(code)) {
                                    go2RedPacketDetail(serviceId, message.getMessage().getMsgId(), userIdentifyId, userName, null, blessing, redPacketType, IMMessageUtil.RedPacketStatus.OVER);
                                }
                            }
                        }

                        @Override
                        public void onPayRedPacketFail(String code) {
                            hideLoadingProgress();
                            Logger.t(TAG).e("开红包结果 onPayRedPacketFail code: " + code);
                            if (packetDialog != null && packetDialog.isShowing()) {
                                packetDialog.dismiss();
                            }
                            showToast(getString(R.string.im_red_package_detail_error));
                        }
                    });


                }
            });
            //群聊中红包已被领完
            if (chatType == TIMConversationType.Group) {
                if (isPacketOver) {
                    invalidPacket.setText(getString(R.string.str_group_open_packet_over));
                    packetSwitchIv.setVisibility(View.GONE);
                    lp.topMargin = ScreenUtils.dp2px(this, 152);
                    userLayout.setLayoutParams(lp);
                }
            }
        }


        packetDetail.setText(getString(R.string.str_group_packet_detail));

        packetDetailLayout.setOnClickListener(v -> {
            //消失
            if (packetDialog != null && packetDialog.isShowing()) {
                packetDialog.dismiss();
            }
            go2RedPacketDetail(serviceId, message.getMessage().getMsgId(), userIdentifyId, userName, userHeadUrl, blessing, redPacketType, isInvalid ? IMMessageUtil.RedPacketStatus.EXPIRED : isReceived ? IMMessageUtil.RedPacketStatus.RECEIVED : IMMessageUtil.RedPacketStatus.UNRECEIVED);
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (packetDialog != null && packetDialog.isShowing()) {
                    packetDialog.dismiss();
                }
            }
        });


        builder.setDialogBgId(R.drawable.bg_dialog_transparent);
        builder.setWidthPercentage(1.0f);
        builder.setContentView(dialogView);
        packetDialog = builder.create();
        packetDialog.setCanceledOnTouchOutside(false);
        packetDialog.show();

    }

    /**
     * Opens the details screen for this conversation, with chat type 'C2C' or 'GROUP'.
     */
    final void go2RedPacketDetail(
            String redPacketId, String messageId, String userIdentifyId, String userName, String userHeadUrl, String blessing,
            IMMessageUtil.RedPacketType redPacketType, IMMessageUtil.RedPacketStatus redPacketStatus) {
        OpenPacketResultActivity.navToRedPacketDetail(this, redPacketId, messageId, chatConversationId, userIdentifyId, userName, userHeadUrl, blessing, redPacketType, redPacketStatus,
                chatType == TIMConversationType.C2C ? "C2C" : "GROUP");

    }


    /**
     * Valid packet: in C2C the sender goes to details and the other side sees the open dialog; in
     * groups a packet the user already took is marked RECEIVED and opens details, otherwise the
     * dialog shows, with the details link only for the sender.
     */
    private void redPacketValidProcess(
            Message message, boolean isReceived, String redPacketId, String userIdentifyId, String userName,
            String userHeadUrl, String blessing, IMMessageUtil.RedPacketType redPacketType) { //红包有效
        boolean myPacket = message.getMessage().isSelf();

        if (chatType == TIMConversationType.C2C) {
            if (myPacket) { // 自己发出的红包直接进入详情
                go2RedPacketDetail(redPacketId, message.getMessage().getMsgId(), userIdentifyId, userName, userHeadUrl, blessing, redPacketType, IMMessageUtil.RedPacketStatus.UNRECEIVED);

            } else {    //不是自己的
                showPacketDialog(redPacketId, false, false, myPacket, false, false, userIdentifyId, userName, userHeadUrl, redPacketType, blessing, message);
            }

        } else if (chatType == TIMConversationType.Group) {
            if (isReceived) {
                new TIMMessageExt(message.getMessage()).setCustomInt(IMMessageUtil.RedPacketStatus.RECEIVED.getStatusCode());
                adapter.notifyDataSetChanged();
                go2RedPacketDetail(redPacketId, message.getMessage().getMsgId(), userIdentifyId, userName, userHeadUrl, blessing, redPacketType, IMMessageUtil.RedPacketStatus.RECEIVED);
            } else {
                showPacketDialog(redPacketId, false, false, myPacket, false, myPacket, userIdentifyId, userName, userHeadUrl, redPacketType, blessing, message);
            }
        }
    }

    /**
     * Finished packet: in C2C the sender's row is marked OVER and the other side's RECEIVED before
     * details open; in groups the server's received flag chooses between RECEIVED with details and
     * OVER with the dialog.
     */
    private void redPacketFinishedProcess(
            Message message, boolean isReceived, String redPacketId, String userIdentifyId, String userName,
            String userHeadUrl, String blessing, IMMessageUtil.RedPacketType redPacketType) { //红包已领完
        boolean myPacket = message.getMessage().isSelf();

        TIMMessageExt ext = new TIMMessageExt(message.getMessage());
        if (chatType == TIMConversationType.C2C) {
            IMMessageUtil.RedPacketStatus status = myPacket ? IMMessageUtil.RedPacketStatus.OVER : IMMessageUtil.RedPacketStatus.RECEIVED;
            ext.setCustomInt(status.getStatusCode());
            go2RedPacketDetail(redPacketId, message.getMessage().getMsgId(), userIdentifyId, userName, userHeadUrl, blessing, redPacketType, status);
        } else if (chatType == TIMConversationType.Group) {
            if (isReceived) {    //以服务端的领取状态为准
                ext.setCustomInt(IMMessageUtil.RedPacketStatus.RECEIVED.getStatusCode());
                go2RedPacketDetail(redPacketId, message.getMessage().getMsgId(), userIdentifyId, userName, userHeadUrl, blessing, redPacketType, IMMessageUtil.RedPacketStatus.RECEIVED);
            } else {
                ext.setCustomInt(IMMessageUtil.RedPacketStatus.OVER.getStatusCode());
                showPacketDialog(redPacketId, true, false, myPacket, false, true, userIdentifyId, userName, userHeadUrl, redPacketType, blessing, message);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Expired packet in C2C: own packet gives EXPIRED with details link, someone else's not taken
     * gives EXPIRED without it, someone else's taken gives RECEIVED with it, all shown in the
     * expired dialog. In groups a taken packet opens details as EXPIRED, otherwise the dialog
     * shows as expired.
     */
    private void redPacketExpiredProcess(
            Message message, boolean isReceived, String redPacketId, String userIdentifyId, String userName,
            String userHeadUrl, String blessing, IMMessageUtil.RedPacketType redPacketType) { //红包已过期
        boolean myPacket = message.getMessage().isSelf();

        TIMMessageExt ext = new TIMMessageExt(message.getMessage());
        if (chatType == TIMConversationType.C2C) {
            if (myPacket || !isReceived) {
                ext.setCustomInt(IMMessageUtil.RedPacketStatus.EXPIRED.getStatusCode());
            } else {
                ext.setCustomInt(IMMessageUtil.RedPacketStatus.RECEIVED.getStatusCode());
            }
            showPacketDialog(redPacketId, true, true, myPacket, (!myPacket && isReceived), (myPacket || (!myPacket && isReceived)), userIdentifyId, userName,
                    userHeadUrl, redPacketType, blessing, message);

        } else if (chatType == TIMConversationType.Group) {
            if (isReceived) {
                ext.setCustomInt(IMMessageUtil.RedPacketStatus.RECEIVED.getStatusCode());
                go2RedPacketDetail(redPacketId, message.getMessage().getMsgId(), userIdentifyId, userName, userHeadUrl, blessing, redPacketType, IMMessageUtil.RedPacketStatus.EXPIRED);
            } else {
                ext.setCustomInt(IMMessageUtil.RedPacketStatus.EXPIRED.getStatusCode());
                showPacketDialog(redPacketId, true, true, myPacket, false, myPacket, userIdentifyId, userName, userHeadUrl, redPacketType, blessing, message);
            }
        }

        adapter.notifyDataSetChanged();
    }
    /*
     * 用户属于多个企业时，展示企业选择框
     */
    /** The click on one company row of {@link #selectedCompanyForGroupDialog}, run by ChatSelectedCompanyClickListener. */
    static void onCompanyRowClick(
            ChatActivity activity, SelectedCompanyBusinessType type, List companies, int position,
            Message message, LoginUserDetailBean user, View view) {
        if (activity.companyForGroupDialog != null && activity.companyForGroupDialog.isShowing()) {
            activity.companyForGroupDialog.cancel();
        }
        // TRANSMIT forwards with the chosen company; PERSON_CARD stores that company on the user
        // bean and renders the card, so user is read only for PERSON_CARD.
        if (SelectedCompanyBusinessType.TRANSMIT.equals(type)) {
            activity.transmitMessageFunction(((CompanyInfo) companies.get(position)).getCompanyId(), ((CompanyInfo) companies.get(position)).getCompanyName(), message);
        } else if (SelectedCompanyBusinessType.PERSON_CARD.equals(type)) {
            user.setApprovalsBaseInfoList(((CompanyInfo) companies.get(position)));
            activity.functionPersonCard(user);
        }
    }

    /**
     * Builds one 54dp centred row per company with a divider after each, the first row using the
     * top-corner background; any open picker is cancelled first and the sheet is not cancelable.
     */
    private void selectedCompanyForGroupDialog(
            Activity activity,
            final List<CompanyInfo> companyInfoList,
            final LoginUserDetailBean loginUserDetailBean,
            final Message transmitMessage,
            final SelectedCompanyBusinessType type) {

        if (companyForGroupDialog != null && companyForGroupDialog.isShowing()) {
            companyForGroupDialog.cancel();
        }
        if (activity == null) {
            return;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_selected_company, null);
        LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.company_data_ll);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(activity, 54));

        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) activity.getResources().getDimension(R.dimen.divider));

        int titleTvColor = getResources().getColor(R.color.app_text_color_level1);
        for (int i = 0; i < companyInfoList.size(); i++) {

            final int position = i;
            TextView titleTv = new TextView(activity);
            titleTv.setText(companyInfoList.get(i).getCompanyName());
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleTv.setTextColor(titleTvColor);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setBackgroundResource(i == 0 ? R.drawable.item_bg_default_for_top_corners : R.drawable.item_bg_default);
            titleTv.setSingleLine(true);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
            titleTv.setPadding(ScreenUtils.dp2px(activity, 16), 0, ScreenUtils.dp2px(activity, 16), 0);
            titleTv.setLayoutParams(lp);
            titleTv.setOnClickListener(new ChatSelectedCompanyClickListener(
                    this, type, companyInfoList, position, transmitMessage, loginUserDetailBean));
            linearLayout.addView(titleTv);

            View line = new View(activity);
            line.setBackgroundColor(0xfff0f0f0);
            lineLp.setMargins(ScreenUtils.dp2px(activity, 16), 0, ScreenUtils.dp2px(activity, 16), 0);
            line.setLayoutParams(lineLp);

            linearLayout.addView(line);
        }

        TextView cancelTv = (TextView) dialogView.findViewById(R.id.selected_group_type_cancel_tv);
        cancelTv.setOnClickListener(v -> {
            if (companyForGroupDialog != null && companyForGroupDialog.isShowing()) {
                companyForGroupDialog.cancel();
            }
        });

        builder.setDialogBgId(R.drawable.bg_custom_dialog_transparent)
                .setContentView(dialogView)
                .setWidthPercentage(1.0f)
                .setWindowGravity(Gravity.BOTTOM)
                .setDialogCancelable(false);

        companyForGroupDialog = builder.create();
        companyForGroupDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRemarkEvent(ChangeRemarkEvent changeRemarkEvent) {
        if (!TextUtils.isEmpty(changeRemarkEvent.getIdentifyId())) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Dissolving this group empties the list, hides input and the more button, deletes the local
     * conversation, persists the dissolved flag, asks the list to drop the conversation and closes
     * after 1500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDissolve(DissolveGroupEvent event) {
        if (!chatConversationId.equals(event.getGroupId())) {
            return;
        }
        removeAllReceiveMessage();
        refreshUI();
        isShowInPut = false;
        isShowMore = false;
        userNoExistGroupChat();
        presenter.delLocalConversation();
        if (conversationSetting != null) {
            conversationSetting.setGroupDissolve(true);
            // The clear time, in milliseconds, makes later history loads skip everything up to
            // now, and the flag makes handleGroupDissolve close the screen when it is reopened.
            conversationSetting.setClearChatTime(System.currentTimeMillis());
            ConversationSettingUtil.insertOrUpdate(conversationSetting);
        }
        Toast.makeText(this,R.string.im_group_already_delete,Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new RemoveConversationEvent(chatConversationId));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }

    @Override
    public void userNoExistGroupChat() {
        KeyBoardUtil.hide(this);
        inputFrame.setVisibility(View.GONE);
        mTitle.setMoreImgVisibility(View.GONE);
    }

    /**
     * Reopening a group stored as dissolved repeats the notice, the removal event and the delayed
     * close, and hides input meanwhile; returning true makes the callers skip checkQuitGroup.
     */
    private boolean handleGroupDissolve() {
        if (conversationSetting != null && conversationSetting.getGroupDissolve()) {
            Toast.makeText(this,R.string.im_group_already_delete,Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new RemoveConversationEvent(chatConversationId));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
            isShowInPut = false;
            isShowMore = false;
            userNoExistGroupChat();
            return true;
        }
        return false;
    }
    /**
     * 检查用户是否退群
     */
    private void checkQuitGroup() {
        // Skipped when both controls are already hidden; otherwise the presenter's membership
        // answer decides whether to hide them.
        if (!isShowInPut && !isShowMore) {
            return;
        }
        if (presenter.userQuitChatGroup()) {
            isShowInPut = false;
            isShowMore = false;
            userNoExistGroupChat();
        }
    }

    /**
     * Out-of-range indices are ignored, so callers may pass -1 or an index past the end.
     */
    private void removeReceiveMessageByIndex(int index) {
        synchronized (MESSAGE_LIST_LOCK) {
            if (index < 0 || index >= getReceiveMessageCount()) {
                return;
            }
            receiveMessageList.remove(index);
        }
    }

    private void removeReceiveMessageByMessage(Message message) {
        synchronized (MESSAGE_LIST_LOCK) {
            receiveMessageList.remove(message);
        }
    }

    private void removeAllReceiveMessage() {
        synchronized (MESSAGE_LIST_LOCK) {
            receiveMessageList.clear();
        }
    }

    /**
     * Returns null outside the range, e.g. index 0 of an empty list, which callers treat as no
     * message.
     */
    private Message getReceiveMessageByIndex(int index) {
        synchronized (MESSAGE_LIST_LOCK) {
            if (index < 0 || index >= receiveMessageList.size()) {
                return null;
            }
            return receiveMessageList.get(index);
        }
    }

    /**
     * Matches by IM message id; -1 when absent.
     */
    private int indexOfReceiveMessage(TIMMessage timMessage) {
        synchronized (MESSAGE_LIST_LOCK) {
            for (int i = 0; i < receiveMessageList.size(); i++) {
                Message item = receiveMessageList.get(i);
                if (item != null && item.getMessage() != null
                        && TextUtils.equals(item.getMessage().getMsgId(), timMessage.getMsgId())) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Java monitors are re-entrant, so the nested helpers take MESSAGE_LIST_LOCK again on the same
     * thread; returns null for an empty list.
     */
    private Message getReceiveLastMessage() {
        synchronized (MESSAGE_LIST_LOCK) {
            return getReceiveMessageByIndex(getReceiveMessageCount() - 1);
        }
    }

    private int getReceiveMessageCount() {
        synchronized (MESSAGE_LIST_LOCK) {
            return receiveMessageList.size();
        }
    }

    /**
     * Null messages are dropped; an index outside 0..size makes List.add throw.
     */
    private void addReceiveMessage2List(int index, Message message) {
        synchronized (MESSAGE_LIST_LOCK) {
            if (message != null) {
                receiveMessageList.add(index, message);
            }
        }
    }

    private void addReceiveMessage2List(Message message) {
        synchronized (MESSAGE_LIST_LOCK) {
            if (message != null) {
                receiveMessageList.add(message);
            }
        }
    }

    /**
     * Takes the display lock, then the working lock, and replaces the snapshot as a whole.
     */
    private void updateReceiveMessage2DisplayList() {
        synchronized (DISPLAY_MESSAGE_LIST_LOCK) {
            synchronized (MESSAGE_LIST_LOCK) {
                displayMessageList.clear();
                displayMessageList.addAll(receiveMessageList);
            }
        }
    }

    private int getDisplayMessageCount() {
        synchronized (DISPLAY_MESSAGE_LIST_LOCK) {
            return displayMessageList.size();
        }
    }

    /**
     * Null outside the range; the context menu relies on this when no row position was recorded
     * (-1).
     */
    private Message getDisplayMessageByIndex(int index) {
        synchronized (DISPLAY_MESSAGE_LIST_LOCK) {
            if (index < 0 || index >= displayMessageList.size()) {
                return null;
            }
            return displayMessageList.get(index);
        }
    }

    private void handleGroupSystemMessage(GroupSystemMessage message) {
    }

}
