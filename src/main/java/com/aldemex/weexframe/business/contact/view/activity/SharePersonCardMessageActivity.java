/*
 * Sends a contact's business card into one chat. onCreate resolves the target conversation from
 * the extras and lists the user's locally stored friends in sorted order. Tapping a friend and a
 * result from the search screen both lead to shareCard. shareCard builds a JSON card, sets it on
 * the presenter and asks the presenter to send it to the conversation. The presenter reports back
 * through the view callbacks, and a success with isSendMessage false shows a toast and closes the
 * screen.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.MvpBaseActivity;
import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.user.UserHelper;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.adapters.ChooseEnterpriseFriendAdapter;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.mvp.TransmitMessageContract;
import com.aldemex.weexframe.business.contact.mvp.TransmitMessagePresenter;
import com.aldemex.weexframe.business.message.model.FriendProfile;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.model.conversations.NomalConversation;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发送好友名片：选择一位好友（或搜索同事、好友），确认后把其名片发到当前会话
 */
public class SharePersonCardMessageActivity extends MvpBaseActivity implements TransmitMessageContract.View,
        ChooseEnterpriseFriendAdapter.OnClickListener {

    private static final String KEY_CONVERSATION_ID = "conversationId";
    private static final String KEY_CONVERSATION_TYPE = "conversationType";
    private static final String KEY_AVATAR_URL = "avatarUrl";
    private static final String KEY_NAME = "name";
    /**
     * Matches the search screen's result in onActivityResult.
     */
    private static final int REQUEST_SEARCH = 100;

    /**
     * Sorted once in onCreate and given to the adapter; onItemClick indexes into this list, so
     * positions line up only while both keep the same order.
     */
    private final List<FriendProfile> friendProfiles = new ArrayList<>();
    private String conversationId;
    private TIMConversationType conversationType;

    /**
     * @param type 会话类型 "Group" 或 "C2C"
     */
    public static void navToSharePersonCardMessageActivity(Activity activity, String conversationId, String type,
                                                           String avatarUrl, String name) {
        Intent intent = new Intent(activity, SharePersonCardMessageActivity.class);
        intent.putExtra(KEY_CONVERSATION_ID, conversationId);
        intent.putExtra(KEY_CONVERSATION_TYPE, type);
        intent.putExtra(KEY_AVATAR_URL, avatarUrl);
        intent.putExtra(KEY_NAME, name);
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresent() {
        return new TransmitMessagePresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_share_person_card);
        conversationId = getIntent().getStringExtra(KEY_CONVERSATION_ID);
        // Any value other than exactly Group, including null, is treated as C2C.
        conversationType = "Group".equals(getIntent().getStringExtra(KEY_CONVERSATION_TYPE))
                ? TIMConversationType.Group : TIMConversationType.C2C;
        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.im_share_person_card_title);
        findViewById(R.id.head_left_iv).setOnClickListener(v -> finish());
        findViewById(R.id.search_tv).setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchColleagueOrFriendForTransmitActivity.class);
            intent.putExtra("functionType", SearchColleagueOrFriendForTransmitActivity.FUNCTION_TYPE_FOR_PERSON_CARD);
            // The search scope follows the company id: empty gives common, anything else gives
            // company.
            intent.putExtra("groupType", TextUtils.isEmpty(UserHelper.getCompanyId()) ? "common" : "company");
            startActivityForResult(intent, REQUEST_SEARCH);
        });

        List<FriendInfoNet> friends = FriendInfoNetUtil.loadAll(UserHelper.getUserId());
        // A null result leaves the list empty, which shows the empty hint below.
        if (friends != null) {
            for (FriendInfoNet friend : friends) {
                friendProfiles.add(new FriendProfile(friend));
            }
        }
        // Uses FriendProfile's natural ordering.
        Collections.sort(friendProfiles);
        findViewById(R.id.empty_tv).setVisibility(friendProfiles.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.friend_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ChooseEnterpriseFriendAdapter adapter = new ChooseEnterpriseFriendAdapter(this, false);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setDatas(friendProfiles);
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= friendProfiles.size()) {
            return;
        }
        FriendProfile profile = friendProfiles.get(position);
        shareCard(profile.getIdentify(), profile.getAvatarUrl(), profile.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data shares a card; a cancelled search leaves the screen
        // open.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            shareCard(data.getStringExtra("identifyId"), data.getStringExtra("avatarUrl"), data.getStringExtra("aliasName"));
        }
    }

    /**
     * 名片内容为被分享人的 identifyId、avatarUrl、aliasName
     */
    private void shareCard(String identifyId, String avatarUrl, String aliasName) {
        // An empty id means the chosen person has no account, so nothing is sent.
        if (TextUtils.isEmpty(identifyId)) {
            Toast.makeText(this, R.string.im_user_not_registration, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject card = new JSONObject();
        card.put("identifyId", identifyId);
        card.put("avatarUrl", avatarUrl);
        card.put("aliasName", aliasName);
        // The cast holds because createPresent always returns a TransmitMessagePresenter.
        TransmitMessagePresenter presenter = (TransmitMessagePresenter) getPresenter();
        // Stored on the presenter first; the next call names only the target conversation.
        presenter.setTransmitMessage(new CustomMessage(CustomMessage.Type.TYPE_PERSONAL_BUSINESS_CARD_MESSAGE, card.toJSONString()));
        // Wraps the SDK conversation for the id and type read in onCreate.
        presenter.onItemClickForSharePersonalCard(new NomalConversation(TIMManager.getInstance().getConversation(conversationType, conversationId)));
    }

    @Override
    public void onSendMessageSuccess(TIMMessage timMessage, boolean isSendMessage) {
        // Only a result with isSendMessage false confirms and closes; the other case returns
        // without feedback.
        if (isSendMessage) {
            return;
        }
        Toast.makeText(this, R.string.im_message_already_send, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onSendMessageError(int code, String msg, boolean isSendMessage) {
        // The screen stays open, so another contact can be tried.
        Toast.makeText(this, R.string.errcode_send_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * This screen never lists conversations, so both load callbacks are left empty.
     */
    @Override
    public void onLoadLocalConversationSuccess(ArrayList<Conversation> conversationList) {
    }

    @Override
    public void onLoadLocalConversationError(int code, String msg) {
    }

    @Override
    public void showLoading() {
        // Routes the presenter's loading calls to the base activity's progress display.
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        hideLoadingProgress();
    }
}
