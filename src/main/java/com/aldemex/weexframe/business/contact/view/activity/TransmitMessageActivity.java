/*
 * Lets the user pick where a pending message goes: a recent conversation, a new chat or a search
 * result, and then sends it through the presenter. The message lives in a static field that must
 * be set before the screen starts. createPresent hands that message to the presenter, and onCreate
 * finishes at once when it is missing. The presenter loads the conversations and reports back
 * through the onLoadLocalConversation callbacks. Every choice, whether a list tap or a result from
 * the two child pickers, goes to the presenter, which confirms and sends. The send callbacks then
 * set the result code and close the screen.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.MvpBaseActivity;
import com.bellelia.base.mvp.BasePresenter;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.activity.ChatActivity;
import com.aldemex.weexframe.business.contact.adapters.SelectConversationAdapter;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.contact.mvp.TransmitMessageContract;
import com.aldemex.weexframe.business.contact.mvp.TransmitMessagePresenter;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 转发消息：从最近的会话中选择，或创建新聊天、搜索联系人，确认留言后发送；
 * 发送成功返回 RESULT_OK，失败返回 ChatActivity.RESULT_CODE_FAIL。
 * 不能发给任何人(sendAnyOne 为 false)时只列出 companyId 企业的会话
 */
public class TransmitMessageActivity extends MvpBaseActivity implements TransmitMessageContract.View,
        SelectConversationAdapter.OnItemClickListener {

    private static final String KEY_SEND_ANY_ONE = "sendAnyOne";
    private static final String KEY_COMPANY_ID = "companyId";
    private static final String KEY_COMPANY_NAME = "companyName";
    /**
     * Request codes for the two child pickers; onActivityResult treats both results the same way.
     */
    private static final int REQUEST_NEW_CHAT = 101;
    private static final int REQUEST_SEARCH = 102;
    /**
     * 站内分享消息的 userAction
     */
    private static final int USER_ACTION_SHOP_INTERNAL_SHARE = 33;

    /**
     * 待转发的消息，由打开页面的调用方设置，转发结束后调用方清空
     */
    private static Message transmitMessage;

    /**
     * Read from the intent in onCreate and passed on to the child pickers and to the conversation
     * query.
     */
    protected boolean sendAnyOne;
    protected String companyId;
    protected String companyName;
    private SelectConversationAdapter adapter;
    private TextView emptyTv;

    /**
     * Only the latest message set is kept, and it must be set before this screen is started.
     */
    public static void setTransmitMessage(Message message) {
        transmitMessage = message;
    }

    /**
     * 把站内分享的内容(imageUrl、contentText、linkUrl、shareType、serviceType)作为消息转发
     */
    public static void navToTransmitMessageActivity(Context context, String shareJson) {
        // The share JSON is stored as a string under customInfo, next to the fixed userAction,
        // without being parsed. The whole object is then encoded as UTF-8 bytes for the custom
        // element.
        JSONObject data = new JSONObject();
        data.put("userAction", USER_ACTION_SHOP_INTERNAL_SHARE);
        data.put("customInfo", shareJson);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.toJSONString().getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        setTransmitMessage(new CustomMessage(message));
        Intent intent = new Intent(context, TransmitMessageActivity.class);
        // Starting an activity from a non-activity context needs a new task. Because startActivity
        // is used, no result comes back either way.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresent() {
        // The presenter receives whatever message is pending at the moment it is created.
        TransmitMessagePresenter presenter = new TransmitMessagePresenter(this, this);
        presenter.setTransmitMessage(transmitMessage);
        return presenter;
    }

    protected TransmitMessageContract.Presenter getTransmitPresenter() {
        // The cast requires every createPresent override to return a
        // TransmitMessageContract.Presenter; otherwise a ClassCastException follows.
        return (TransmitMessageContract.Presenter) getPresenter();
    }

    /**
     * 有待转发的消息才能选择会话
     */
    protected boolean hasMessageToSend() {
        return transmitMessage != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_transmit_message);
        // Without a message nothing below runs: no extras are read, no listeners are set and no
        // load is started.
        if (!hasMessageToSend()) {
            finish();
            return;
        }
        sendAnyOne = getIntent().getBooleanExtra(KEY_SEND_ANY_ONE, true);
        companyId = getIntent().getStringExtra(KEY_COMPANY_ID);
        companyName = getIntent().getStringExtra(KEY_COMPANY_NAME);

        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.im_transmit_title);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.new_chat_tv).setOnClickListener(v ->
                Transmit2NewFriendActivity.actForResult(this, REQUEST_NEW_CHAT, sendAnyOne, companyId, companyName));
        findViewById(R.id.search_tv).setOnClickListener(v ->
                SearchConversionAndContactActivity.actForResult(this, REQUEST_SEARCH, sendAnyOne));
        emptyTv = findViewById(R.id.empty_tv);
        RecyclerView recyclerView = findViewById(R.id.conversation_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectConversationAdapter(this, R.layout.im_item_transmit_conversation, this);
        recyclerView.setAdapter(adapter);
        // The first argument is true when sending is restricted, and the company filter is applied
        // only in that case. companyId is always passed as the third argument.
        getTransmitPresenter().getLocalConversation(!sendAnyOne, sendAnyOne ? "" : companyId, companyId);
    }

    @Override
    public void onItemClick(int position) {
        getTransmitPresenter().onItemClick(position);
    }

    /**
     * Long presses do nothing here.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers return their choice under select_user_list. A cancelled result, missing
        // data or an empty list leaves the user on this screen.
        if ((requestCode == REQUEST_NEW_CHAT || requestCode == REQUEST_SEARCH) && resultCode == RESULT_OK && data != null) {
            ArrayList<GroupMemberInfo> list = data.getParcelableArrayListExtra("select_user_list");
            if (list != null && !list.isEmpty()) {
                getTransmitPresenter().showSendMessageDialog(list);
            }
        }
    }

    @Override
    public void onLoadLocalConversationSuccess(ArrayList<Conversation> conversationList) {
        // The adapter gets a new ArrayList rather than the presenter's list instance.
        adapter.setDatas(new ArrayList<>(conversationList));
        emptyTv.setVisibility(conversationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadLocalConversationError(int code, String msg) {
        // A load error only shows the empty text; the list keeps whatever it already held.
        emptyTv.setVisibility(View.VISIBLE);
    }

    /**
     * 带留言时转发的消息成功后还会发送留言，留言发完(isSendMessage 为 false)才算完成
     */
    @Override
    public void onSendMessageSuccess(TIMMessage timMessage, boolean isSendMessage) {
        // A callback with isSendMessage true is skipped, so the screen stays open until the final
        // callback arrives with false.
        if (isSendMessage) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSendMessageError(int code, String msg, boolean isSendMessage) {
        // Any error, whether for the forwarded message or for the note, ends the whole forward
        // with a toast and the failure result code.
        Toast.makeText(this, R.string.im_forward_fail, Toast.LENGTH_SHORT).show();
        setResult(ChatActivity.RESULT_CODE_FAIL);
        finish();
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        hideLoadingProgress();
    }
}
