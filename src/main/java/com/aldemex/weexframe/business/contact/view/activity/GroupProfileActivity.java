/*
 * Drives the settings screen for one group chat, whose id arrives as the "identify" extra and is
 * handed to a GroupInfoPresenter that loads the group detail and reports back through the
 * GroupInfoView callbacks implemented here. Rendering happens in groupDetailSuccess, which reads
 * the presenter's cached profile, member list, UI configuration and conversation setting and
 * pushes them into the member grid, rows and checkboxes. EventBus events from other screens either
 * trigger a full reload or patch the cached member list in place before redrawing. Almost every
 * action is gated by isInGroup, a scan of that cached list for the current user's identity id.
 * Clearing history and quitting go first to an HTTP service and only then touch the local
 * database, the IM conversation and other screens via events.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.Utils;
import com.bellelia.utils.YCResourcesUtil;
import com.orhanobut.logger.Logger;
import com.tencent.imcore.Elem;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.adapters.GroupDetailMemberInfoAdapter;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.contact.bean.GroupSettingUiConfigure;
import com.aldemex.weexframe.business.contact.event.AddGroupMemberEvent;
import com.aldemex.weexframe.business.contact.event.ChangeRemarkEvent;
import com.aldemex.weexframe.business.contact.event.DeleteGroupMessageEvent;
import com.aldemex.weexframe.business.contact.event.QuitGroupEvent;
import com.aldemex.weexframe.business.contact.event.RemoveGroupMemberEvent;
import com.aldemex.weexframe.business.contact.event.TransferGroupEvent;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.activity.SelectReportTypeActivity;
import com.aldemex.weexframe.business.message.event.ModifyGroupNameEvent;
import com.aldemex.weexframe.business.message.presenter.GroupInfoPresenter;
import com.aldemex.weexframe.business.message.view.inter.GroupInfoView;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.db.model.ConversationSetting;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.util.ConversationSettingUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.listener.OnGroupMemberItemClickListener;
import com.aldemex.weexframe.weex.YCWeexJump;
import com.aldemex.weexframe.widget.contact.ContentStatusView;
import com.aldemex.weexframe.widget.flow.FlowSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance acts as the presenter's view and as the click, checkbox, member-grid and IM value
 * listener, so every callback shares the same cached presenter state and widgets.
 */
public class GroupProfileActivity extends BaseActivity implements GroupInfoView, View.OnClickListener, TIMValueCallBack<List<TIMGroupMemberInfo>>, OnGroupMemberItemClickListener, CompoundButton.OnCheckedChangeListener {
    private final String TAG = GroupProfileActivity.class.getSimpleName();
    /**
     * Used both as the request key for the clear time sent to the service and as the field name
     * read back from its response body.
     */
    private static final String KEY_CLEARCHATTIME = "clearChatTime";
    /**
     * Handed to the adapter as a display cap; when the adapter reports fewer tiles than members,
     * the "show all members" link is revealed.
     */
    private static final int MAX_DISPLAY_ITEM_COUNT = 20;
    /**
     * Request codes are matched in onActivityResult; each branch there also requires RESULT_OK and
     * non-null data.
     */
    private final int REQ_CHANGE_NAME = 100;
    private final int REQ_CHANGE_NOTIFICATION = 201;
    private final int CHOOSE_MEM_CODE = 202;
    private final int CARD_REQ = 203;
    private final int RES_MANAGER_SET = 101;
    /**
     * Group id taken from the launching intent; it seeds the presenter and is reused for the
     * report screen, the invite chooser and locally built member records.
     */
    private String sessionId = "";
    private GroupInfoPresenter groupInfoPresenter;
    private GroupDetailMemberInfoAdapter groupDetailMemberInfoAdapter;
    /**
     * Compared with member accounts to decide membership, to find the user's own nickname and to
     * route taps on the user's own tile.
     */
    private String currentUserIdentityId;
    TextView groupNameTv;

    private LinearLayout modifyGroupNameLly, modifyGroupManagerLly, modifyGroupNicknameLly, groupCompanyNameLly;
    private RelativeLayout qrcodeGroupRly, clearMessageRly;
    private LinearLayout notificationGroupLly;
    private TextView notificationGroupTv, headTitleTv;
    TextView groupNickNameTv;
    private TextView exitTv;
    private CheckBox stickCb, messageNoDisturbCb, saveGroupCb;
    private ImageView ivBack, groupNameArrow;
    private TextView showAllMemberView, tvGroupCompanyName;
    private ContentStatusView csv;
    private View v_QRLine, v_MLine, v_CompanyLine;
    /**
     * Refreshed on every successful render from the member list size and later appended to the
     * group name sent to the report screen.
     */
    private int memberCount;

    /**
     * Puts the group id in the "identify" extra, which onCreate reads back into sessionId.
     */
    public static void navToProfile(Context context, String identify) {
        Intent intent = new Intent(context, GroupProfileActivity.class);
        intent.putExtra("identify", identify);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_setting);
        // Registration here pairs with unregistration in onDestroy, so the @Subscribe handlers run
        // only while this activity exists.
        EventBus.getDefault().register(this);
        //初始化创建变量
        sessionId = getIntent().getStringExtra("identify");
        // The presenter is built before any listener is attached because nearly every listener
        // reads its cached profile.
        groupInfoPresenter = new GroupInfoPresenter(this, sessionId);
        currentUserIdentityId = UserHelper.getUserIdentityId();
        //初始化视图
        csv = findViewById(R.id.csv);
        ivBack = (ImageView) findViewById(R.id.head_left_iv);
        headTitleTv = (TextView) findViewById(R.id.header_title_tv);
        headTitleTv.setText(R.string.im_group_setting_title);

