/*
 * Lets the user search for people to add to a group, pick several of them, and return the picks to
 * the caller. Intent extras supply the group type, the IDs of current members, company details and
 * any earlier picks. The keyboard's search action runs one of two searches: a server query for
 * colleagues when the type is "company", or a background local friend query otherwise. Both turn
 * their results into InviteFriendBean rows in serviceDataS and show either the list or the empty
 * view. Tapping a row toggles it in selectedInviteUserS, and the "over" button returns that list
 * as "selected_data" with RESULT_OK.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.KeyBoardUtil;
import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.bean.InviteFriendBean;
import com.aldemex.weexframe.db.model.OrganizationItem;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.pagerv.rv.PageRecyclerViewAdapter;
import com.aldemex.weexframe.pagerv.rv.PageViewHolder;
import com.aldemex.weexframe.util.EditTextUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchColleagueForGroupActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCancel, tvOver, tvEmpty;
    private EditText et_findUser;
    private ImageView iv_ClearSearchCon;
    private TextView tv_SearchCancel;
    private RecyclerView rv;
    private TextView tvTitle;

    /**
     * intentData overwrites this default with the "groupType" extra, so it becomes null when the
     * extra is absent. Any value other than "company" selects the friend search, hint and title.
     */
    private String groupType = "common";
    /**
     * IDs of people already in the group, read from the "member_S" extra. When it is null,
     * isGroupMember treats nobody as a member.
     */
    private List<String> memberS;
    /**
     * Results of the latest search. Each search clears this list, refills it and copies it into
     * the adapter.
     */
    private List<InviteFriendBean> serviceDataS = new ArrayList<>();
    /**
     * People picked so far, seeded from the "selected_I" extra; it stays null until the first pick
     * when no extra is given. Lookups use List.contains, so a match depends on
     * InviteFriendBean.equals, because every search builds new bean objects.
     */
    private List<InviteFriendBean> selectedInviteUserS;

    private String companyId;
    private String companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // intentData must run before initView, because initView reads groupType to choose the hint
        // and title text.
        setContentView(R.layout.activity_search_colleague);
        intentData();
        initView();
    }

    /**
     * Each row shows the name plus optional job, alias and department lines; a line is hidden when
     * its value is empty. The check icon has three states: greyed for existing members and the
     * current user, on for picked rows, and off otherwise.
     */
    private PageRecyclerViewAdapter<InviteFriendBean, ViewHolder> adapter = new PageRecyclerViewAdapter<InviteFriendBean, ViewHolder>(R.layout.item_search_colleague_for_group) {
        @Override
        protected PageViewHolder getViewHolder(View v, int viewType) {
            return new ViewHolder(v);
        }

        @Override
        protected void bindView(ViewHolder holder, InviteFriendBean item, int position, int viewType) {
            holder.tvName.setText(item.getUserName());
            holder.tvJobName.setVisibility(TextUtils.isEmpty(item.getJobTitle()) ? View.GONE : View.VISIBLE);
            holder.tvJobName.setText(TextUtils.isEmpty(item.getJobTitle()) ? "" : item.getJobTitle());
            holder.tvAliasName.setVisibility(TextUtils.isEmpty(item.getUserAliasName()) ? View.GONE : View.VISIBLE);
            holder.tvAliasName.setText(TextUtils.isEmpty(item.getUserAliasName()) ? "" : String.format(getString(R.string.search_user_nick_name), item.getUserAliasName()));
            holder.tvDepartmentName.setVisibility(TextUtils.isEmpty(item.getDepartmentName()) ? View.GONE : View.VISIBLE);
            holder.tvDepartmentName.setText(TextUtils.isEmpty(item.getDepartmentName()) ? "" : item.getDepartmentName());
            // The member test comes first, so a member shows the greyed icon even if it also
            // appears in the selected list.
            if (isGroupMember(item.getUserID())) {
                holder.checkIcon.setImageResource(R.drawable.check_un_check);
            } else {
                if (isSelectedColleague(item)) {
                    holder.checkIcon.setImageResource(R.drawable.checkbox_on);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.checkbox_off);
                }
            }
            // The current user always gets the greyed icon, overriding whatever was set above.
            if (!TextUtils.isEmpty(item.getUserID()) && item.getUserID().equals(UserHelper.getUserIdentityId()))
                holder.checkIcon.setImageResource(R.drawable.check_un_check);
            GlideUtils.loadAvatarCircleImg(SearchColleagueForGroupActivity.this, item.getUserIcon(), holder.ivHeader);
        }

        @Override
        protected void onItemClick(View view, InviteFriendBean item, int position) {
            super.onItemClick(view, item, position);
            // A click is tested in this order: already a member, no user ID (shown as not
            // registered), then the current user. Only a row that passes all three is toggled.
            if (isGroupMember(item.getUserID()))
                Toast.makeText(SearchColleagueForGroupActivity.this, R.string.im_user_exist_group, Toast.LENGTH_SHORT).show();
            else {
                if (TextUtils.isEmpty(item.getUserID()))
                    Toast.makeText(SearchColleagueForGroupActivity.this,
                            R.string.im_user_not_registration, Toast.LENGTH_SHORT).show();
                else {
                    if (!TextUtils.isEmpty(item.getUserID()) && item.getUserID().equals(UserHelper.getUserIdentityId()))
                        Toast.makeText(SearchColleagueForGroupActivity.this, R.string.im_not_select_self, Toast.LENGTH_SHORT).show();
                    else {
                        // remove is reached only when isSelectedColleague returned true, and that
                        // happens only when the list is non-null.
                        if (isSelectedColleague(item))// 取消选中
                            selectedInviteUserS.remove(item);
                        else {
                            // The list may still be null here when no "selected_I" extra was
                            // passed, so it is created on the first pick.
                            if (selectedInviteUserS == null)
                                selectedInviteUserS = new ArrayList<>();
                            selectedInviteUserS.add(item);
                        }
                        // Only this row is redrawn, which updates its check icon to the new
                        // selection state.
                        notifyItemChanged(position);
                    }
                }

            }

        }
    };

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOver = (TextView) findViewById(R.id.tv_over);
        tvEmpty = (TextView) findViewById(R.id.search_empty_tv);
        et_findUser = (EditText) findViewById(R.id.et_find_user);
        iv_ClearSearchCon = (ImageView) findViewById(R.id.iv_search_con_clear);
        tv_SearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
        rv = (RecyclerView) findViewById(R.id.rv);
        tvTitle = (TextView) findViewById(R.id.search_member_for_group_title_tv);

        tvCancel.setOnClickListener(this);
        tvOver.setOnClickListener(this);
        iv_ClearSearchCon.setOnClickListener(this);
        tv_SearchCancel.setOnClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        et_findUser.setOnEditorActionListener(editorActionListener);
        // The hint and the title make the same choice on groupType, so both show either the
        // colleague text or the friend text.
        et_findUser.setHint("company".equals(groupType) ? R.string.search_colleague : R.string.search_friends);
        tvTitle.setText("company".equals(groupType) ? R.string.search_colleague : R.string.search_friends);
        et_findUser.addTextChangedListener(new TextWatcher() {
            private boolean isEdit = true;
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear icon and the cancel text are visible only while the field holds text,
                // and this check runs after every change.
                if ("".equals(et_findUser.getText().toString())) {
                    tv_SearchCancel.setVisibility(View.GONE);
                    iv_ClearSearchCon.setVisibility(View.GONE);
                } else {
                    tv_SearchCancel.setVisibility(View.VISIBLE);
                    iv_ClearSearchCon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            // The length limit is checked against the text as it was before this edit, measured by
            // EditTextUtil.String_length with a limit of 30. When over, the characters just before
            // the cursor are removed until the text fits, and the text is set again. The watcher
            // ignores the edits it makes itself.
            @Override
            public void afterTextChanged(Editable s) {
                if (!isEdit)
                    return;
                selectionStart = et_findUser.getSelectionStart();
                selectionEnd = et_findUser.getSelectionEnd();
                if (EditTextUtil.String_length(temp.toString()) > 30) {
                    Toast.makeText(SearchColleagueForGroupActivity.this, R.string.search_input_max, Toast.LENGTH_SHORT).show();
                    // Deletion stops once the cursor reaches the start of the text.
                    isEdit = false;
                    // Each pass deletes from one before the cursor to the selection end, then
                    // collapses the selection onto the cursor. The first pass therefore removes
                    // any selected range, and later passes remove one character each. Example: a
                    // cursor at 10 with no selection and a measured length of 32 (assuming each
                    // removed character lowers it by one) loses the characters at 9 and 8, leaving
                    // the cursor at 8.
                    while (EditTextUtil.String_length(s.toString()) > 30 && selectionStart > 0) {
                        s.delete(selectionStart - 1, selectionEnd);
                        selectionStart--;
                        selectionEnd = selectionStart;
                    }
                    // setText moves the cursor, so the adjusted position is saved first and
                    // restored afterwards.
                    int tempSelection = selectionStart;
                    et_findUser.setText(s);
                    et_findUser.setSelection(tempSelection);
                    isEdit = true;
                }
            }
        });
        et_findUser.setFocusable(true);
        et_findUser.requestFocus();
        et_findUser.setFocusableInTouchMode(true);
        // The field is focused at once, but the soft-keyboard request is posted 200 ms later. It
        // is skipped if the input service is unavailable.
        et_findUser.postDelayed(()->{

            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(et_findUser, 0);
            }
        },200);
    }

    /**
     * Receives the outcome of searchFriendByDb from its worker thread, so the views are updated on
     * the thread this Handler was created on. what 0 shows the empty view and what 1 shows
     * serviceDataS. Both cases first hide the loading progress and the keyboard.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            KeyBoardUtil.hide(SearchColleagueForGroupActivity.this);
            switch (msg.what) {

                case 0:
                    tvEmpty.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    break;
                case 1:
                    tvEmpty.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    // Uses the same resetUI(true) then addAll sequence as the company search to
                    // replace the shown rows.
                    adapter.resetUI(true);
                    adapter.list().addAll(serviceDataS);
                    break;
                default:
                    break;
            }
        }

    };

    private void intentData() {
        groupType = getIntent().getStringExtra("groupType");
        memberS = getIntent().getStringArrayListExtra("member_S");
        companyId = getIntent().getStringExtra("companyId");
        companyName = getIntent().getStringExtra("companyName");
        // This unchecked cast returns null when no "selected_I" extra is present, and the rest of
        // the class allows for that.
        selectedInviteUserS = (List<InviteFriendBean>) getIntent().getSerializableExtra("selected_I");
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The clear icon and the cancel text share the text reset and the hiding of both controls;
        // only cancel also hides the keyboard.
        switch (v.getId()) {
            case R.id.iv_search_con_clear:
            case R.id.tv_search_cancel:
                et_findUser.setText("");
                tv_SearchCancel.setVisibility(View.GONE);
                iv_ClearSearchCon.setVisibility(View.GONE);
                if (v.getId() == R.id.tv_search_cancel)
                    KeyBoardUtil.hide(this);
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
            // The result may carry a null "selected_data" if nothing was picked and no earlier
            // picks were passed in.
            case R.id.tv_over:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_data",
                        (Serializable) selectedInviteUserS);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;

        }

    }

    /**
     * Only the search action starts a search, using the trimmed field text, which may be empty.
     * Returning true for every action consumes it.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    if ("company".equals(groupType))
                        searchCompanyColleague(et_findUser.getText().toString().trim());
                    else
                        searchFriendByDb(et_findUser.getText().toString().trim());
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * 企业群，搜索同事
     */
    private void searchCompanyColleague(String userName) {
        // Posts companyId and the trimmed input to the organization search and converts each
        // returned OrganizationItem into an InviteFriendBean. Missing department, job and alias
        // values become empty strings, which bindView then hides.
        showLoadingProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("input", userName);
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(), "https://api.example/platformservice/orgUserInfo/searchOrgExclusive", params, OrganizationItem.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                hideLoadingProgress();
                if (model.isSuccess()) {
                    List<OrganizationItem> dataS = (List<OrganizationItem>) model.getBody();

                    InviteFriendBean distributeItem;
                    // The list is emptied before refilling, so results from the previous search
                    // never mix with the new ones.
                    if (serviceDataS == null)
                        serviceDataS = new ArrayList<>();
                    else
                        serviceDataS.clear();
                    for (OrganizationItem serverItem : dataS) {
                        distributeItem = new InviteFriendBean();
                        distributeItem.setUserID(serverItem.getIdentityId());
                        distributeItem.setUserName(serverItem.getUserName());
                        distributeItem.setUserIcon(serverItem.getHeadIconUrl());
                        distributeItem.setDepartmentName(TextUtils.isEmpty(serverItem.getDepartmentName()) ? "" : serverItem.getDepartmentName());
                        distributeItem.setJobTitle(TextUtils.isEmpty(serverItem.getJobTitle()) ? "" : serverItem.getJobTitle());
                        distributeItem.setUserAliasName(TextUtils.isEmpty(serverItem.getAliasName()) ? "" : serverItem.getAliasName());
                        serviceDataS.add(distributeItem);
                    }
                    // An empty result, a response not marked successful and an error callback all
                    // end in the same state: empty view shown, list hidden, keyboard hidden.
                    if (serviceDataS.size() > 0) {
                        adapter.resetUI(true);
                        adapter.list().addAll(serviceDataS);
                        tvEmpty.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    } else {
                        tvEmpty.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }
                    KeyBoardUtil.hide(SearchColleagueForGroupActivity.this);
                } else {
                    KeyBoardUtil.hide(SearchColleagueForGroupActivity.this);
                    tvEmpty.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ResponseModel model) {
                hideLoadingProgress();
                KeyBoardUtil.hide(SearchColleagueForGroupActivity.this);
                tvEmpty.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 查询好友数据从本地
     */
    private void searchFriendByDb(final String searchKey) {
        // The database query runs on a YCThreadManager worker. Its result reaches the UI only
        // through the Message sent to the handler, never by touching views from this thread.
        YCRunnable getLocalFriendTask = new YCRunnable() {
            @Override
            public void run() {
                List<FriendInfoNet> serverDataS = FriendInfoNetUtil.queryFriendDataByKey(searchKey);
                Message msg = new Message();
                if (serverDataS == null || serverDataS.size() <= 0)
                    msg.what = 0;
                else {
                    InviteFriendBean distributeItem;
                    if (serviceDataS == null)
                        serviceDataS = new ArrayList<>();
                    serviceDataS.clear();
                    for (FriendInfoNet serverItem : serverDataS) {
                        distributeItem = new InviteFriendBean();
                        distributeItem.setUserID(serverItem.getFriendIdentifyId());
                        // The display name prefers the remark, then the user name, then the alias.
                        // Example: remark "", user name "Li" and alias "L" gives "Li".
                        distributeItem.setUserName(TextUtils.isEmpty(serverItem.getRemark()) ?
                                (TextUtils.isEmpty(serverItem.getUserName()) ? serverItem.getAliasName() : serverItem.getUserName())
                                : serverItem.getRemark());
                        distributeItem.setUserIcon(serverItem.getHeadIconUrl());
                        serviceDataS.add(distributeItem);
                    }
                    // what becomes 1 only when at least one converted row exists; otherwise the
                    // handler shows the empty view.
                    if (serviceDataS.size() > 0)
                        msg.what = 1;
                    else
                        msg.what = 0;
                }
                handler.sendMessage(msg);
            }
        };
        YCThreadManager.getInstance().execute(getLocalFriendTask);
    }

    /**
     * Holds the row views, all found once by ID when the row is created, so bindView can set them
     * without further lookups.
     */
    private class ViewHolder extends PageViewHolder{

        CircleImageView ivHeader;
        TextView tvName;
        TextView tvJobName;
        TextView tvAliasName;
        TextView tvDepartmentName;
        ImageView checkIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.chooseTag);
            ivHeader = itemView.findViewById(R.id.avatar);
            tvName = itemView.findViewById(R.id.colleague_name_content);
            tvJobName = itemView.findViewById(R.id.job_colleague_content);
            tvAliasName = itemView.findViewById(R.id.sub_colleague_content);
            tvDepartmentName = itemView.findViewById(R.id.department_colleague_content);
        }
    }

    /**
     * 判断是否是现有讨论组成员
     */
    private boolean isGroupMember(String identifyId){
        // A null member list means nobody is treated as a member. Otherwise the ID is matched by
        // equality against each stored ID.
        if (memberS == null)
            return false;
        return memberS.contains(identifyId);
    }

    /**
     *  判断是否是已选中的邀请成员
     */
    private boolean isSelectedColleague(InviteFriendBean item){
        // Returns false while nothing has been picked and no earlier picks were passed in.
        if (selectedInviteUserS == null)
            return false;
        return selectedInviteUserS.contains(item);
    }

    /**
     * 获取选中的邀请成员
     */
    private InviteFriendBean getSelectedColleague(String identifyId){
        // Scans the picks in order and returns the first bean whose user ID equals the given ID.
        // It returns null when there are no picks or no match.
        if (selectedInviteUserS == null)
            return null;
        for (InviteFriendBean item : selectedInviteUserS){
            if (item.getUserID().equals(identifyId))
                return item;
        }
        return null;
    }
}
