/*
 * Lets a group owner choose whether joining needs approval and hand ownership to another member.
 * The checkbox starts from the locally stored group profile; a user tap sends the new join option
 * to the server, and the stored profile and the activity result change only when the server
 * accepts, while a failure puts the checkbox back. An ownership transfer picks a member through
 * AtGroupMemberActivity and sends the change; on success it updates local storage, posts a
 * TransferGroupEvent and closes.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseActivity;
import com.bellelia.constants.URLConstants;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.event.TransferGroupEvent;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.util.GroupUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 群管理（群主）：入群是否需要群主确认，转让群主；修改后的入群方式作为结果 AppJsonOption 返回
 */
public class GroupManagerSettingActivity extends BaseActivity {

    /**
     * Server values for the join option; the checkbox is checked exactly when the option is
     * NeedPermission.
     */
    private static final String JOIN_NEED_PERMISSION = "NeedPermission";
    private static final String JOIN_FREE_ACCESS = "FreeAccess";
    /**
     * Request code that matches the member picker's result in onActivityResult.
     */
    private static final int REQUEST_TRANSFER_OWNER = 100;

    private String groupId;
    private CheckBox needPermissionCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_manager_setting);
        // The group id arrives under the GroupId extra.
        groupId = getIntent().getStringExtra("GroupId");
        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.im_group_manager_title);
        findViewById(R.id.head_left_iv).setOnClickListener(v -> finish());
        findViewById(R.id.transfer_owner_rl).setOnClickListener(v ->
                AtGroupMemberActivity.newInstance(this, groupId, "transferOwner", REQUEST_TRANSFER_OWNER, null));
        needPermissionCb = findViewById(R.id.need_permission_cb);
        GroupProfileInfo profileInfo = GroupUtil.queryGroupProfileInfo(groupId);
        // A missing profile, or any option other than NeedPermission, leaves the box unchecked.
        needPermissionCb.setChecked(profileInfo != null && JOIN_NEED_PERMISSION.equals(profileInfo.getApplyJoinOption()));
        needPermissionCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed filters out setChecked calls made in code, such as the initial state and
            // the rollback in modifyJoinOptionFailed, so only user taps reach the server.
            if (buttonView.isPressed()) {
                modifyJoinOption(isChecked ? JOIN_NEED_PERMISSION : JOIN_FREE_ACCESS);
            }
        });
    }

    private void modifyJoinOption(final String applyJoinOption) {
        showLoadingProgress();
        JSONObject object = new JSONObject();
        object.put("groupId", groupId);
        object.put("applyJoinOption", applyJoinOption);
        HttpManager.RequestAsyncManager.requestPostString(this, URLConstants.MODIFY_GROUP_BASE_INFO, object.toString(), null,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        hideLoadingProgress();
                        if (model.isSuccess()) {
                            // Local storage and the result change only after the server accepts,
                            // so they never run ahead of it.
                            GroupUtil.updateGroupApplyJoinOption(groupId, applyJoinOption);
                            Intent intent = new Intent();
                            intent.putExtra("AppJsonOption", applyJoinOption);
                            // The result is set but the screen stays open; the caller receives it
                            // when the user leaves.
                            setResult(RESULT_OK, intent);
                            Toast.makeText(GroupManagerSettingActivity.this, R.string.im_group_setting_success, Toast.LENGTH_SHORT).show();
                        } else {
                            modifyJoinOptionFailed(applyJoinOption);
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        hideLoadingProgress();
                        modifyJoinOptionFailed(applyJoinOption);
                    }
                });
    }

    private void modifyJoinOptionFailed(String applyJoinOption) {
        // Sets the box to the opposite of the rejected value, e.g. a failed NeedPermission
        // unchecks it; this call is not a press, so it sends no second request.
        needPermissionCb.setChecked(!JOIN_NEED_PERMISSION.equals(applyJoinOption));
        Toast.makeText(this, R.string.im_group_setting_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a confirmed pick from the transfer picker.
        if (requestCode == REQUEST_TRANSFER_OWNER && resultCode == RESULT_OK && data != null) {
            GroupMemberProfileInfo member = data.getParcelableExtra("selectedMember");
            // A picked member without an account is ignored.
            if (member != null && !TextUtils.isEmpty(member.getMemberAccount())) {
                transferOwner(member.getMemberAccount());
            }
        }
    }

    private void transferOwner(final String newOwnerAccount) {
        showLoadingProgress();
        JSONObject object = new JSONObject();
        object.put("groupId", groupId);
        object.put("newOwnerAccount", newOwnerAccount);
        HttpManager.RequestAsyncManager.requestPostString(this, URLConstants.TRANSFER_GROUP, object.toString(), null,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        hideLoadingProgress();
                        if (model.isSuccess()) {
                            // Passes the current user as the previous owner and the chosen account
                            // as the new owner to local storage.
                            GroupUtil.updateGroupOwner(groupId, UserHelper.getUserId(), newOwnerAccount);
                            // Lets other open screens react to the new owner before this screen
                            // closes.
                            EventBus.getDefault().post(new TransferGroupEvent(groupId, newOwnerAccount));
                            Toast.makeText(GroupManagerSettingActivity.this, R.string.im_group_setting_success, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Shows the server's message when there is one, otherwise a generic
                            // failure text, and keeps the screen open.
                            Toast.makeText(GroupManagerSettingActivity.this, TextUtils.isEmpty(model.getResMessage())
                                    ? getString(R.string.im_group_setting_fail) : model.getResMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        hideLoadingProgress();
                        Toast.makeText(GroupManagerSettingActivity.this, R.string.im_group_setting_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
