/*
 * Shows every member of one group in a five-column grid and lets the user search, open a member's
 * profile, invite new members or go to the removal screen. The group profile comes in through a
 * static field set by newInstance, while the ids and the add and remove configs travel in the
 * Intent; onCreate finishes at once if the two do not refer to the same group. Invites go to the
 * server, and when no approval is needed the invitees are added to the shared member list, the
 * grid is redrawn and an AddGroupMemberEvent is posted. Removals made elsewhere arrive as a
 * RemoveGroupMemberEvent and are filtered out of that same list.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseActivity;
import com.bellelia.constants.URLConstants;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.adapters.GroupDetailMemberInfoAdapter;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.contact.bean.GroupSettingUiConfigure;
import com.aldemex.weexframe.business.contact.event.AddGroupMemberEvent;
import com.aldemex.weexframe.business.contact.event.RemoveGroupMemberEvent;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 群的全部成员：宫格显示成员，可搜索成员、查看成员资料，按配置邀请或移除成员
 */
public class DisplayGroupMemberActivity extends BaseActivity {

    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_IS_OWNER = "isOwner";
    private static final String KEY_ADD_MEMBER_CONFIG = "addMemberConfig";
    private static final String KEY_DEL_MEMBER_CONFIG = "delMemberConfig";
    /**
     * Request code that matches the invite picker's result in onActivityResult.
     */
    private static final int REQUEST_INVITE_MEMBER = 100;

    /**
     * 群资料包含成员列表，不能放进 Intent，由打开页面的调用方设置
     */
    private static GroupProfileInfo groupProfileInfo;

    private String groupId;
    private boolean isOwner;
    private GroupSettingUiConfigure.ConfigureItem addMemberConfig;
    private GroupSettingUiConfigure.ConfigureItem delMemberConfig;
    private GroupDetailMemberInfoAdapter adapter;
    private TextView titleTv;

