/*
 * Menu for choosing how to find a new contact. Phone and nickname search both open
 * SearchFriendActivity and differ only in the Search_Type extra. Colleague search opens its own
 * screen and is offered only when the user has a company id.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellelia.base.BaseActivity;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.R;

/**
 * 添加好友的方式：按手机号或昵称搜索陌生人，有企业的用户还可以按姓名搜索同事
 */
public class SelectedAddFriendTypeActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_FROM = "from";

    public static void navToFriendType(Context context, String from) {
        Intent intent = new Intent(context, SelectedAddFriendTypeActivity.class);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_add_friend_type);
        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.im_add_friend_type_title);
        findViewById(R.id.head_left_iv).setOnClickListener(this);
        findViewById(R.id.search_phone_tv).setOnClickListener(this);
        findViewById(R.id.search_nickname_tv).setOnClickListener(this);
        View searchColleague = findViewById(R.id.search_colleague_tv);
        searchColleague.setOnClickListener(this);
        // A null or empty company id hides the colleague entry; it keeps its listener but cannot
        // be tapped while gone.
        searchColleague.setVisibility(TextUtils.isEmpty(UserHelper.getCompanyId()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head_left_iv) {
            finish();
        } else if (id == R.id.search_phone_tv) {
            searchFriend("PHONE");
        } else if (id == R.id.search_nickname_tv) {
            searchFriend("NICKNAME");
        } else if (id == R.id.search_colleague_tv) {
            startActivity(new Intent(this, SearchColleagueFriendActivity.class));
        }
    }

    private void searchFriend(String searchType) {
        Intent intent = new Intent(this, SearchFriendActivity.class);
        // The search type is passed as PHONE or NICKNAME under this key.
        intent.putExtra("Search_Type", searchType);
        startActivity(intent);
    }
}
