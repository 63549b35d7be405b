/*
 * Searches the members of one group by the text typed into the search field and lets the user pick
 * from the matches. Each non-empty edit starts a query on a worker thread, and the result is
 * posted to a main-thread Handler, which fills the paged adapter or shows the empty hint. The
 * "Functional_Type" extra picks one of two modes. In "transferOwner" mode, tapping a row asks for
 * confirmation and then returns that single member. In "atMember" mode, taps toggle checkboxes
 * kept in a shared selection list, and the title button returns the whole list.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.KeyBoardUtil;
import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.pagerv.rv.PageRecyclerViewAdapter;
import com.aldemex.weexframe.pagerv.rv.PageViewHolder;
import com.aldemex.weexframe.util.tencent.GlideUtils;
import com.aldemex.weexframe.util.tencent.TCUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupMemberActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchCondition;
    private View clearSearchInputBtn;
    private RecyclerView searchResultView;
    private TextView searchResultEmptyView;
    private String groupId;
    /**
     * Read once in onCreate. "atMember" shows the header bar and checkboxes and turns on
     * multi-select, while "transferOwner" turns on single pick after confirmation.
     */
    String functionalType;
    /**
     * Members chosen in "atMember" mode, matched by member account rather than by object identity.
     * onCreate replaces this initial empty list with the caller's list.
     */
    List<GroupMemberProfileInfo> selectedAtMembers = new ArrayList<>();
    private View llAtTitle;
    private View tvCancel;
    /**
     * Its label shows the selection count, or the done text when nothing is selected. Pressing it
     * returns the selection.
     */
    private TextView tvOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_at_group_member);
        // initView reads functionalType, so both extras must be read before it is called.
        groupId = getIntent().getStringExtra("Group_Id");
        functionalType = getIntent().getStringExtra("Functional_Type");
        // May be null when the caller passes no "Selected_AT" list; the null checks further down
        // depend on this. Adding a member in the "atMember" branch creates the list first.
        selectedAtMembers = getIntent().getParcelableArrayListExtra("Selected_AT");

        initView();
        searchResultEmptyView.setText(getString(R.string.data_empty_hint));
        searchCondition.setInputType(InputType.TYPE_CLASS_TEXT);
        // Asks for the soft keyboard 200 ms later on the main thread rather than straight away
        // during onCreate.
        searchCondition.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchCondition, 0);
            }
        }, 200);
        // With a null or empty list both arguments become false and 0. Three preselected members
        // give true and 3, so the notice string is formatted with 3.
        setAtTitleRight(selectedAtMembers != null && selectedAtMembers.size() > 0, selectedAtMembers != null && selectedAtMembers.size() > 0 ? selectedAtMembers.size() : 0);

    }

    private void initView() {
        searchCondition = (EditText) findViewById(R.id.search_at_key_edit);
        searchResultView = (RecyclerView) findViewById(R.id.search_result_view);
        searchResultEmptyView = (TextView) findViewById(R.id.search_empty);
        clearSearchInputBtn = findViewById(R.id.clear_search_input);
        clearSearchInputBtn.setVisibility(View.GONE);
        llAtTitle = findViewById(R.id.at_member_header_rl);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOver = findViewById(R.id.tv_over);
        llAtTitle.setVisibility("atMember".equals(functionalType) ? View.VISIBLE : View.GONE);
        tvCancel.setOnClickListener(this);
        tvOver.setOnClickListener(this);

        searchResultView.setLayoutManager(new LinearLayoutManager(this));
        searchResultView.setAdapter(adapter);

        // Only hides the keyboard on the search or send action. It returns false so the default
        // editor handling still runs, and the search itself is driven by text changes.
        searchCondition.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                    KeyBoardUtil.hide(SearchGroupMemberActivity.this);
                }
                return false;
            }
        });
        searchCondition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                clearSearchInputBtn.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(content)) {
                    search(content);
                }
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(this);
        clearSearchInputBtn.setOnClickListener(this);
    }


    @Override
    public void showToast(final String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Changes a view's visibility only when it differs from the wanted state, so repeated calls
     * with the same flag leave the views untouched.
     */
    private void showSearchResult(boolean hasData) {
        if (hasData) {
            if (searchResultView.getVisibility() != View.VISIBLE)
                searchResultView.setVisibility(View.VISIBLE);
            if (searchResultEmptyView.getVisibility() != View.GONE)
                searchResultEmptyView.setVisibility(View.GONE);
        } else {
            if (searchResultView.getVisibility() != View.GONE)
                searchResultView.setVisibility(View.GONE);
            if (searchResultEmptyView.getVisibility() != View.VISIBLE)
                searchResultEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both cancel buttons close the screen without setting a result. The clear button empties
        // the field, which also hides itself through the text watcher.
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            case R.id.clear_search_input:
                searchCondition.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_over:
                resultAtMemberData();
                break;
            default:
                break;
        }
    }

    /**
     * Created when the activity object is constructed, before onCreate, so initView can attach it
     * to the RecyclerView.
     */
    private PageRecyclerViewAdapter<GroupMemberProfileInfo, ViewHolder> adapter =
            new PageRecyclerViewAdapter<GroupMemberProfileInfo, ViewHolder>(R.layout.item_search_at_group_member) {
                @Override
                protected PageViewHolder getViewHolder(View parent, int viewType) {
                    return new ViewHolder(parent);
                }

                @Override
                protected void bindView(ViewHolder holder, GroupMemberProfileInfo item, final int position, int type) {
                    // Display name fallback: remark, else user name, else name card, else alias
                    // name. For example, an empty remark with a non-empty user name shows the user
                    // name.
                    String name = TextUtils.isEmpty(item.getRemark())
                            ? TextUtils.isEmpty(item.getUserName())
                            ? TextUtils.isEmpty(item.getNameCard()) ? item.getAliasName() : item.getNameCard()
                            : item.getUserName()
                            : item.getRemark();
                    holder.ivChooseTag.setVisibility("atMember".equals(functionalType) ? View.VISIBLE : View.GONE);


                    holder.tvName.setText(name);
                    GlideUtils.loadAvatarCircleImg(SearchGroupMemberActivity.this, item.getHeadIconUrl(), holder.ivHeader);
                    if ("atMember".equals(functionalType)) {
                        // The checkbox is recomputed from selectedAtMembers on every bind, which
                        // is why notifyItemChanged after a toggle is enough to refresh it.
                        holder.ivChooseTag.setImageResource(isSelectedAtMember(item) ? R.drawable.checkbox_on : R.drawable.checkbox_off);
                    }
                }

                @Override
                protected void onItemClick(final View view, final GroupMemberProfileInfo item, final int position) {
                    super.onItemClick(view, item, position);
                    // Shows a confirmation dialog built with the same name fallback as bindView.
                    // Only the confirm button's handler returns the member.
                    if (functionalType.equals("transferOwner")) {
                        String name = TextUtils.isEmpty(item.getRemark())
                                ? TextUtils.isEmpty(item.getUserName())
                                ? TextUtils.isEmpty(item.getNameCard()) ? item.getAliasName() : item.getNameCard()
                                : item.getUserName()
                                : item.getRemark();
                        showDefaultTitleDialog(String.format(getString(R.string.transfer_group_admin_toast_content_str), name), "",
                                true, getString(R.string.cancel),
                                getString(R.string.yc_confirm), null, v -> {
                                    // Ignores the confirm tap when FastClickUtil reports a quick
                                    // repeat, so the result is set at most once per burst of taps.
                                    if (FastClickUtil.isFastClick()) return;
                                    resultData(item);
                                });
                    } else if (functionalType.equals("atMember")) {
                        // Toggle by member account: a selected member is removed at the index
                        // getAtMemberPosition finds with the same account match. An unselected one
                        // is appended, creating the list first if the caller passed none. The row
                        // is then rebound and the title count updated.
                        if (isSelectedAtMember(item)) {
                            selectedAtMembers.remove(getAtMemberPosition(item));
                        } else {
                            if (selectedAtMembers == null) selectedAtMembers = new ArrayList<>();
                            selectedAtMembers.add(item);
                        }
                        notifyItemChanged(position);
                        setAtTitleRight(selectedAtMembers != null && selectedAtMembers.size() > 0, selectedAtMembers != null && selectedAtMembers.size() > 0 ? selectedAtMembers.size() : 0);
                    }

                }

            };

    class ViewHolder extends PageViewHolder {
        CircleImageView ivHeader;
        TextView tvName;
        ImageView ivChooseTag;

        public ViewHolder(View parent) {
            super(parent);
            ivHeader = parent.findViewById(R.id.avatar);
            tvName = parent.findViewById(R.id.name);
            ivChooseTag = parent.findViewById(R.id.chooseTag);
        }
    }

    /**
     * resetUI(false) is called before the new rows are appended. The whole list is then redrawn
     * and the empty hint hidden.
     */
    private void searchDataSuccess(List<GroupMemberProfileInfo> data) {
        adapter.resetUI(false);
        adapter.list().addAll(data);
        adapter.notifyDataSetChanged();
        showSearchResult(true);
    }

    private void searchDataFailed() {
        showSearchResult(false);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    ArrayList<GroupMemberProfileInfo> data = msg.getData().getParcelableArrayList("dataList");
                    searchDataSuccess(data);
                    break;
                }
                case -1:
                    searchDataFailed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Queries with the group id, the current user id and the typed text. A non-empty result
     * travels to the handler in a Bundle, and a null or empty result sends -1.
     */
    private void search(final String content) {
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<GroupMemberProfileInfo> result = GroupUtil.queryGroupMemberSByContent(groupId, userId, content);
                if (result != null && result.size() > 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("dataList", (ArrayList<? extends Parcelable>) result);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(-1);
                }
            }
        });
    }

    /**
     * Returns one member under "selectedMember" with RESULT_OK and closes the screen.
     */
    final void resultData(GroupMemberProfileInfo data) {
        Intent intent = new Intent();
        intent.putExtra("selectedMember", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * With no list at all, the button does nothing and the screen stays open. Otherwise the list
     * is returned under "selectedMembers", even if every member was deselected and it is empty.
     */
    private void resultAtMemberData() {
        if (selectedAtMembers == null)
            return;
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectedMembers", (ArrayList<GroupMemberProfileInfo>) selectedAtMembers);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * False for a null or empty list. Otherwise it is true as soon as any entry has an equal
     * member account.
     */
    final boolean isSelectedAtMember(GroupMemberProfileInfo data) {
        if (selectedAtMembers == null || selectedAtMembers.size() == 0) {
            return false;
        } else {
            boolean isContains = false;
            for (GroupMemberProfileInfo info : selectedAtMembers) {
                if (info.getMemberAccount().equals(data.getMemberAccount())) {
                    isContains = true;
                    break;
                }
            }
            return isContains;
        }
    }

    /**
     * Returns the index of the first entry whose member account equals the given member's, or -1
     * when the list is null or empty or has no match.
     */
    final int getAtMemberPosition(GroupMemberProfileInfo data) {
        if (selectedAtMembers == null || selectedAtMembers.size() == 0) {
            return -1;
        } else {
            int position = -1;
            for (int i = 0; i < selectedAtMembers.size(); i++) {
                if (selectedAtMembers.get(i).getMemberAccount().equals(data.getMemberAccount())) {
                    position = i;
                    break;
                }
            }
            return position;
        }
    }

    /**
     * Colours the first occurrence of keyword in the brand colour and returns the plain content
     * when either string is empty or the keyword is absent. For example, content "abcde" with
     * keyword "cd" gives indexStart 2 and indexEnd 4, so "cd" is coloured. The flag lets text
     * typed at the span's end extend the colour.
     */
    public CharSequence changeText(String content, String keyword) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyword)) {
            return content;
        }
        SpannableStringBuilder str = new SpannableStringBuilder(content);
        int indexStart = content.indexOf(keyword);
        if (indexStart < 0)
            return content;
        int indexEnd = indexStart + keyword.length() > content.length() ? content.length() - 1 : indexStart + keyword.length();
        str.setSpan(new ForegroundColorSpan(TCUtil.getColor(R.color.app_color_brand)), indexStart, indexEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return str;
    }

    /**
     * When isHighlight is true, the notice string is formatted with selectedCount. Otherwise the
     * plain done text is shown.
     */
    final void setAtTitleRight(boolean isHighlight, int selectedCount) {
        String rightContent = isHighlight ? String.format(getString(R.string.im_at_member_notice), selectedCount) : getString(R.string.yc_done);
        tvOver.setText(rightContent);
    }

}
