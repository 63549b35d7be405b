/*
 * Shows the group chats saved to contacts as a list and returns the one the user taps to the
 * caller that started this screen for a result. actForResult packs the sendAnyOne flag and the
 * company details into extras, and onCreate reads them back. onCreate loads the groups once into
 * the shared groups list and hands that list to GroupAdapter. The adapter binds each row from the
 * list by position. A tap goes through selectGroup, which puts the group's id, name and avatar URL
 * into the result intent and finishes.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从保存到通讯录的群聊中选一个作为转发对象，结果为 groupId、groupName、groupHeadrUrl；
 * 不能发给任何人时只列出 companyId 企业的群
 */
public class Transmit2GroupContactActivity extends BaseActivity {

    /**
     * These extra keys are shared by actForResult, which writes them, and onCreate, which reads
     * them; a mismatch would silently fall back to the defaults.
     */
    private static final String KEY_SEND_ANY_ONE = "sendAnyOne";
    private static final String KEY_COMPANY_ID = "companyId";
    private static final String KEY_COMPANY_NAME = "companyName";

    /**
     * Filled once in onCreate and never replaced. The adapter and the click handler both index
     * into it, so it must not change without notifying the adapter.
     */
    private final List<GroupProfileInfo> groups = new ArrayList<>();

    public static void actForResult(Activity activity, int requestCode, boolean sendAnyOne, String companyId, String companyName) {
        Intent intent = new Intent(activity, Transmit2GroupContactActivity.class);
        intent.putExtra(KEY_SEND_ANY_ONE, sendAnyOne);
        intent.putExtra(KEY_COMPANY_ID, companyId);
        intent.putExtra(KEY_COMPANY_NAME, companyName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_contact);
        // Defaults to true, so an intent without this extra is treated as if sendAnyOne were true.
        boolean sendAnyOne = getIntent().getBooleanExtra(KEY_SEND_ANY_ONE, true);
        String companyId = getIntent().getStringExtra(KEY_COMPANY_ID);
        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.im_group_contact_title);
        findViewById(R.id.head_left_iv).setOnClickListener(v -> finish());

        // The company id is used as the filter only when sending is restricted; otherwise an empty
        // filter is passed.
        List<GroupProfileInfo> contactGroups = GroupUtil.loadContactGroup(sendAnyOne ? "" : companyId);
        // A null result is treated like an empty one, which leaves the empty-state text visible.
        if (contactGroups != null) {
            groups.addAll(contactGroups);
        }
        findViewById(R.id.empty_tv).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.group_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new GroupAdapter());
    }

    private void selectGroup(GroupProfileInfo group) {
        Intent intent = new Intent();
        intent.putExtra("groupId", group.getGroupId());
        intent.putExtra("groupName", group.getName());
        // The result key is spelled groupHeadrUrl, and callers must read that exact key.
        intent.putExtra("groupHeadrUrl", group.getFaceurl());
        setResult(RESULT_OK, intent);
        finish();
    }

    private class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroupViewHolder(LayoutInflater.from(Transmit2GroupContactActivity.this)
                    .inflate(R.layout.im_item_transmit_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final GroupViewHolder holder, int position) {
            GroupProfileInfo group = groups.get(position);
            holder.name.setText(group.getName());
            // The company badge shows only when the group type is exactly "company"; null or any
            // other type hides it.
            holder.groupType.setVisibility("company".equals(group.getGroupType()) ? View.VISIBLE : View.GONE);
            GlideUtils.loadCircleImg(Transmit2GroupContactActivity.this, group.getFaceurl(), holder.avatar,
                    R.drawable.icon_common_group, R.drawable.icon_common_group);
            // The position is read from the holder when the tap happens, not captured from this
            // bind call, so a recycled holder selects the group it currently shows.
            holder.itemView.setOnClickListener(v -> selectGroup(groups.get(holder.getLayoutPosition())));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }

    private static class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView groupType;

        GroupViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.transmit_conversation_icon);
            name = itemView.findViewById(R.id.transmit_conversation_name);
            groupType = itemView.findViewById(R.id.transmit_conversation_group_type);
        }
    }
}
