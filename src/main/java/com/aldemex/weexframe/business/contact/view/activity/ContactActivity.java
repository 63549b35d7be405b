package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.adapters.ChooseEnterpriseFriendAdapter;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.message.model.FriendProfile;
import com.aldemex.weexframe.business.message.view.activity.FriendshipManageMessageActivity;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录：新的朋友入口，以及按首字母排列的好友，点击好友打开其资料页
 */
public class ContactActivity extends BaseActivity implements ChooseEnterpriseFriendAdapter.OnClickListener {

    private final List<FriendProfile> friendProfiles = new ArrayList<>();
    private ChooseEnterpriseFriendAdapter adapter;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_contact);
        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.im_contact_title);
        findViewById(R.id.head_left_iv).setOnClickListener(v -> finish());
        findViewById(R.id.new_friend_rl).setOnClickListener(v ->
                startActivity(new Intent(ContactActivity.this, FriendshipManageMessageActivity.class)));
        emptyTv = findViewById(R.id.empty_tv);
        RecyclerView recyclerView = findViewById(R.id.contact_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseEnterpriseFriendAdapter(this, false);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFriends();
    }

    private void loadFriends() {
        friendProfiles.clear();
        List<FriendInfoNet> friends = FriendInfoNetUtil.loadAll(UserHelper.getUserId());
        if (friends != null) {
            for (FriendInfoNet friend : friends) {
                friendProfiles.add(new FriendProfile(friend));
            }
        }
        Collections.sort(friendProfiles);
        adapter.setDatas(friendProfiles);
        emptyTv.setVisibility(friendProfiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        if (position < 0 || position >= friendProfiles.size()) {
            return;
        }
        friendProfiles.get(position).onClick(this);
    }
}
