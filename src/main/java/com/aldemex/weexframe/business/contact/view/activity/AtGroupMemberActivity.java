/*
 * Lists the members of one group, except the current user, so the user can choose whom to mention
 * or who becomes the new owner; the Functional_Type extra selects the mode. Members are read once
 * in onCreate from the locally stored group profile, and MemberAdapter draws them. selectedMembers
 * tracks the current choice and is shared with the search page through Intent extras. In mention
 * mode a tap toggles a row and the done button returns the selection. In transfer mode a tap asks
 * for confirmation and returns one member. Results from SearchGroupMemberActivity either replace
 * the selection or finish this page directly.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.bellelia.user.UserHelper;
import com.bellelia.widget.CustomDialog;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员：functionalType 为 "atMember" 时多选要@的成员（群主还可以@所有人），
 * 结果为 key_select_user 与 Selected_All；为 "transferOwner" 时单选新群主，结果为 selectedMember
 */
public class AtGroupMemberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These extra keys are reused when starting the search page, so both pages read the same
     * names.
     */
    private static final String KEY_GROUP_ID = "Group_Id";
    private static final String KEY_FUNCTIONAL_TYPE = "Functional_Type";
    private static final String KEY_SELECTED = "Selected_AT";
    /**
     * Any other functionalType value, including null, behaves as owner transfer.
     */
    private static final String TYPE_AT_MEMBER = "atMember";
    /**
     * Lets onActivityResult recognise the search page's result.
     */
    private static final int REQUEST_SEARCH_MEMBER = 100;

    private String groupId;
    private String functionalType;
    /**
     * Candidates shown in the list. It is filled once in onCreate and never changed afterwards, so
     * adapter positions index it directly.
     */
    private final List<GroupMemberProfileInfo> members = new ArrayList<>();
    /**
     * Reassigned, not only mutated: it is replaced by the caller's list in onCreate and by the
     * search page's list in onActivityResult.
     */
    private ArrayList<GroupMemberProfileInfo> selectedMembers = new ArrayList<>();
    private TextView tvOver;
    private MemberAdapter adapter;

    /**
     * selectedMembers preselects rows in mention mode and may be null, in which case the selection
     * starts empty. The result comes back to the calling activity under requestCode.
     */
    public static void newInstance(Activity activity, String groupId, String functionalType, int requestCode,
                                   ArrayList<GroupMemberProfileInfo> selectedMembers) {
        Intent intent = new Intent(activity, AtGroupMemberActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_FUNCTIONAL_TYPE, functionalType);
        intent.putParcelableArrayListExtra(KEY_SELECTED, selectedMembers);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_at_group_member);
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        functionalType = getIntent().getStringExtra(KEY_FUNCTIONAL_TYPE);
        ArrayList<GroupMemberProfileInfo> selected = getIntent().getParcelableArrayListExtra(KEY_SELECTED);
        // A missing extra keeps the empty list created at the field, so later code never sees a
        // null selection.
        if (selected != null) {
            selectedMembers = selected;
        }
        boolean isAtMember = TYPE_AT_MEMBER.equals(functionalType);

        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(isAtMember ? R.string.im_at_member_title : R.string.im_transfer_owner_title);
        tvOver = findViewById(R.id.tv_over);
        tvOver.setVisibility(isAtMember ? View.VISIBLE : View.GONE);
        tvOver.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.search_tv).setOnClickListener(this);

        String currentUserIdentityId = UserHelper.getUserIdentityId();
        GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(groupId);
        if (groupProfileInfo != null && groupProfileInfo.getGroupMembers() != null) {
            for (GroupMemberProfileInfo info : groupProfileInfo.getGroupMembers()) {
                // The user's own account is filtered out so they cannot pick themselves. Entries
                // with a null or empty account are dropped too, which indexOfSelected relies on.
                if (info != null && !TextUtils.isEmpty(info.getMemberAccount()) && !info.getMemberAccount().equals(currentUserIdentityId)) {
                    members.add(info);
                }
            }
        }
        // 只有群主可以@所有人
        View atAllTv = findViewById(R.id.at_all_tv);
        // The null check keeps equals from being called on a null identity. A missing group
        // profile counts as not being the owner.
        boolean isOwner = groupProfileInfo != null && currentUserIdentityId != null
                && currentUserIdentityId.equals(groupProfileInfo.getOwnerAccount());
        // Hidden when there is nobody to mention, even for the owner.
        atAllTv.setVisibility(isAtMember && isOwner && !members.isEmpty() ? View.VISIBLE : View.GONE);
        atAllTv.setOnClickListener(this);

        findViewById(R.id.empty_tv).setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.member_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberAdapter();
        recyclerView.setAdapter(adapter);
        // Makes the done text reflect any preselected count before the first tap.
        showSelectedCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_over) {
            // Pressing done with nothing selected does nothing and leaves the page open.
            if (!selectedMembers.isEmpty()) {
                resultAtMembers(selectedMembers, false);
            }
        } else if (id == R.id.at_all_tv) {
            // Returns a fresh list of every candidate with the selectedAll flag set to true; the
            // caller receives all members, not the current selection.
            resultAtMembers(new ArrayList<>(members), true);
        } else if (id == R.id.search_tv) {
            Intent intent = new Intent(this, SearchGroupMemberActivity.class);
            intent.putExtra(KEY_GROUP_ID, groupId);
            intent.putExtra(KEY_FUNCTIONAL_TYPE, functionalType);
            // The current selection goes along so the search page starts from it.
            intent.putParcelableArrayListExtra(KEY_SELECTED, selectedMembers);
            startActivityForResult(intent, REQUEST_SEARCH_MEMBER);
        }
    }

    /**
     * The list goes under key_select_user and the flag under Selected_All.
     */
    private void resultAtMembers(ArrayList<GroupMemberProfileInfo> list, boolean selectedAll) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_select_user", list);
        intent.putExtra("Selected_All", selectedAll);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void resultNewOwner(GroupMemberProfileInfo member) {
        Intent intent = new Intent();
        intent.putExtra("selectedMember", member);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled search and missing data are all ignored, leaving the
        // current selection as it was.
        if (requestCode != REQUEST_SEARCH_MEMBER || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (TYPE_AT_MEMBER.equals(functionalType)) {
            // In mention mode the search page's list replaces the selection wholesale, and the
            // whole list is redrawn because any row's check state may have changed.
            ArrayList<GroupMemberProfileInfo> searched = data.getParcelableArrayListExtra("selectedMembers");
            if (searched != null) {
                selectedMembers = searched;
                adapter.notifyDataSetChanged();
                showSelectedCount();
            }
        } else {
            // In transfer mode a member chosen on the search page is returned at once, which
            // finishes this page as well.
            GroupMemberProfileInfo member = data.getParcelableExtra("selectedMember");
            if (member != null) {
                resultNewOwner(member);
            }
        }
    }

    private void showSelectedCount() {
        // Example: with 3 members selected, the number 3 is formatted into im_at_member_notice;
        // with none, the plain done text shows. This also runs in transfer mode, where the button
        // is hidden.
        tvOver.setText(selectedMembers.isEmpty() ? getString(R.string.yc_done)
                : String.format(getString(R.string.im_at_member_notice), selectedMembers.size()));
    }

    /**
     * Matches by member account rather than by object identity, so an entry from the caller or
     * from the search page counts as selected when its account matches. A linear scan that returns
     * -1 when the member is absent; the filter in onCreate guarantees the candidate's account is
     * not null.
     */
    private int indexOfSelected(GroupMemberProfileInfo member) {
        for (int i = 0; i < selectedMembers.size(); i++) {
            if (member.getMemberAccount().equals(selectedMembers.get(i).getMemberAccount())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the same fallback as the group detail grid: remark, then user name, then group card
     * name, then alias. An empty value moves on to the next, and the alias is returned even when
     * it is empty.
     */
    private static String getMemberName(GroupMemberProfileInfo info) {
        return TextUtils.isEmpty(info.getRemark()) ? TextUtils.isEmpty(info.getUserName())
                ? TextUtils.isEmpty(info.getNameCard()) ? info.getAliasName() : info.getNameCard()
                : info.getUserName() : info.getRemark();
    }

    private void onMemberClick(int position) {
        GroupMemberProfileInfo member = members.get(position);
        if (TYPE_AT_MEMBER.equals(functionalType)) {
            int index = indexOfSelected(member);
            // Tapping a selected member removes it, and tapping again appends it at the end, so
            // the returned list keeps tap order.
            if (index >= 0) {
                selectedMembers.remove(index);
            } else {
                selectedMembers.add(member);
            }
            // Only this row and the counter need redrawing.
            adapter.notifyItemChanged(position);
            showSelectedCount();
        } else {
            // Transfer mode asks for confirmation first. Only the positive button returns the
            // member; cancelling leaves the page open.
            new CustomDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.transfer_group_admin_toast_content_str), getMemberName(member)))
                    .isNegativeShow(true)
                    .setDialogCancelable(true)
                    .setPositiveClickListener(v -> resultNewOwner(member))
                    .create()
                    .show();
        }
    }

    private class MemberAdapter extends RecyclerView.Adapter<MemberViewHolder> {

        @NonNull
        @Override
        public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MemberViewHolder(LayoutInflater.from(AtGroupMemberActivity.this)
                    .inflate(R.layout.item_search_at_group_member, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final MemberViewHolder holder, int position) {
            GroupMemberProfileInfo member = members.get(position);
            holder.name.setText(getMemberName(member));
            GlideUtils.loadAvatarCircleImg(AtGroupMemberActivity.this, member.getHeadIconUrl(), holder.avatar);
            if (TYPE_AT_MEMBER.equals(functionalType)) {
                holder.chooseTag.setVisibility(View.VISIBLE);
                // The check state is worked out from selectedMembers on every bind, so a redraw
                // picks up changes made elsewhere.
                holder.chooseTag.setImageResource(indexOfSelected(member) >= 0 ? R.drawable.checkbox_on : R.drawable.checkbox_off);
            } else {
                holder.chooseTag.setVisibility(View.GONE);
            }
            // The position is read at click time instead of being captured at bind time, so the
            // click always acts on the row's current place.
            holder.itemView.setOnClickListener(v -> onMemberClick(holder.getLayoutPosition()));
        }

        @Override
        public int getItemCount() {
            return members.size();
        }
    }

    private static class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView chooseTag;

        MemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            chooseTag = itemView.findViewById(R.id.chooseTag);
        }
    }
}
