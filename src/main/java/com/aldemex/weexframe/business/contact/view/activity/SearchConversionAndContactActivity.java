/*
 * Lets the user pick one existing chat conversation by keyword and hand it back to the screen that
 * opened it. A caller starts it through actForResult, and that call's flag arrives here as
 * senAnyOne. Typing only toggles the cancel and clear controls and enforces a length cap; the
 * search itself runs when the keyboard's search action fires. searchConversationByKey filters the
 * conversation list held by IMConversationChatManager, checks group members with a database query,
 * and stores the matches in mConversationList. Tapping a row reads that same list by position and
 * finishes with the chosen entry as the result.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.KeyBoardUtil;
import com.tencent.imsdk.TIMConversationType;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.adapters.SearchConversationAdapter;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.model.conversations.NomalConversation;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.util.EditTextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索会话界面
 */
public class SearchConversionAndContactActivity extends BaseActivity implements SearchConversationAdapter.OnItemClickListener, View.OnClickListener {

    private final String TAG = SearchConversionAndContactActivity.class.getSimpleName();

    //搜索框输入的文字
    private EditText et_findUser;
    //清除按钮
    private ImageView iv_ClearSearchCon;
    //取消按钮，点击输入框取消按钮
    private TextView tv_SearchCancel, tvEmpty;
    /**
     * Row bound to R.id.tv_cancel; clicking it leaves the screen through onBackPressed without
     * setting a result.
     */
    private View vCancel;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The adapter reports taps back to this activity through onItemClick, which setListener
     * registers in initView.
     */
    private SearchConversationAdapter mSearchConversationAdapter;
    /**
     * Created on the first search and reused after that. onItemClick indexes it by the position
     * the adapter reports, so it must stay the list the adapter was given.
     */
    private List<Conversation> mConversationList;
    /**
     * When false, the search keeps only one-to-one chats that have a real name and groups whose
     * type is "company". It defaults to true when the extra is missing.
     */
    private boolean senAnyOne;

    /**
     * Opens this screen for a result. The caller gets RESULT_OK and a "select_user_list" extra in
     * onActivityResult under requestCode once a row is tapped.
     */
    public static void actForResult(Activity activity, int requestCode, boolean senAnyOne) {
        Intent intent = new Intent(activity, SearchConversionAndContactActivity.class);
        intent.putExtra("senAnyOne", senAnyOne);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_conversation);