        showAllMemberView = findViewById(R.id.show_all_member);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.group_member_view);

        modifyGroupNameLly = (LinearLayout) findViewById(R.id.modify_group_name_lly);
        modifyGroupManagerLly = (LinearLayout) findViewById(R.id.modify_group_manager_lly);
        modifyGroupNicknameLly = (LinearLayout) findViewById(R.id.modify_group_nickname_lly);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        groupNickNameTv = (TextView) findViewById(R.id.group_nickname_tv);
        qrcodeGroupRly = (RelativeLayout) findViewById(R.id.qrcode_group_rly);
        notificationGroupLly = (LinearLayout) findViewById(R.id.notification_group_lly);
        notificationGroupTv = (TextView) findViewById(R.id.notification_group_tv);
        clearMessageRly = (RelativeLayout) findViewById(R.id.clear_group_message_rly);
        stickCb = (CheckBox) findViewById(R.id.stick_cb);
        messageNoDisturbCb = (CheckBox) findViewById(R.id.message_group_setting_cb);
        saveGroupCb = (CheckBox) findViewById(R.id.save_group_cb);
        exitTv = (TextView) findViewById(R.id.exit_tv);
        v_MLine = findViewById(R.id.v_manager_line);
        v_QRLine = findViewById(R.id.v_qrcode_line);
        v_CompanyLine = findViewById(R.id.v_modify_group_nick_name_line);
        tvGroupCompanyName = findViewById(R.id.group_company_name_tv);
        groupCompanyNameLly = findViewById(R.id.group_company_name_lly);
        groupNameArrow = findViewById(R.id.group_name_arrow);

        // Text the status view shows when groupDetailSuccess finds no profile or member list.
        csv.setDefaultMsg("", getString(R.string.im_group_setting_no_data));
        //初始化监听
        stickCb.setOnCheckedChangeListener(this);
        messageNoDisturbCb.setOnCheckedChangeListener(this);
        saveGroupCb.setOnCheckedChangeListener(this);
        ivBack.setOnClickListener(this);
        modifyGroupNameLly.setOnClickListener(this);
        modifyGroupManagerLly.setOnClickListener(this);
        modifyGroupNicknameLly.setOnClickListener(this);
        qrcodeGroupRly.setOnClickListener(this);
        notificationGroupLly.setOnClickListener(this);
        clearMessageRly.setOnClickListener(this);
        exitTv.setOnClickListener(this);
        showAllMemberView.setOnClickListener(this);
        findViewById(R.id.im_group_report_view).setOnClickListener(this);
        //initAdapter
        groupDetailMemberInfoAdapter = new GroupDetailMemberInfoAdapter(this, MAX_DISPLAY_ITEM_COUNT);
        recyclerView.setAdapter(groupDetailMemberInfoAdapter);
        // Member tiles are laid out five per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.addItemDecoration(new FlowSpaceItemDecoration(Utils.dp2px(getApplicationContext(), 8)));
        groupDetailMemberInfoAdapter.setOnGroupItemClickListener(this);
        // Tapping the failed state simply repeats the same detail request made at startup.
        csv.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupInfoPresenter.getGroupDetailInfo();
            }
        });
        // Initial load; the outcome arrives through groupDetailSuccess or groupDetailFailed.
        groupInfoPresenter.getGroupDetailInfo();
    }

    @Override
    public void onError(int code, String desc) {
        Logger.t(TAG).e("Error_Code:" + code + "  Error_Msg:" + desc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGroupMemberEvent(AddGroupMemberEvent addGroupMemberEvent) {
        // Events for other groups are ignored; a matching one triggers a full reload rather than a
        // local patch.
        if (addGroupMemberEvent.getGroupId().equals(groupInfoPresenter.getGroupId())) {
            groupInfoPresenter.getGroupDetailInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transferGroupEvent(TransferGroupEvent transferGroupEvent) {
        if (transferGroupEvent.getGroupId().equals(groupInfoPresenter.getGroupId())) {
            groupInfoPresenter.getGroupDetailInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QuitGroupEvent event) {
        if (null == event) {
            return;
        }
        if (TextUtils.isEmpty(event.getGroupId())) {
            return;
        }
        if (event.getGroupId().equals(groupInfoPresenter.getGroupId())) {
            // If the current user is among the operated users the screen closes; any other quit
            // just reloads. Example: op ids [u1, u2] with current user u2 finishes, while [u1]
            // alone reloads.
            if (event.getOpUserIdS() != null && event.getOpUserIdS().size() > 0 && event.getOpUserIdS().contains(currentUserIdentityId)) {
                finish();
            } else {
                groupInfoPresenter.getGroupDetailInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelGroupMemberEvent(RemoveGroupMemberEvent event) {
        // Unlike other handlers this one filters the cached list locally instead of reloading.
        // Removal of the current user closes the screen before the cache is touched.
        if (event.getGroupId().equals(groupInfoPresenter.getGroupId())) {
            List<String> delList = event.getDelMembers();
            List<GroupMemberProfileInfo> tempList = new ArrayList<>();
            if (delList.contains(currentUserIdentityId)) {
                finish();
                return;
            }
            if (groupInfoPresenter.getGroupProfileInfo() == null || groupInfoPresenter.getGroupProfileInfo().getGroupMembers() == null) {
                return;
            }
            // Keeps members whose account is not in the delete list; members [a, b, c] with
            // delMembers [b] leave [a, c].
            for (int i = 0; i < groupInfoPresenter.getGroupProfileInfo().getGroupMembers().size(); i++) {
                boolean find = delList.contains(groupInfoPresenter.getGroupProfileInfo().getGroupMembers().get(i).getMemberAccount());
                if (!find) {
                    tempList.add(groupInfoPresenter.getGroupProfileInfo().getGroupMembers().get(i));
                }
            }
            // The list is cleared and refilled in place so the presenter keeps the same list
            // object that other code reads.
            groupInfoPresenter.getGroupProfileInfo().getGroupMembers().clear();
            groupInfoPresenter.getGroupProfileInfo().getGroupMembers().addAll(tempList);
            groupDetailSuccess(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRemarkEvent(ChangeRemarkEvent event) {
        // Only the first member whose account matches gets the new remark, and the screen redraws
        // only when a match was found.
        if (TextUtils.isEmpty(event.getIdentifyId())) {
            return;
        }
        if (groupInfoPresenter.getGroupProfileInfo() == null || groupInfoPresenter.getGroupProfileInfo().getGroupMembers() == null || groupInfoPresenter.getGroupProfileInfo().getGroupMembers().size() <= 0) {
            return;
        }
        boolean find = false;
        for (int i = 0; i < groupInfoPresenter.getGroupProfileInfo().getGroupMembers().size(); i++) {
            if (groupInfoPresenter.getGroupProfileInfo().getGroupMembers().get(i).getMemberAccount().equals(event.getIdentifyId())) {
                groupInfoPresenter.getGroupProfileInfo().getGroupMembers().get(i).setRemark(event.getUserName());
                find = true;
                break;
            }
        }
        if (find) {
            groupDetailSuccess();
        }
    }

    /**
     * Opens the invite chooser; the group type collapses to "company" or "common", and the
     * chooser's selection returns through onActivityResult with CHOOSE_MEM_CODE.
     */
    private void onClickInvitationView(GroupProfileInfo groupProfileInfo) {
        String groupType = null;
        if ("company".equals(groupInfoPresenter.getGroupProfileInfo().getGroupType())) {
            groupType = "company";
        } else {
            groupType = "common";
        }
        // The owner always passes "FreeAccess"; other members pass the group's own apply option.
        String joinOption = groupInfoPresenter.isGroupOwner() ? "FreeAccess" : groupProfileInfo.getApplyJoinOption();

        // Current member accounts are collected and sent to the chooser; an empty or null member
        // list sends an empty list.
        ArrayList<String> mAddMembers = new ArrayList<>();
        if (Objects.nonNull(groupProfileInfo.getGroupMembers()) && !groupProfileInfo.getGroupMembers().isEmpty()) {
            for (GroupMemberProfileInfo info : groupProfileInfo.getGroupMembers()) {
                mAddMembers.add(info.getMemberAccount());
            }
        }
        ChooseFriendForGroupActivity.navToChooseFriendInviteToGroupResult(this, sessionId, groupType, groupProfileInfo.getCompanyId(),
                groupProfileInfo.getCompanyName(), joinOption, mAddMembers, CHOOSE_MEM_CODE);
    }

    @Override
    public void onItemClickListener(int position, GroupMemberProfileInfo groupMemberProfileInfo) {
        // Rapid repeat taps are dropped before any branch runs.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Position -1 is the adapter's add tile and -2 its delete tile; any other position is a
        // member tile carrying its profile.
        if (position == -1) { //add member
            GroupProfileInfo info = groupInfoPresenter.getGroupProfileInfo();
            if (isInGroup() && info != null) {
                handleAddGroupMember(info);
            }
        } else if (position == -2 && isInGroup()) {  // del member
            handleDelGroupMember();
        } else {  // goto profile
            if (Objects.nonNull(groupMemberProfileInfo) && !TextUtils.isEmpty(groupMemberProfileInfo.getMemberAccount())) {
                // A tap on the user's own tile opens the user-info page with the currently
                // selected park id; any other member opens ProfileActivityNew.
                if (currentUserIdentityId.equals(groupMemberProfileInfo.getMemberAccount())) {
                    YCWeexJump.toWeexPageFromContext(GroupProfileActivity.this, "views/user/userInfor.js" + "?parkId="
                            + ParkHelper.getSelectPark(UserHelper.getUserId()).getId());
                }else {
                    ProfileActivityNew.navToProfile(GroupProfileActivity.this, groupMemberProfileInfo.getMemberAccount());
                }
            }

        }
    }

    /**
     * Follows the adapter's add-button config: a single-button dialog only shows its hint and goes
     * nowhere, a two-button dialog opens the chooser on confirm, and no config or a non-dialog
     * config opens it directly.
     */
    private void handleAddGroupMember(GroupProfileInfo info) {
        GroupSettingUiConfigure.ConfigureItem addMemberItem = groupDetailMemberInfoAdapter.getAddMemberButtonConfig();
        if (addMemberItem != null && addMemberItem.isDialog()) {
            if (addMemberItem.isSingleButton()) {
                showTitleDialogNoCancelView(addMemberItem.getHint(), "", true, getString(R.string.yc_confirm), null);
            } else {
                showDefaultTitleDialog(addMemberItem.getHint(), "", true, getString(R.string.cancel), getString(R.string.yc_confirm), null, view -> {
                    onClickInvitationView(info);
                });
            }
        } else {
            onClickInvitationView(info);
        }
    }

    /**
     * Mirrors handleAddGroupMember for removal, ending in GroupMemberActivity in "DEL" mode;
     * nothing happens while the profile is not loaded.
     */
    private void handleDelGroupMember() {
        GroupProfileInfo info = groupInfoPresenter.getGroupProfileInfo();
        if (info != null) {
            GroupSettingUiConfigure.ConfigureItem delMemberItem = groupDetailMemberInfoAdapter.getDelMemberButtonConfig();
            if (delMemberItem != null && delMemberItem.isDialog()) {
                if (delMemberItem.isSingleButton()) {
                    showTitleDialogNoCancelView(delMemberItem.getHint(), "", true, getString(R.string.yc_confirm), null);
                } else {
                    showDefaultTitleDialog(delMemberItem.getHint(), "", true, getString(R.string.cancel), getString(R.string.yc_confirm), null, view -> {
                        jumpDelMember(info.getGroupMembers());
                    });
                }
            } else {
                jumpDelMember(info.getGroupMembers());
            }
        }
    }

    private void jumpDelMember(List<GroupMemberProfileInfo> groupMembers) {
        GroupMemberActivity.newInstance(this, groupInfoPresenter.getGroupId(), groupInfoPresenter.isGroupOwner(), groupMembers, "DEL");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A non-member's toggle is forced back to unchecked and no request is sent.
        if (!isInGroup()) {
            buttonView.setChecked(false);
            return;
        }
        switch (buttonView.getId()) {
            case R.id.stick_cb:
                // isPressed separates a real tap from programmatic setChecked calls in
                // groupDetailSuccess and in the result handlers, so redraws and rollbacks never
                // resend a request.
                if (buttonView.isPressed()) {
                    updateStickInfo(isChecked);
                }
                break;
            case R.id.message_group_setting_cb:
                if (buttonView.isPressed()) {
                    updateMessageSetting(isChecked);
                }
                break;
            case R.id.save_group_cb:
                if (buttonView.isPressed()) {
                    modifyGroup2Contact(isChecked);
                }

                break;
        }
    }

    @Override
    public void showRequestLoading() {
        showLoadingProgress();
    }

    @Override
    public void hindRequestLoading() {
        hideLoadingProgress();
    }

    private void modifyGroup2Contact(boolean isChecked) {
        groupInfoPresenter.saveGroup2Contact(getApplicationContext(), isChecked);
    }

    @Override
    public void modifyGroup2ContactResult(boolean success, boolean isChecked, String resultMsg) {
        // Every result shows the message; on failure the box is set back to the state before the
        // tap, and since that change is programmatic it sends nothing.
        Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
        if (!success) {
            saveGroupCb.setChecked(!isChecked);
        }
    }

    private void updateMessageSetting(boolean isChecked) {
        groupInfoPresenter.saveDoNotDisturb(getApplicationContext(), isChecked);
    }

    @Override
    public void modifyDoNotDisturbResult(boolean success, boolean isChecked, String resultMsg) {
        Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
        if (!success) {
            messageNoDisturbCb.setChecked(!isChecked);
        }
    }

    private void updateStickInfo(boolean isChecked) {
        groupInfoPresenter.saveGroupChatStick(getApplicationContext(), isChecked);
    }

    @Override
    public void modifyGroupChatStickResult(boolean success, boolean isChecked, String resultMsg) {
        Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
        if (!success) {
            stickCb.setChecked(!isChecked);
        }
    }

    /**
     * 更新微服务记录已清空聊天记录时间
     */
    private void updateVkServiceClearTime(HttpManager.HttpCallback httpCallback) {
        // Request body: the group id, the current time in milliseconds as the clear time, and a
        // dialogue flag set to true.
        Map<String, Object> map = new HashMap<>();
        map.put("dialogueId", groupInfoPresenter.getGroupId());
        map.put(KEY_CLEARCHATTIME, System.currentTimeMillis());
        map.put("dialogue", true);
        HttpManager.RequestAsyncManager.requestPostMap(this, "https://app.example/userservice/dialogueInfo/updateByDialogue", map, String.class, httpCallback);
    }

    /**
     * 更新数据库中聊天窗口设置数据
     */
    private void updateDbClearTime(long clearTime) {
        // Settings are keyed by group id and user id; when no row exists a new one is built with
        // both keys before the clear time is set and stored.
        ConversationSetting conversationSetting = ConversationSettingUtil.queryData(groupInfoPresenter.getGroupId(), UserHelper.getUserId());
        if (conversationSetting == null) { // null则代表是新会话时间，需插入信息
            conversationSetting = new ConversationSetting();
            conversationSetting.setDialogueId(groupInfoPresenter.getGroupId());
            conversationSetting.setUuid(UserHelper.getUserId());
        }
        conversationSetting.setClearChatTime(clearTime);
        ConversationSettingUtil.insertOrUpdate(conversationSetting);
    }

    private void clearGroupMessage() {
        TIMConversationExt conversationExt = new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.Group, groupInfoPresenter.getGroupId()));
        // Only the last 20 local messages are checked; when none exist the method returns without
        // contacting the service or showing any message.
        List<TIMMessage> timMessages = conversationExt.getLastMsgs(20);
        if (timMessages == null || timMessages.size() == 0) {
            return;
        }
        updateVkServiceClearTime(new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (responseModel.isSuccess()) {
                    JSONObject jsonObject = JSONObject.parseObject(responseModel.getBody().toString());
                    // The clear time stored locally is the one returned by the service, not the
                    // time sent in the request.
                    long clearTime = jsonObject.getLongValue(KEY_CLEARCHATTIME);
                    updateDbClearTime(clearTime);
                    //发送删除消息给ConversationList更新
                    EventBus.getDefault().post(new DeleteGroupMessageEvent(groupInfoPresenter.getGroupId()));
                    // After the clear succeeds, a message holding a bare element is sent in the
                    // group conversation; its success hands the sent message to
                    // IMConversationChatManager, and its error is ignored.
                    TIMMessage message = new TIMMessage();
                    TIMElem timElem = new TIMElem() {
                        @Override
                        public TIMElemType getType() {
                            return super.getType();
                        }
                    };
                    message.addElement(timElem);
                    message.getMsg().addElem(new Elem());
                    TIMManager.getInstance().getConversation(TIMConversationType.Group, groupInfoPresenter.getGroupId()).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {
                            IMConversationChatManager.getInstance().updateSingletonMessage(timMessage);
                        }
                    });
                    // The success message appears right after the send is started, without waiting
                    // for the send result.
                    Toast.makeText(GroupProfileActivity.this, R.string.im_clear_chat_record_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GroupProfileActivity.this, R.string.im_clear_chat_record_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                Toast.makeText(GroupProfileActivity.this, R.string.im_clear_chat_record_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showLoading() {
        // Resets the status view to its initial state before a request.
        csv.resetUI();
    }

    /**
     * Shorthand used after local cache edits; it keeps the not-in-group message enabled.
     */
    private void groupDetailSuccess() {
        groupDetailSuccess(false);
    }

    @Override
    public void groupDetailSuccess(boolean hideSuccessToast) {
        // Rendering needs both the profile and its member list; without either the empty state is
        // shown and no row is updated.
        if (groupInfoPresenter.getGroupProfileInfo() != null && groupInfoPresenter.getGroupProfileInfo().getGroupMembers() != null) {
            csv.success();
            // hideSuccessToast lets the presenter redraw without warning a non-member again.
            if (!hideSuccessToast && !isInGroup()) {
                Toast.makeText(GroupProfileActivity.this, R.string.not_in_group, Toast.LENGTH_SHORT).show();
            }
            GroupSettingUiConfigure.ConfigureItem addMemberItem = null, delMemberItem = null;
            GroupSettingUiConfigure info = groupInfoPresenter.getGroupSettingUiConfigure();
            if (info != null) {
                addMemberItem = info.getAddMember();
                delMemberItem = info.getDelMember();
            }
            List<GroupMemberProfileInfo> infoList = groupInfoPresenter.getGroupProfileInfo().getGroupMembers();
            // The adapter receives the members, owner flag and add/delete configs and returns how
            // many tiles it shows; if it shows 20 of 25 members, the link reads with 25.
            int displayCount = groupDetailMemberInfoAdapter.setGroupDetailData(infoList, groupInfoPresenter.isGroupOwner(), addMemberItem, delMemberItem);
            memberCount = infoList == null ? 0 : infoList.size();
            if (displayCount < memberCount) {
                showAllMemberView.setText(YCResourcesUtil.getStringFromRes(R.string.group_member_count, memberCount));
                showAllMemberView.setVisibility(View.VISIBLE);
            } else {
                showAllMemberView.setVisibility(View.GONE);
            }

            groupNameTv.setText(groupInfoPresenter.getGroupProfileInfo().getName());
            handleQrCodeState();
            handleGroupManagerItemState();
            handleGroupNameItemState();
            handleQuitGroupButtonState();
            // The company name row and its divider appear only for "company" groups, and an empty
            // company name shows "-".
            groupCompanyNameLly.setVisibility("company".equals(groupInfoPresenter.getGroupProfileInfo().getGroupType()) ? View.VISIBLE : View.GONE);
            v_CompanyLine.setVisibility("company".equals(groupInfoPresenter.getGroupProfileInfo().getGroupType()) ? View.VISIBLE : View.GONE);
            tvGroupCompanyName.setText(TextUtils.isEmpty(groupInfoPresenter.getGroupProfileInfo().getCompanyName()) ? "-" : groupInfoPresenter.getGroupProfileInfo().getCompanyName());

            //显示自己群昵称
            for (GroupMemberProfileInfo info1 : groupInfoPresenter.getGroupProfileInfo().getGroupMembers()) {
                if (currentUserIdentityId.equals(info1.getMemberAccount())) {
                    groupNickNameTv.setText(TextUtils.isEmpty(info1.getNameCard()) ? info1.getAliasName() : info1.getNameCard());
                    break;
                }
            }
            //设置窗口全局配置开关
            if (groupInfoPresenter.getConversationSetting() != null) {
                stickCb.setChecked(groupInfoPresenter.getConversationSetting().getStickied());
                messageNoDisturbCb.setChecked(groupInfoPresenter.getConversationSetting().getNoDisturb());
            }
            //设置群资料个体配置开关
            saveGroupCb.setChecked(groupInfoPresenter.getGroupProfileInfo().getContact());
        } else {
            csv.empty();
        }

    }

    /**
     * With no quit-group config the button stays visible and enabled; otherwise the config's flags
     * decide both.
     */
    private void handleQuitGroupButtonState() {
        boolean visibility = true;
        boolean enable = true;
        GroupSettingUiConfigure.ConfigureItem configureItem = null;
        GroupSettingUiConfigure configure = groupInfoPresenter.getGroupSettingUiConfigure();
        if (configure != null && (configureItem = configure.getQuitGroup()) != null) {
            visibility = configureItem.isVisibility();
            enable = configureItem.isEnabled();
        }
        exitTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        exitTv.setEnabled(enable);
    }

    private void handleQrCodeState() {
        // The QR row and its divider are hidden for company groups or whenever the QR config is
        // not visible.
        int v = "company".equals(groupInfoPresenter.getGroupProfileInfo().getGroupType()) || groupInfoPresenter.isQrCodeConfigVisibility() == false ? View.GONE : View.VISIBLE;
        qrcodeGroupRly.setVisibility(v);
        v_QRLine.setVisibility(v);
    }

    private void handleGroupManagerItemState() {
        // The manager row needs both ownership and a visible manager config.
        int v = groupInfoPresenter.isGroupOwner() && groupInfoPresenter.isGroupManagerConfigVisibility() ? View.VISIBLE : View.GONE;
        modifyGroupManagerLly.setVisibility(v);
        v_MLine.setVisibility(v);
    }

    private void handleGroupNameItemState() {
        // Disabling the name row also hides its arrow.
        boolean enabled = groupInfoPresenter.isModifyGroupNameConfigEnabled();
        modifyGroupNameLly.setEnabled(enabled);
        if (enabled) {
            groupNameArrow.setVisibility(View.VISIBLE);
        } else {
            groupNameArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void groupDetailFailed(String errorMsg) {
        // Falls back to a generic server-error text when the presenter gives no message.
        csv.failed(TextUtils.isEmpty(errorMsg) ? getString(R.string.connect_server_error) : errorMsg);
    }

    @Override
    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
    }

    @Override
    public void showGroupInfo(List<TIMGroupDetailInfo> timGroupDetailInfos) {
    }

    /**
     * Returns the SDK's result for deleting the conversation with its local messages; quitGroup
     * continues its cleanup only when this is true.
     */
    public boolean delConversation(TIMConversationType type, String id) {
        return TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(type, id);
    }

    /**
     * After the service accepts the quit, the local conversation is deleted, the clear time is
     * updated without waiting, and the contact flag is cleared.
     */
    private void quitGroup() {
        showLoadingProgress();
        JSONObject object = new JSONObject();
        object.put("groupId", groupInfoPresenter.getGroupId());
        HttpManager.RequestAsyncManager.requestPostString(this, "https://app.example/imservice/groupMember/quitGroup", object.toString(), String.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        hideLoadingProgress();
                        if (responseModel.isSuccess()) {
                            if (delConversation(TIMConversationType.Group, groupInfoPresenter.getGroupId())) {
                                updateVkServiceClearTime(new HttpManager.HttpCallback() {
                                    @Override
                                    public void onSuccess(ResponseModel responseModel) {
                                        // The stored clear time comes from the service response; a
                                        // failure here is ignored.
                                        JSONObject jsonObject = JSONObject.parseObject(responseModel.getBody().toString());
                                        long clearTime = jsonObject.getLongValue(KEY_CLEARCHATTIME);
                                        updateDbClearTime(clearTime);
                                    }

                                    @Override
                                    public void onError(ResponseModel responseModel) {

                                    }
                                });
                                // A group saved to contacts is unsaved locally and persisted, so
                                // it no longer counts as a contact after quitting.
                                if (groupInfoPresenter.getGroupProfileInfo().getContact()) {
                                    groupInfoPresenter.getGroupProfileInfo().setContact(false);
                                    GroupUtil.insertOrUpdateGroupProfileInfo(groupInfoPresenter.getGroupProfileInfo());
                                }
                                // The event names only the current user; this activity's own
                                // QuitGroupEvent subscriber also matches it.
                                EventBus.getDefault().post(new QuitGroupEvent(groupInfoPresenter.getGroupId(), Collections.singletonList(currentUserIdentityId)));
                                Toast.makeText(GroupProfileActivity.this, getString(R.string.chat_setting_quit_succ), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(GroupProfileActivity.this, R.string.im_group_setting_fail, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GroupProfileActivity.this, R.string.im_group_setting_fail, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        hideLoadingProgress();
                        Toast.makeText(GroupProfileActivity.this, R.string.im_group_setting_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Back always works; every other click is ignored for non-members and then for fast
        // repeats.
        if (vId == R.id.head_left_iv) {
            finish();
            return;
        }
        if (!isInGroup()) {
            return;
        }

        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (R.id.show_all_member == vId) {
            // Passes the full profile and the adapter's add/delete configs so the full member list
            // follows the same button rules.
            DisplayGroupMemberActivity.newInstance(this, groupInfoPresenter.getGroupId(), groupInfoPresenter.isGroupOwner(),
                    groupInfoPresenter.getGroupProfileInfo(), groupDetailMemberInfoAdapter.getAddMemberButtonConfig(),
                    groupDetailMemberInfoAdapter.getDelMemberButtonConfig());
        } else if (R.id.notification_group_lly == vId) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else if (R.id.modify_group_name_lly == vId) {
            // The editor receives a save callback that calls the presenter; on success the label
            // takes the new text and the editor is told, otherwise the editor gets the response
            // code and error message.
            EditActivity.navToEdit(this, EditActivity.TYPE_GROUP_NAME, getString(R.string.im_change_group_name), groupInfoPresenter.getGroupProfileInfo()
                    .getName(), REQ_CHANGE_NAME, (text, callback, callBack) -> {
                groupInfoPresenter.modifyGroupBaseInfo(text, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        if (responseModel.isSuccess()) {
                            groupNameTv.setText(text);
                            callBack.onSuccess();
                        } else {
                            callBack.onError(responseModel.getResCode(), responseModel.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        callBack.onError(responseModel.getResCode(), responseModel.getErrorMessage());
                    }
                });
            }, 10);
        } else if (R.id.modify_group_manager_lly == vId) {
            Intent intent = new Intent(GroupProfileActivity.this, GroupManagerSettingActivity.class);
            intent.putExtra("GroupId", groupInfoPresenter.getGroupId());
            startActivityForResult(intent, RES_MANAGER_SET);
        } else if (R.id.modify_group_nickname_lly == vId) {
            // The user's own member record is read from the local database; without one the click
            // does nothing.
            GroupMemberProfileInfo groupMemberProfileInfo = GroupUtil.queryGroupMember(groupInfoPresenter
                    .getGroupId(), currentUserIdentityId);
            if (groupMemberProfileInfo == null) {
                return;
            }
            // The editor starts from the name card, or the alias name when the card is empty, and
            // its callback updates the nickname label on success.
            EditActivity.navToEdit(this, 3,
                    getString(R.string.im_change_group_nick_name), TextUtils.isEmpty(groupMemberProfileInfo.getNameCard()) ?
                            groupMemberProfileInfo.getAliasName() : groupMemberProfileInfo.getNameCard(), CARD_REQ, (text, callback, callBack) -> {
                        groupInfoPresenter.modifyGroupMemberInfo(text, new HttpManager.HttpCallback() {
                            @Override
                            public void onSuccess(ResponseModel responseModel) {
                                if (responseModel.isSuccess()) {
                                    groupNickNameTv.setText(text);
                                    callBack.onSuccess();
                                } else {
                                    callBack.onError(responseModel.getResCode(), responseModel.getErrorMessage());
                                }
                            }

                            @Override
                            public void onError(ResponseModel responseModel) {
                                callBack.onError(responseModel.getResCode(), responseModel.getErrorMessage());
                            }
                        });
                    }, 15);
        } else if (R.id.qrcode_group_rly == vId) {
            // Null or empty group type and face URL are passed as empty strings.
            GroupProfileInfo groupProfileInfo = groupInfoPresenter.getGroupProfileInfo();
            if (Objects.nonNull(groupProfileInfo)) {
                GroupQrcodeActivity.newInstance(this, groupProfileInfo.getGroupId(), groupProfileInfo.getName(),
                        TextUtils.isEmpty(groupProfileInfo.getGroupType()) ? "" : groupProfileInfo.getGroupType(),
                        TextUtils.isEmpty(groupProfileInfo.getFaceurl()) ? "" : groupProfileInfo.getFaceurl(),
                        groupProfileInfo.getApplyJoinOption());
            }
        } else if (R.id.clear_group_message_rly == vId) {
            // Clearing history runs only after the user confirms in the dialog.
            showDefaultTitleDialog(getString(R.string.im_clear_chat_record_title), getString(R.string.im_clear_group_chat_record_content),
                    true, getString(R.string.cancel), getString(R.string.yc_confirm), null, view -> clearGroupMessage());
        } else if (R.id.exit_tv == vId) {
            // The presenter decides the path and calls back either immediateQuitGroup or
            // showQuitGroupAlertDialog.
            groupInfoPresenter.checkQuitGroup();

        } else if (R.id.im_group_report_view == vId) {
            String groupName = groupInfoPresenter.getGroupProfileInfo().getName();
            // A group "Team" with 12 members becomes "Team(12)"; with memberCount 0 no suffix is
            // added.
            groupName = groupName + ((memberCount == 0) ? "" : "(" + memberCount + ")");
            SelectReportTypeActivity.toSelectReportTypeActivity(this, sessionId, TIMConversationType.Group, groupName);
        }

    }

    /**
     * Returns false until a profile with members is loaded, so before the first load every gated
     * action is ignored.
     */
    private boolean isInGroup() {
        if (groupInfoPresenter.getGroupProfileInfo() != null && groupInfoPresenter.getGroupProfileInfo().getGroupMembers() != null) {
            for (GroupMemberProfileInfo info : groupInfoPresenter.getGroupProfileInfo().getGroupMembers()) {
                if (info != null && !TextUtils.isEmpty(info.getMemberAccount()) && info.getMemberAccount().equals(currentUserIdentityId)) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CHANGE_NOTIFICATION && resultCode == RESULT_OK && data != null) {
            notificationGroupTv.setText(data.getStringExtra("result"));
            groupInfoPresenter.getGroupDetailInfo();
        } else if (requestCode == REQ_CHANGE_NAME && resultCode == RESULT_OK && data != null) {
            groupNameTv.setText(data.getStringExtra("result"));
            groupInfoPresenter.getGroupDetailInfo();
            GroupUtil.updateGroupName(groupInfoPresenter.getGroupId(), data.getStringExtra("result").trim());
            EventBus.getDefault().post(new ModifyGroupNameEvent(groupInfoPresenter.getGroupId(), data.getStringExtra("result")));
        } else if (requestCode == CHOOSE_MEM_CODE && resultCode == RESULT_OK && data != null) {
            String addWording = data.getStringExtra("addwording");
            // The chooser's selected users and invite wording are sent to the invite service.
            ArrayList<GroupMemberInfo> list = data.getParcelableArrayListExtra("select_user_list");
            invitationMember(groupInfoPresenter.getGroupId(), list, addWording);
        } else if (requestCode == CARD_REQ && resultCode == RESULT_OK && data != null) {
            String cardName = data.getStringExtra("result");
            // Only the current user's cached member record changes; an empty card name is stored
            // as "".
            for (GroupMemberProfileInfo info : groupInfoPresenter.getGroupProfileInfo().getGroupMembers()) {
                if (info.getMemberAccount().equals(currentUserIdentityId)) {
                    info.setNameCard(TextUtils.isEmpty(cardName) ? "" : cardName);
                    break;
                }
            }
            groupDetailSuccess();
        } else if (requestCode == RES_MANAGER_SET && resultCode == RESULT_OK && data != null && groupInfoPresenter.getGroupProfileInfo() != null) {
            // The returned join option replaces the cached one, which the invite flow and the
            // invite failure messages read.
            groupInfoPresenter.getGroupProfileInfo().setApplyJoinOption(data.getStringExtra("AppJsonOption"));
        }
    }

    /**
     * Sets a member's name card directly through the IM group manager; both outcomes are only
     * logged.
     */
    private void updateIMGroupMemberNameCard(String groupId, String memberId, String cardName) {
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, memberId);
        param.setNameCard(cardName);
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.t(TAG).e("modifyMemberInfo failed, code:" + code + "|msg: " + desc);
            }

            @Override
            public void onSuccess() {
                Logger.t(TAG).d("modifyMemberInfo succ");
            }
        });
    }

    /**
     * Sends the selected user ids as a JSON array with the group id and wording; the loading
     * indicator is hidden on either outcome.
     */
    private void invitationMember(String groupId, List<GroupMemberInfo> groups, String recommend) {
        showLoadingProgress();
        JSONObject object = new JSONObject();
        object.put("groupId", groupId);
        JSONArray array = new JSONArray();
        for (GroupMemberInfo info : groups) {
            array.add(info.getUserId());
        }
        object.put("beDisposedAccountList", array);
        object.put("addWording", recommend);
        HttpManager.RequestAsyncManager.requestPostString(this, "https://app.example/imservice/groupApproval/batchInvite", object.toString(), String.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                hideLoadingProgress();
                invitationMemberSuccess(model, groups);
            }

            @Override
            public void onError(ResponseModel model) {
                hideLoadingProgress();
                // The failure message depends on whether the group needs permission and the user
                // is not the owner.
                Toast.makeText(GroupProfileActivity.this, groupInfoPresenter.getGroupProfileInfo().getApplyJoinOption().equals("NeedPermission") && !groupInfoPresenter.isGroupOwner() ? R
                        .string.im_send_invite_failed : R.string.im_invite_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void invitationMemberSuccess(ResponseModel model, List<GroupMemberInfo> groups) {
        if (model.isSuccess()) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(model.getBody().toString());
                // When approval is not needed the invited users are added locally at once;
                // otherwise only the "request sent" message appears.
                boolean isNeedPermission = jsonObject.getBoolean("isNeedPermission");
                if (!isNeedPermission) {
                    updateView(sessionId, groups);
                }
                Toast.makeText(GroupProfileActivity.this, isNeedPermission ? R
                        .string.im_send_invite_success : R.string.im_invite_success, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(GroupProfileActivity.this, groupInfoPresenter.getGroupProfileInfo().getApplyJoinOption().equals("NeedPermission") && !groupInfoPresenter.isGroupOwner() ? R
                    .string.im_send_invite_failed : R.string.im_invite_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void updateView(String groupId, List<GroupMemberInfo> groups) {
        List<GroupMemberProfileInfo> infos = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            GroupMemberProfileInfo info = new GroupMemberProfileInfo();
            info.setGroupId(groupId);
            // The record id joins group id, member id and current user id, so group "g1", member
            // "u2" and user "u9" give "g1u2u9".
            info.setGroupOnlyId(groupId + "" + groups.get(i).getUserId() + UserHelper.getUserId());
            info.setUuid(UserHelper.getUserId());
            info.setMsgSeq(0);
            info.setMemberAccount(groups.get(i).getUserId());
            info.setShutUpUntil(0);
            info.setAliasName(groups.get(i).getUserName()); //alias name
            info.setHeadIconUrl(groups.get(i).getUserIconPath());
            infos.add(info);
            idList.add(groups.get(i).getUserId());
        }
        // New records are appended to the cached list, the screen redraws, and the event tells
        // other screens about the added ids; this activity's own subscriber reloads when the group
        // id matches.
        groupInfoPresenter.getGroupProfileInfo().getGroupMembers().addAll(infos);
        groupDetailSuccess();
        EventBus.getDefault().post(new AddGroupMemberEvent(groupId, idList));
    }

    @Override
    public void immediateQuitGroup() {
        // Called by the presenter when no warning is needed before quitting.
        quitGroup();
    }

    @Override
    public void showQuitGroupAlertDialog(String content, boolean canQuit) {
        String quitMsg = null;
        // Uses the presenter's text, or the default alert text when it is empty.
        if (!TextUtils.isEmpty(content)) {
            quitMsg = content;
        } else {
            quitMsg = getResources().getString(R.string.default_quit_group_alert_msg);
        }

        // A quittable group gets a confirm dialog that quits on confirm; otherwise a single-button
        // dialog only shows the message.
        if (canQuit) {
            showDefaultTitleDialog(quitMsg, "", true, getString(R.string.cancel), getString(R.string.yc_confirm), null, view -> {
                quitGroup();
            });
        } else {
            showTitleDialogNoCancelView(quitMsg, "", true, getString(R.string.yc_confirm), null);
        }
    }
}
