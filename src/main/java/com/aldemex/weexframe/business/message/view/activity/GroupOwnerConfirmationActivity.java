/*
 * Shows a group owner a request to approve members that another user invited, and lets the owner
 * confirm it. onCreate reads the action bean and an already-handled flag from the launching
 * intent, fills the header views, and loads the invited users into a four-column grid through
 * mAdapter. Tapping the agree button gathers the invited users' identity ids, and ownerAffirm
 * posts them as JSON. On success the button switches to its confirmed look, and the static
 * confirmationMessage, which callers set through setConfirmationMessage before launching, gets its
 * custom int set to 1.
 */
package com.aldemex.weexframe.business.message.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.model.CustomUserActionBean;
import com.aldemex.weexframe.pagerv.rv.PageRecyclerView;
import com.aldemex.weexframe.pagerv.rv.PageRecyclerViewAdapter;
import com.aldemex.weexframe.pagerv.rv.PageViewHolder;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupOwnerConfirmationActivity extends BaseActivity implements View.OnClickListener{
    private PageRecyclerView rv;
    private TextView tvInvitationUser;
    private TextView tvInvitationNum;
    private CircleImageView ivAvatar;
    private TextView tvInvitationWord;
    private TextView tvInvitationAgree;
    private CustomUserActionBean customUserActionBean;
    /**
     * True when the intent marks the request as already handled; onCreate then shows the greyed,
     * non-clickable button instead of the agree button.
     */
    private boolean actionIsOver;
    /**
     * Being static, this outlives any single activity instance and keeps the last message set
     * until it is replaced; it is only read after a successful affirm call, so it must be set
     * before that response arrives.
     */
    private static TIMMessage confirmationMessage;

    public static void setConfirmationMessage(TIMMessage confirmationMessage) {
        GroupOwnerConfirmationActivity.confirmationMessage = confirmationMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_owner_confirmaction);

        // These extra keys must match the ones the launching code uses; a missing Action_Data
        // extra yields null and the early return below.
        customUserActionBean = (CustomUserActionBean) getIntent().getSerializableExtra(
                "Action_Data");
        actionIsOver = getIntent().getBooleanExtra("Action_Is_Over", false);
        tvInvitationUser = findViewById(R.id.tv_invitation_user);
        tvInvitationNum = findViewById(R.id.tv_invitation_member_num);
        tvInvitationWord = findViewById(R.id.tv_invitation_member_word);
        tvInvitationAgree = findViewById(R.id.btnAgree);
        ivAvatar = findViewById(R.id.avatar);
        rv = findViewById(R.id.prv);

        // Returning here leaves the views unfilled and never attaches the click listener, so
        // onClick can only run once the bean is non-null.
        if (customUserActionBean == null) {
            return;
        }

        // Four avatars per row; init hands mAdapter to the list here, before its data is filled in
        // at the end of onCreate.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rv.init(gridLayoutManager, true, mAdapter);

        // The second null check on customUserActionBean always passes after the early return
        // above. The avatar load and the alias line below both depend on getOpUserInfo() being
        // non-null.
        if (customUserActionBean != null && customUserActionBean.getOpUserInfo() != null && !TextUtils
                .isEmpty(customUserActionBean.getOpUserInfo().getHeadIconUrl())) {
            GlideUtils.loadAvatarCircleImg(this,
                    customUserActionBean.getOpUserInfo().getHeadIconUrl(), ivAvatar);
        }
        if (customUserActionBean.getOpUserInfo() != null) {
            tvInvitationUser.setText(customUserActionBean.getOpUserInfo().getAliasName());
        }
        // The invited-user count fills the format string, e.g. a list of 3 changed users puts 3
        // into group_invitation_member_count.
        tvInvitationNum.setText(String.format(getString(R.string.group_invitation_member_count),
                customUserActionBean.getChangeUserList().size()));
        // Non-empty wording is wrapped in curly quotes, e.g. hello shows as “hello”; null or empty
        // wording shows an empty line.
        tvInvitationWord
                .setText(TextUtils.isEmpty(customUserActionBean.getAddWording()) ? "" : "“" +
                        customUserActionBean.getAddWording() + "”");

        // The not-over branch is the only place the listener is attached; the over branch matches
        // the state that a successful affirm switches to.
        if (!actionIsOver) {
            tvInvitationAgree.setBackgroundResource(R.drawable.bg_invitation_btn);
            tvInvitationAgree.setTextColor(0xFFFFFFFF);
            tvInvitationAgree.setText(R.string.im_group_agree_invitation);
            tvInvitationAgree.setOnClickListener(this);
        } else {
            tvInvitationAgree.setBackgroundResource(R.drawable.bg_invitation_over_btn);
            tvInvitationAgree.setTextColor(getResources().getColor(R.color.app_text_color_level3));
            tvInvitationAgree.setText(R.string.already_confirm);
            tvInvitationAgree.setOnClickListener(null);
        }

        // The list is filled after rv.init, so notifyDataSetChanged is needed for the grid to draw
        // the invited users.
        mAdapter.list().addAll(customUserActionBean.getChangeUserList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAgree) {
            // The progress indicator shown here is hidden in both onSuccess and onError, so every
            // request outcome clears it.
            showLoadingProgress();
            List<String> idList = new ArrayList<>();
            // Each invited user contributes its identity id, in list order, to the ids sent to the
            // server.
            for (CustomUserActionBean.ChangeUserListBean bean : customUserActionBean.getChangeUserList()) {
                idList.add(bean.getIdentityId());
            }
            // The inviter id is null when the bean carries no op user info, and the request is
            // still sent.
            ownerAffirm(customUserActionBean.getOpUserInfo() == null ? null : customUserActionBean.getOpUserInfo().getIdentityId(), customUserActionBean.getGroupId(), idList, customUserActionBean.getAddWording());
        }
    }

    private void ownerAffirm(String userId, String groupId, List<String> identifyIdList,
                             String addWording) {
        // Builds a body with groupId, inviterAccount and beDisposedAccountList, the last being a
        // JSON array of the invited identity ids.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        jsonObject.put("inviterAccount", userId);
        JSONArray merchantArray = new JSONArray();
        for (String merchantId : identifyIdList) {
            merchantArray.add(merchantId);
        }
        jsonObject.put("beDisposedAccountList", merchantArray);
        HttpManager.RequestAsyncManager
                .requestPostString(this, "https://app.example/imservice/groupApproval/ownerAffirm", jsonObject.toString(),
                        String.class, new HttpManager.HttpCallback() {
                            @Override
                            public void onSuccess(ResponseModel response) {
                                hideLoadingProgress();
                                // Reaching onSuccess only means a response came back; isSuccess
                                // decides whether the owner's confirmation was accepted, and a
                                // rejected response gets the same failure toast as a network
                                // error.
                                if (response.isSuccess()) {
                                    tvInvitationAgree
                                            .setBackgroundResource(R.drawable.bg_invitation_over_btn);
                                    tvInvitationAgree.setTextColor(getResources()
                                            .getColor(R.color.app_text_color_level3));
                                    tvInvitationAgree.setText(R.string.already_confirm);
                                    // Removing the listener stops a second submission once the
                                    // request has been confirmed.
                                    tvInvitationAgree.setOnClickListener(null);
                                    if (confirmationMessage != null) {
                                        // mark the invitation message as confirmed
                                        TIMMessageExt timMessageExt = new TIMMessageExt(confirmationMessage);
                                        timMessageExt.setCustomInt(1);
                                    }
                                } else {
                                    Toast.makeText(GroupOwnerConfirmationActivity.this,
                                            R.string.im_group_agree_invitation_fail, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }

                            @Override
                            public void onError(ResponseModel model) {
                            hideLoadingProgress();
                                Toast.makeText(GroupOwnerConfirmationActivity.this,
                                        R.string.im_group_agree_invitation_fail, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
    }

    /**
     * Created as a field initializer, so it exists before onCreate passes it to rv.init; each row
     * is a ChangeUserListBean from the action bean.
     */
    private PageRecyclerViewAdapter<CustomUserActionBean.ChangeUserListBean, ViewHolder> mAdapter = new PageRecyclerViewAdapter<CustomUserActionBean.ChangeUserListBean, ViewHolder>(
            R.layout.item_invitation_member) {
        @Override
        protected void onItemClick(View view, CustomUserActionBean.ChangeUserListBean data,
                                   int position) {
            super.onItemClick(view, data, position);
        }

        @Override
        protected PageViewHolder getViewHolder(View layoutView, int viewType) {
            return new ViewHolder(layoutView);
        }

        // Each row shows the user's alias name and loads the user's avatar URL into the round
        // image view.
        @Override
        protected void bindView(ViewHolder viewHolder, CustomUserActionBean.ChangeUserListBean data,
                                int position, int viewType) {
            viewHolder.tvInvitationName.setText(data.getAliasName());
            GlideUtils.loadAvatarCircleImg(GroupOwnerConfirmationActivity.this, data.getHeadIconUrl(), viewHolder.imInvitation);
        }
    };

    /**
     * Looks up the name and avatar views once per row layout, so bindView only sets their content.
     */
    private class ViewHolder extends PageViewHolder {
        CircleImageView imInvitation;
        TextView tvInvitationName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvInvitationName = (TextView) itemView.findViewById(R.id.tv_invitation_name);
            imInvitation = (CircleImageView) itemView.findViewById(R.id.iv_invitation_avatar);
        }
    }
}
