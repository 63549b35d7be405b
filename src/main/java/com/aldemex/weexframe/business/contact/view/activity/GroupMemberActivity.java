/*
 * Lets a group owner pick members to remove and submit them in one request. onCreate closes at
 * once for non-owners. Otherwise it filters the passed member list into members and gives that
 * list to the adapter. showCheckedCount and delMembers both read the checked flags back from
 * members through checkedAccounts. On server success the local member rows are deleted, a
 * RemoveGroupMemberEvent carries the group id and removed accounts to listeners, and the screen
 * closes.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseActivity;
import com.bellelia.constants.URLConstants;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.adapters.GroupMemberInfoAdapter;
import com.aldemex.weexframe.business.contact.event.RemoveGroupMemberEvent;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.util.GroupUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 群主移除群成员：勾选成员后提交，成功后删除本地成员并通知群设置页和聊天页
 */
public class GroupMemberActivity extends BaseActivity {

    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_IS_OWNER = "isOwner";
    private static final String KEY_MEMBERS = "members";
    private static final String KEY_TYPE = "type";

    private String groupId;
    /**
     * Selection is read from isChecked on these entries, so whatever marks a row must mark the
     * entry in this list.
     */
    private final List<GroupMemberProfileInfo> members = new ArrayList<>();
    private TextView tvOver;

    /**
     * A null member list becomes an empty list extra rather than a missing one; passing isOwner
     * false makes the screen close as soon as it opens.
     */
    public static void newInstance(Activity activity, String groupId, boolean isOwner, List<GroupMemberProfileInfo> members, String type) {
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_IS_OWNER, isOwner);
        intent.putParcelableArrayListExtra(KEY_MEMBERS, members == null ? new ArrayList<GroupMemberProfileInfo>() : new ArrayList<>(members));
        intent.putExtra(KEY_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_member);
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        // 只有群主可以移除成员
        if (!getIntent().getBooleanExtra(KEY_IS_OWNER, false)) {
            finish();
            return;
        }
        String currentUserIdentityId = UserHelper.getUserIdentityId();
        List<GroupMemberProfileInfo> list = getIntent().getParcelableArrayListExtra(KEY_MEMBERS);
        if (list != null) {
            for (GroupMemberProfileInfo info : list) {
                // Skips null entries, entries without an account and the current user, so the
                // owner can never select themselves; every kept entry is unchecked so a selection
                // left over from the caller is never submitted.
                if (info != null && !TextUtils.isEmpty(info.getMemberAccount()) && !info.getMemberAccount().equals(currentUserIdentityId)) {
                    info.setChecked(false);
                    members.add(info);
                }
            }
        }
        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.im_del_group_member_title);
        tvOver = findViewById(R.id.tv_over);
        tvOver.setOnClickListener(v -> delMembers());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.member_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        GroupMemberInfoAdapter adapter = new GroupMemberInfoAdapter(this);
        adapter.setCanEdit(true);
        // Every item click recounts from members, e.g. with two rows checked the button shows the
        // counter text formatted with 2.
        adapter.setOnGroupItemClickListener((position, info) -> showCheckedCount());
        recyclerView.setAdapter(adapter);
        adapter.setDataList(members);
        // Sets the first label; with nothing checked this is the plain done text.
        showCheckedCount();
    }

    /**
     * Builds a new list of checked accounts in list order on each call, scanning all members; it
     * is empty when nothing is checked.
     */
    private List<String> checkedAccounts() {
        List<String> accounts = new ArrayList<>();
        for (GroupMemberProfileInfo info : members) {
            if (info.isChecked()) {
                accounts.add(info.getMemberAccount());
            }
        }
        return accounts;
    }

    private void showCheckedCount() {
        int count = checkedAccounts().size();
        // Zero shows the done text; any other count fills the notice format with that integer.
        tvOver.setText(count == 0 ? getString(R.string.yc_done) : String.format(getString(R.string.im_at_member_notice), count));
    }

    private void delMembers() {
        // Captured once and final, so the callback deletes and reports exactly the accounts that
        // were sent, even if checks change while the request runs.
        final List<String> accounts = checkedAccounts();
        // With nothing checked the button does nothing and no progress is shown.
        if (accounts.isEmpty()) {
            return;
        }
        showLoadingProgress();
        JSONObject object = new JSONObject();
        object.put("groupId", groupId);
        JSONArray array = new JSONArray();
        array.addAll(accounts);
        // The body is a JSON object holding groupId and beDisposedAccountList, the array of
        // checked accounts.
        object.put("beDisposedAccountList", array);
        HttpManager.RequestAsyncManager.requestPostString(this, URLConstants.GROUP_BATCH_DEL_MEMBER, object.toString(), String.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        hideLoadingProgress();
                        // Local rows are removed only after the server reports success, so a
                        // failed request leaves the local member list unchanged.
                        if (model.isSuccess()) {
                            GroupUtil.batchDeleteGroupMembers(groupId, accounts.toArray(new String[0]));
                            // Posted after the local delete, so a listener that reads the database
                            // finds the members already gone.
                            EventBus.getDefault().post(new RemoveGroupMemberEvent(groupId, accounts));
                            Toast.makeText(GroupMemberActivity.this, R.string.im_group_setting_success, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Falls back to the generic failure text when the server message is
                            // empty; the screen stays open for another try.
                            Toast.makeText(GroupMemberActivity.this, TextUtils.isEmpty(model.getResMessage())
                                    ? getString(R.string.im_group_setting_fail) : model.getResMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        hideLoadingProgress();
                        Toast.makeText(GroupMemberActivity.this, R.string.im_group_setting_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
