/*
 * Searches chat groups by keyword and lists the matches, tinting the keyword in group names and
 * member text. The two static launchers put the group type, the business type and, for the result
 * variant, a company id into the intent. onCreate reads these back before it builds the views.
 * Pressing the search key posts the keyword and company id to the group-contact service, and the
 * callback either fills the adapter or shows an empty message that names the keyword. Tapping a
 * group either returns its id, name, type and avatar to the caller when the business type is
 * Transmit, or opens a group chat.
 */
package com.aldemex.weexframe.business.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.utils.KeyBoardUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveChatGroupModule;
import com.aldemex.weexframe.pagerv.rv.PageRecyclerViewAdapter;
import com.aldemex.weexframe.pagerv.rv.PageViewHolder;
import com.aldemex.weexframe.util.EditTextUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;
import com.aldemex.weexframe.weex.YCNativeJump;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchContactGroupActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_GROUP_TYPE = "groupType";
    private static final String KEY_BUSINESS_TYPE = "businessType";
    private static final String KEY_COMPANY_ID = "companyId";
    /**
     * A business type with this value makes a tapped group go back to the caller instead of
     * opening a chat.
     */
    public static final String BUSINESS_TYPE_TRANSMIT = "Transmit";

    /**
     * intentData overwrites this default, and it becomes null when the extra is absent.
     */
    private String groupType = "common";
    private String businessType;
    /**
     * Only navToSearchContactGroupForResult sets this; after the plain launcher it stays null and
     * is still put into every search request.
     */
    private String companyId;

    /**
     * Brand colour for keyword highlights, read once in onCreate before any row or empty message
     * is rendered.
     */
    @ColorInt
    private int displayTextColor;
    private TextView tvEmpty;
    private EditText et_findUser;
    private ImageView iv_ClearSearchCon;
    private TextView tv_SearchCancel;
    private RecyclerView rv;

    /**
     * Starts the screen with no company id and expects no result back.
     */
    public static void navToSearchContactGroup(Context context, String groupType, String businessType) {
        Intent intent = new Intent(context, SearchContactGroupActivity.class);
        intent.putExtra(KEY_GROUP_TYPE, groupType);
        intent.putExtra(KEY_BUSINESS_TYPE, businessType);
        context.startActivity(intent);
    }

    /**
     * Result variant: when businessType is Transmit, a tapped group comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void navToSearchContactGroupForResult(Activity context, String groupType, String businessType, String companyId, int requestCode) {
        Intent intent = new Intent(context, SearchContactGroupActivity.class);
        intent.putExtra(KEY_GROUP_TYPE, groupType);
        intent.putExtra(KEY_BUSINESS_TYPE, businessType);
        intent.putExtra(KEY_COMPANY_ID, companyId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact_group);
        displayTextColor = getResources().getColor(R.color.app_color_brand);
        // intentData runs before initView, so businessType and companyId are already set when the
        // search and click handlers read them.
        intentData();
        initView();
        // rv is only assigned inside initView, so this call must follow it; onDestroy undoes the
        // registration.
        registerForContextMenu(rv);
    }

    @Override
    protected void onDestroy() {
        unregisterForContextMenu(rv);
        super.onDestroy();
    }

    private void initView() {
        tvEmpty = (TextView) findViewById(R.id.search_empty_tv);
        et_findUser = (EditText) findViewById(R.id.et_find_user);
        iv_ClearSearchCon = (ImageView) findViewById(R.id.iv_search_con_clear);
        tv_SearchCancel = (TextView) findViewById(R.id.tv_search_cancel);

        rv = (RecyclerView) findViewById(R.id.rv);

        iv_ClearSearchCon.setOnClickListener(this);
        tv_SearchCancel.setOnClickListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        // No item animator, since each search replaces the whole result set at once.
        rv.setItemAnimator(null);
        // adapter is a field initialised with the instance, so it already exists here even though
        // it is declared further down.
        rv.setAdapter(adapter);

        et_findUser.setOnEditorActionListener(editorActionListener);
        et_findUser.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence textBeforeChange;
            private boolean isEdit = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stored so that afterTextChanged can run its length check on it.
                textBeforeChange = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear button shows only while the box holds text.
                if ("".equals(et_findUser.getText().toString())) {
                    iv_ClearSearchCon.setVisibility(View.GONE);
                } else {
                    iv_ClearSearchCon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = et_findUser.getSelectionStart();
                selectionEnd = et_findUser.getSelectionEnd();
                // When the length measured by EditTextUtil.String_length exceeds 30, a toast
                // appears and the character just before the cursor is deleted. For example, with
                // the cursor at 31, index 30 is removed and the cursor is put back at 30.
                if (EditTextUtil.String_length(textBeforeChange.toString()) > 30) {
                    Toast.makeText(SearchContactGroupActivity.this, R.string.search_input_max,
                            Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart - 1, selectionEnd);

                    int tempSelection = selectionStart - 1;
                    // setText fires this watcher again with the shortened text.
                    et_findUser.setText(s);
                    et_findUser.setSelection(tempSelection);
                }
            }
        });

        et_findUser.setFocusable(true);
        et_findUser.requestFocus();
        et_findUser.setFocusableInTouchMode(true);
        // The keyboard is shown 200 ms later rather than at once; a null input manager skips it.
        et_findUser.postDelayed(() -> {
            InputMethodManager mInputMethodManager = (InputMethodManager) SearchContactGroupActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                mInputMethodManager.showSoftInput(et_findUser, 0);
            }

        }, 200);

    }

    private void intentData() {
        groupType = getIntent().getStringExtra(KEY_GROUP_TYPE);
        businessType = getIntent().getStringExtra(KEY_BUSINESS_TYPE);
        companyId = getIntent().getStringExtra(KEY_COMPANY_ID);
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing empties the box, resets the list, hides the empty message and reopens the
            // keyboard for a new query.
            case R.id.iv_search_con_clear:
                et_findUser.setText("");
                iv_ClearSearchCon.setVisibility(View.GONE);
                adapter.resetUI(false);
                tvEmpty.setVisibility(View.GONE);
                KeyBoardUtil.show(this);
                break;
            case R.id.tv_search_cancel:
                KeyBoardUtil.hide(this);
                onBackPressed();
                break;
        }
    }

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action sends a request, but returning true consumes every editor
            // action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed, so surrounding spaces are neither sent nor used for highlighting; an
                // empty keyword is still sent.
                String keyword = et_findUser.getText().toString().trim();
                searchContactGroup(keyword);
            }
            return true;
        }
    };

    private void searchContactGroup(String keyword) {
        // Progress stays up until one of the two callbacks hides it.
        showLoadingProgress();
        Map<String, Object> data = new HashMap<>();
        data.put("companyId", companyId);
        data.put("searchContent", keyword);
        data.put("contact", true);
        // The request names SearchReceiveChatGroupModule as the body type, which the success
        // callback then relies on.
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(),
                "https://service.example/imservice/group/queryGroupContact",
                data, SearchReceiveChatGroupModule.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel t) {
                        hideLoadingProgress();
                        KeyBoardUtil.hide(SearchContactGroupActivity.this);
                        if (t.isSuccess()) {
                            // Unchecked cast of the body to the list type named in the request.
                            List<SearchReceiveChatGroupModule> data = (List<SearchReceiveChatGroupModule>) t.getBody();
                            // A null list, an empty list and an unsuccessful response all end in
                            // the same empty message.
                            if (data != null && !data.isEmpty()) {
                                loadDataSuccess(data);
                            } else {
                                loadDataEmpty(keyword);
                            }
                        } else {
                            loadDataEmpty(keyword);
                        }
                    }

                    @Override
                    public void onError(ResponseModel t) {
                        hideLoadingProgress();
                        KeyBoardUtil.hide(SearchContactGroupActivity.this);
                        // Network errors are shown exactly like "no results", with the keyword in
                        // the message.
                        loadDataEmpty(keyword);
                    }
                });

    }

    private void loadDataSuccess(List<SearchReceiveChatGroupModule> list) {
        // resetUI(false) runs before the new results are appended straight into the adapter's
        // list().
        adapter.resetUI(false);
        adapter.list().addAll(list);
        tvEmpty.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);
    }

    private void loadDataEmpty(String keyword) {
        adapter.resetUI(false);
        // The keyword fills the format placeholder, and then its first case-insensitive occurrence
        // in the finished sentence is tinted.
        String tempContent = String.format(getString(R.string.search_no_im_chat), keyword);
        CharSequence charSequence = changeStringColorByTag(tempContent, Collections.singletonList(keyword), displayTextColor);
        tvEmpty.setText(charSequence);
        tvEmpty.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
    }

    /**
     * The caller must read these exact extra keys, including groupHeadrUrl as spelled; finish()
     * returns to the caller right after setResult.
     */
    private void intentResult(String groupId, String name, String groupType, String headerImgUrl) {
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", name);
        intent.putExtra("groupHeadrUrl", headerImgUrl);
        intent.putExtra("groupType", groupType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Holds one row's views; the group-type label is toggled per row by invisibleGroupType and
     * visibleGroupType.
     */
    private class ViewHolder extends PageViewHolder {
        public CircleImageView avatar;
        public TextView name;
        public TextView groupType;
        public TextView subTitle;
        private TextView memberCount;

        public ViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            groupType = (TextView) view.findViewById(R.id.group_type_tv);
            subTitle = (TextView) view.findViewById(R.id.sub_title_tv);
            memberCount = (TextView) view.findViewById(R.id.member_count_tv);
        }
    }

    private void invisibleGroupType(ViewHolder holder) {
        holder.groupType.setVisibility(View.GONE);
    }

    private void visibleGroupType(ViewHolder holder) {
        holder.groupType.setVisibility(View.VISIBLE);
        holder.groupType.setText(R.string.search_name_enterprise);
    }

    private PageRecyclerViewAdapter<SearchReceiveChatGroupModule, ViewHolder> adapter = new PageRecyclerViewAdapter<SearchReceiveChatGroupModule, ViewHolder>(R.layout.item_search_contact_group) {
        @Override
        protected PageViewHolder getViewHolder(View view, int viewType) {
            return new ViewHolder(view);
        }

        @Override
        protected void bindView(ViewHolder viewHolder, SearchReceiveChatGroupModule module, int position, int viewType) {
            if (module == null)
                return;

            // Hidden first because holders are recycled; otherwise a row once bound to a company
            // group would keep its label.
            invisibleGroupType(viewHolder);
            if (module.isCompanyGroup()) {
                visibleGroupType(viewHolder);
            }
            viewHolder.avatar.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImg(SearchContactGroupActivity.this, module.getFaceurl(), viewHolder.avatar,
                    R.drawable.icon_common_group,
                    R.drawable.icon_common_group);

            // The keyword is re-read from the edit box at bind time, so editing the text after a
            // search changes the highlighting on rows bound later.
            String keyword=et_findUser.getText().toString().trim();
            //群自身昵称
            viewHolder.name.setText(changeStringColorByTag(module.getName(), Collections.singletonList(keyword), displayTextColor));
            //显示群人数
            viewHolder.memberCount.setText(String.format(getString(R.string.str_search_contact_group_member_count_format), TextUtils.isEmpty(module.getMemberCount()) ? "" : module.getMemberCount()));
            //群成员昵称
            String groupMemberDisplayText = module.getGroupMemberDisplayText(keyword);
            // The subtitle stays hidden unless the module returns non-empty member text for this
            // keyword.
            viewHolder.subTitle.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(groupMemberDisplayText)) {
                viewHolder.subTitle.setVisibility(View.VISIBLE);
                viewHolder.subTitle.setText(changeStringColorByTag(groupMemberDisplayText, Collections.singletonList(keyword), displayTextColor));
            }
        }

        @Override
        protected void onItemClick(View view, SearchReceiveChatGroupModule module, int position) {
            super.onItemClick(view, module, position);

            if (module == null)
                return;

            // Transmit hands the group back and finishes; any other business type, null included,
            // opens the group chat with an empty extra argument.
            if (BUSINESS_TYPE_TRANSMIT.equals(businessType)) {
                intentResult(module.getGroupId(), module.getName(), module.getGroupType(), module.getFaceurl());
                return;
            }
            YCNativeJump.jump2Chat(SearchContactGroupActivity.this, module.getGroupId(), TIMConversationType.Group, "");
        }
    };

    // 将 str 中首个（忽略大小写）匹配到的关键字染成 color
    public CharSequence changeStringColorByTag(String str, List<String> parsStrs, @ColorInt int color) {
        // Empty text or a null or empty keyword list returns str unchanged, as a plain String
        // without spans.
        if (TextUtils.isEmpty(str) || parsStrs == null || parsStrs.size() <= 0) {
            return str;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // For each keyword in order, positions are scanned left to right with a case-insensitive
        // regionMatches. The first hit anywhere returns at once, so at most one span is ever set.
        // For example, for "Dev Team" and "team", the match at i=4 tints indexes 4 to 8.
        for (String parsStr : parsStrs) {
            for (int i = 0; i < str.length(); i++) {
                if (str.regionMatches(true, i, parsStr, 0, parsStr.length())) {
                    builder.setSpan(new ForegroundColorSpan(color), i, i + parsStr.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    return builder;
                }
            }
        }
        // No keyword matched, so the builder comes back with no span.
        return builder;
    }
}