    public static void newInstance(Activity activity, String groupId, boolean isOwner, GroupProfileInfo profileInfo,
                                   GroupSettingUiConfigure.ConfigureItem addMemberConfig,
                                   GroupSettingUiConfigure.ConfigureItem delMemberConfig) {
        // Set before the Intent is started so onCreate can read it; being static, it is shared by
        // every instance and keeps whatever profile was set last.
        groupProfileInfo = profileInfo;
        Intent intent = new Intent(activity, DisplayGroupMemberActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_IS_OWNER, isOwner);
        intent.putExtra(KEY_ADD_MEMBER_CONFIG, addMemberConfig);
        intent.putExtra(KEY_DEL_MEMBER_CONFIG, delMemberConfig);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_display_group_member);
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        isOwner = getIntent().getBooleanExtra(KEY_IS_OWNER, false);
        addMemberConfig = getIntent().getParcelableExtra(KEY_ADD_MEMBER_CONFIG);
        delMemberConfig = getIntent().getParcelableExtra(KEY_DEL_MEMBER_CONFIG);
        // Closes the screen when the profile is missing, for example after the process was
        // restarted and the static field is null, or when the field was overwritten for another
        // group, rather than show the wrong members.
        if (groupProfileInfo == null || !TextUtils.equals(groupId, groupProfileInfo.getGroupId())) {
            finish();
            return;
        }
        // Registered only after the check above, so the early-finish path never registers; that is
        // why onDestroy checks isRegistered first.
        EventBus.getDefault().register(this);
        titleTv = findViewById(R.id.header_title_tv);
        findViewById(R.id.head_left_iv).setOnClickListener(v -> finish());
        findViewById(R.id.search_tv).setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchGroupMemberActivity.class);
            intent.putExtra("Group_Id", groupId);
            intent.putExtra("Functional_Type", "displayMember");
            startActivity(intent);
        });
        RecyclerView recyclerView = findViewById(R.id.member_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new GroupDetailMemberInfoAdapter(this, Integer.MAX_VALUE);
        adapter.setOnGroupItemClickListener(this::onMemberClick);
        recyclerView.setAdapter(adapter);
        showMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showMembers() {
        List<GroupMemberProfileInfo> members = groupProfileInfo.getGroupMembers();
        adapter.setGroupDetailData(members, isOwner, addMemberConfig, delMemberConfig);
        // The title count falls back to 0 when the profile has no member list.
        titleTv.setText(getString(R.string.im_group_member_title, members == null ? 0 : members.size()));
    }

    private void onMemberClick(int position, GroupMemberProfileInfo info) {
        // A position of -1 starts the invite flow and -2 opens the removal list; any other
        // position opens the tapped member's profile.
        if (position == -1) {
            // Collects the current member accounts for the picker; a missing member list gives an
            // empty one.
            ArrayList<String> memberAccounts = new ArrayList<>();
            if (groupProfileInfo.getGroupMembers() != null) {
                for (GroupMemberProfileInfo member : groupProfileInfo.getGroupMembers()) {
                    memberAccounts.add(member.getMemberAccount());
                }
            }
            // Any group type other than company is sent as common, and an owner is given
            // FreeAccess in place of the group's own join option.
            ChooseFriendForGroupActivity.navToChooseFriendInviteToGroupResult(this, groupId,
                    "company".equals(groupProfileInfo.getGroupType()) ? "company" : "common",
                    groupProfileInfo.getCompanyId(), groupProfileInfo.getCompanyName(),
                    isOwner ? "FreeAccess" : groupProfileInfo.getApplyJoinOption(), memberAccounts, REQUEST_INVITE_MEMBER);
        } else if (position == -2) {
            // Opens GroupMemberActivity in DEL mode with the shared member list; this grid changes
            // only when a RemoveGroupMemberEvent for this group is posted.
            GroupMemberActivity.newInstance(this, groupId, isOwner, groupProfileInfo.getGroupMembers(), "DEL");
        } else if (info != null && !TextUtils.isEmpty(info.getMemberAccount())
                && !info.getMemberAccount().equals(UserHelper.getUserIdentityId())) {
            // Only other members with an account open a profile; tapping yourself or an entry
            // without an account does nothing.
            ProfileActivityNew.navToProfile(this, info.getMemberAccount());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the invite picker that carries data is handled; a cancel is
        // ignored.
        if (requestCode == REQUEST_INVITE_MEMBER && resultCode == RESULT_OK && data != null) {
            ArrayList<GroupMemberInfo> list = data.getParcelableArrayListExtra("select_user_list");
            // An empty selection sends no request.
            if (list != null && !list.isEmpty()) {
                inviteMembers(list, data.getStringExtra("addwording"));
            }
        }
    }

    /**
     * 邀请成员入群；需要群主审核时只提示已发出邀请
     */
    private void inviteMembers(final List<GroupMemberInfo> invitees, String addWording) {
        showLoadingProgress();
        JSONObject object = new JSONObject();
        object.put("groupId", groupId);
        JSONArray array = new JSONArray();
        // The request body carries only the invitees' user ids, under beDisposedAccountList, along
        // with the invitation wording.
        for (GroupMemberInfo info : invitees) {
            array.add(info.getUserId());
        }
        object.put("beDisposedAccountList", array);
        object.put("addWording", addWording);
        HttpManager.RequestAsyncManager.requestPostString(this, URLConstants.GROUP_INVITE_MEMBER, object.toString(), String.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        hideLoadingProgress();
                        // A failed result or a missing body counts as failure, so the local list
                        // is left unchanged.
                        if (!model.isSuccess() || model.getBody() == null) {
                            Toast.makeText(DisplayGroupMemberActivity.this, R.string.im_invite_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // getBooleanValue gives false when the key is absent, so a body without
                        // isNeedPermission is treated as a direct join.
                        boolean isNeedPermission = JSONObject.parseObject(model.getBody().toString()).getBooleanValue("isNeedPermission");
                        // When approval is needed nobody has joined yet, so the local list is not
                        // touched and only the invitation-sent message shows.
                        if (!isNeedPermission) {
                            addMembers(invitees);
                        }
                        Toast.makeText(DisplayGroupMemberActivity.this, isNeedPermission ? R.string.im_send_invite_success
                                : R.string.im_invite_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        hideLoadingProgress();
                        Toast.makeText(DisplayGroupMemberActivity.this, R.string.im_invite_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds local member records from the picker data so the grid updates without a reload, then
     * announces the added accounts to other screens.
     */
    private void addMembers(List<GroupMemberInfo> invitees) {
        List<String> accounts = new ArrayList<>();
        for (GroupMemberInfo invitee : invitees) {
            GroupMemberProfileInfo info = new GroupMemberProfileInfo();
            info.setGroupId(groupId);
            // The record id joins the group id, invitee id and current user id; e.g. group g1,
            // invitee u2 and user u9 give g1u2u9.
            info.setGroupOnlyId(groupId + invitee.getUserId() + UserHelper.getUserId());
            info.setUuid(UserHelper.getUserId());
            info.setMemberAccount(invitee.getUserId());
            info.setAliasName(invitee.getUserName());
            info.setHeadIconUrl(invitee.getUserIconPath());
            // If the profile has no member list the new records are dropped, but the posted event
            // still lists every invited account.
            if (groupProfileInfo.getGroupMembers() != null) {
                groupProfileInfo.getGroupMembers().add(info);
            }
            accounts.add(invitee.getUserId());
        }
        showMembers();
        EventBus.getDefault().post(new AddGroupMemberEvent(groupId, accounts));
    }

    /**
     * Runs on the main thread because it redraws the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelGroupMemberEvent(RemoveGroupMemberEvent event) {
        // Events for other groups are ignored, and so is a profile without a member list.
        if (!groupId.equals(event.getGroupId()) || groupProfileInfo.getGroupMembers() == null) {
            return;
        }
        // Keeps the members whose account is not in the removal list, then refills the same list
        // object in place so every holder of it sees the change.
        List<GroupMemberProfileInfo> remain = new ArrayList<>();
        for (GroupMemberProfileInfo member : groupProfileInfo.getGroupMembers()) {
            if (!event.getDelMembers().contains(member.getMemberAccount())) {
                remain.add(member);
            }
        }
        groupProfileInfo.getGroupMembers().clear();
        groupProfileInfo.getGroupMembers().addAll(remain);
        showMembers();
    }
}