        initView();
        // Read after initView. That is in time, because the flag is only used when a search runs.
        senAnyOne = getIntent().getBooleanExtra("senAnyOne", true);
    }

    //初始化控件
    private void initView() {
        vCancel = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.recycle_view);
        et_findUser = findViewById(R.id.et_find_user);
        iv_ClearSearchCon = findViewById(R.id.iv_search_con_clear);
        tv_SearchCancel = findViewById(R.id.tv_search_cancel);
        tvEmpty = findViewById(R.id.search_empty_tv);

        vCancel.setOnClickListener(this);
        iv_ClearSearchCon.setOnClickListener(this);
        tv_SearchCancel.setOnClickListener(this);

        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mSearchConversationAdapter = new SearchConversationAdapter(this);
        recyclerView.setAdapter(mSearchConversationAdapter);
        mSearchConversationAdapter.setListener(this);

        et_findUser.setHint(R.string.search_title);
        et_findUser.setOnEditorActionListener(editorActionListener);

        // Watches the search field. It shows or hides the cancel and clear controls and trims
        // input past the length cap.
        et_findUser.addTextChangedListener(new TextWatcher() {

            // Snapshot of the text before the change. afterTextChanged measures this snapshot, not
            // the edited text, when it checks the cap.
            private CharSequence temp;//监听前的文本
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;//是否可编辑

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //输入文本前的状态
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入文本中的状态
                if ("".equals(et_findUser.getText().toString())) {
                    tv_SearchCancel.setVisibility(View.GONE);
                    iv_ClearSearchCon.setVisibility(View.GONE);

                } else {
                    tv_SearchCancel.setVisibility(View.VISIBLE);
                    iv_ClearSearchCon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入文本后的状态
                selectionStart = et_findUser.getSelectionStart();
                selectionEnd = et_findUser.getSelectionEnd();
                // The cap is 30 units as counted by EditTextUtil.String_length, not Java's
                // length(); on overflow it removes the one character just before the cursor and
                // puts the cursor where that character was.
                if (EditTextUtil.String_length(temp.toString()) > 30) {
                    Toast.makeText(SearchConversionAndContactActivity.this, R.string.search_input_max, Toast.LENGTH_SHORT).show();
                    //删除多余的文字
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    // Writing the trimmed Editable back calls this watcher again. It then finds a
                    // text within the cap and takes the else branch.
                    et_findUser.setText(s);
                    et_findUser.setSelection(tempSelection);//设置光标在最后。
                } else {
                    String content = et_findUser.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                    }
                }
            }
        });

        et_findUser.setFocusable(true);
        et_findUser.setFocusableInTouchMode(true);
        et_findUser.requestFocus();
        // Showing the keyboard is delayed 200 ms so the request comes after onCreate has set up
        // and focused the field, not during it.
        et_findUser.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_findUser, 0);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // Cancel text and clear icon share the clearing path. Only the cancel text also hides the
        // keyboard.
        switch (v.getId()) {
            case R.id.tv_search_cancel:
            case R.id.iv_search_con_clear:
                et_findUser.setText("");
                tv_SearchCancel.setVisibility(View.GONE);
                iv_ClearSearchCon.setVisibility(View.GONE);

                if (v.getId() == R.id.tv_search_cancel) {
                    KeyBoardUtil.hide(this);
                }
                break;

            case R.id.tv_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(int pos) {
        // The position indexes mConversationList, which holds the same ordering given to the
        // adapter: one-to-one matches first, then groups.
        Conversation conversation = mConversationList.get(pos);
        List<GroupMemberInfo> infos = new ArrayList<>();
        GroupMemberInfo info = new GroupMemberInfo();
        info.setUserId(conversation.getIdentify());
        info.setUserName(conversation.getName());
        info.setUserIconPath(conversation.getAvatarUrl());
        info.setConversationType(conversation.getType());
        // The result is always a one-element list. This keeps the same extra shape as screens that
        // return several selected users.
        infos.add(info);
        Intent data = new Intent();
        data.putParcelableArrayListExtra("select_user_list", (ArrayList<? extends Parcelable>) infos);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    //添加键盘事件监听
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:

                    String searchKey = et_findUser.getText().toString().trim();
                    searchConversationByKey(searchKey);
                    break;
            }

            return true;
        }
    };

    //通过关键字查找会话列表
    private void searchConversationByKey(String key) {

        // An empty or all-blank key shows a hint and leaves the previous results on screen.
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.search_input_key));
            return;
        }
        List<Conversation> queryConversations = IMConversationChatManager.getInstance().getConversationList();
        List<Conversation> resultInfo_NomalConversation = new ArrayList<>();
        List<Conversation> resultInfo_GroupConversation = new ArrayList<>();
        // With no conversations at all, the empty view replaces the list and nothing is filtered.
        if (null == queryConversations || queryConversations.size() <= 0) {
            // 显示空布局
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Only NomalConversation instances of type C2C or Group can match; every other
        // conversation is skipped.
        for (Conversation conversation : queryConversations) {
            if (conversation instanceof NomalConversation) {
                NomalConversation nomalConversation = (NomalConversation) conversation;
                if (conversation.getType() == TIMConversationType.C2C) {
                    String name = nomalConversation.getAliasName();
                    String remarkName = nomalConversation.getRemarkName();
                    String realName = nomalConversation.getRealName();

                    // In restricted mode, one-to-one chats without a real name are dropped before
                    // any text matching.
                    if (!senAnyOne && TextUtils.isEmpty(realName)) {
                        continue;
                    }

                    // A chat matches if the key appears in its alias, remark or real name. The
                    // match is a case-sensitive substring test, so key "li" matches alias "Lili"
                    // but not "LI".
                    if (!name.contains(key) && !remarkName.contains(key) && !realName.contains(key)) {
                        continue;
                    } else {
                        // C2C会话
                        resultInfo_NomalConversation.add(nomalConversation);
                    }
                } else if (conversation.getType() == TIMConversationType.Group) {
                    String groupType = nomalConversation.getGroupType();
                    if (TextUtils.isEmpty(groupType)) {
                        // A missing group type counts as "common". In restricted mode such groups
                        // are therefore excluded, because only "company" passes.
                        groupType = "common";
                    }
                    if (!senAnyOne && !"company".equals(groupType)) {
                        continue;
                    }
                    // 群组会话
                    String groupChatName = conversation.getName();
                    if (TextUtils.isEmpty(groupChatName)) {
                        groupChatName = "";
                    }
                    // A name match is enough and skips the slower member lookup below.
                    if (groupChatName.contains(key)) {
                        // 判断群昵称是否包含查询的关键字
                        resultInfo_GroupConversation.add(nomalConversation);
                        continue;
                    }
                    // Otherwise the group matches when the local database returns at least one
                    // member record for this group, the current user and the key.
                    List<GroupMemberProfileInfo> groupMemberProfileInfos = GroupUtil
                            .queryGroupMemberSByContent(conversation.getIdentify(), UserHelper.getUserId(), key);
                    if (null != groupMemberProfileInfos && groupMemberProfileInfos.size() > 0) {
                        // 数据库查出群成员信息中包含查询的关键字
                        resultInfo_GroupConversation.add(nomalConversation);
                        continue;
                    }
                }
            }
        }
        // Each bucket is sorted by the natural ordering of Conversation. Because the buckets are
        // appended separately, every one-to-one match comes before every group match.
        Collections.sort(resultInfo_NomalConversation);
        Collections.sort(resultInfo_GroupConversation);
        if (mConversationList == null) {
            mConversationList = new ArrayList<>();
        }
        mConversationList.clear();
        mConversationList.addAll(resultInfo_NomalConversation);
        mConversationList.addAll(resultInfo_GroupConversation);
        // When nothing matched, the list is emptied and the empty view is shown.
        // notifyDataSetChanged still runs for both outcomes.
        if (mConversationList.size() > 0) {
            mSearchConversationAdapter.setDatas(mConversationList);

        } else {
            // 显示空布局
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        mSearchConversationAdapter.notifyDataSetChanged();
    }
}
