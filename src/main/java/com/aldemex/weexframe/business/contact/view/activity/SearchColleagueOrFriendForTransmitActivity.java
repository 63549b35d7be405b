/*
 * A search screen for picking colleagues or friends. Pressing the keyboard's search action runs
 * one of two searches: a server lookup of the company organisation when groupType is "company",
 * and otherwise a friend query against the local database on a worker thread. Either way the
 * results become InviteFriendBean rows in a paged RecyclerView. In person-card mode (functionType
 * equals FUNCTION_TYPE_FOR_PERSON_CARD), tapping a row returns that person and closes the screen.
 * In every other mode, taps toggle rows in a selection list seeded from the intent, and the done
 * button returns that list. onCreate must read the extras before building views, because initView
 * reads groupType and activityFunctionType.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.annotation.SuppressLint;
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

/**
 * 转发选择同事或者好友名片
 */
public class SearchColleagueOrFriendForTransmitActivity extends BaseActivity implements View.OnClickListener {

    private View vCancel;
    private TextView tvTitle, tvOver;
    private EditText et_findUser;
    private ImageView iv_ClearSearchCon;
    private TextView tv_SearchCancel;
    private TextView tvEmpty;
    private RecyclerView rv;
    /**
     * Latest converted search results. Both search paths clear and refill this list: the server
     * path inside its callback, the database path on the worker thread before it posts to handler.
     */
    private List<InviteFriendBean> serviceDataList = new ArrayList<>();
    public static final String FUNCTION_TYPE_FOR_PERSON_CARD = "SearchForPersonCard";
    /**
     * This default is replaced in intentData by the "groupType" extra, which may be null. Every
     * comparison puts the literal first, so a null value simply means the non-company (friend)
     * search.
     */
    private String groupType = "common";
    private String activityFunctionType = "";
    /**
     * Seeded from the "selected_I" extra and may stay null until the first row is added.
     * Membership is tested with contains and removed with remove, so it depends on
     * InviteFriendBean equality.
     */
    private List<InviteFriendBean> selectedInviteUserS;// 选择的数据保存到这里

    /**
     * Binds each bean into an item_search_colleague row. Selection logic lives here and in
     * onItemClick.
     */
    private PageRecyclerViewAdapter<InviteFriendBean, ViewHolder> adapter = new PageRecyclerViewAdapter<InviteFriendBean, ViewHolder>(R.layout.item_search_colleague) {

        @Override
        protected PageViewHolder getViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView);
        }

        @Override
        protected void bindView(ViewHolder holder, InviteFriendBean data, int position, int viewType) {
            holder.tvName.setText(data.getUserName());
            // Person-card mode picks exactly one person, so it shows no checkbox and no
            // unregistered label.
            if (FUNCTION_TYPE_FOR_PERSON_CARD.equals(activityFunctionType)) {
                holder.chooseTag.setVisibility(View.GONE);
                holder.tvNoRegister.setVisibility(View.GONE);
            } else {
                if (isSelectedColleague(data)) {
                    holder.chooseTag.setImageResource(R.drawable.checkbox_on);
                }else {
                    holder.chooseTag.setImageResource(R.drawable.checkbox_off);
                }

                // This runs after the checked/unchecked choice, so the user's own row always shows
                // the check_un_check icon whatever the selection holds.
                if (!TextUtils.isEmpty(data.getUserID()) && data.getUserID().equals(UserHelper.getUserIdentityId())){
                    holder.chooseTag.setImageResource(R.drawable.check_un_check);
                }
                // An empty user id marks a person without an account. Such rows show the
                // unregistered label and cannot be selected.
                holder.tvNoRegister.setVisibility(TextUtils.isEmpty(data.getUserID()) ? View.VISIBLE : View.GONE);
            }
            GlideUtils.loadAvatarCircleImg(SearchColleagueOrFriendForTransmitActivity.this, data.getUserIcon(), holder.ivHeader);
        }

        @Override
        protected void onItemClick(View itemView, InviteFriendBean data, int position) {
            super.onItemClick(itemView, data, position);
            // Returns the tapped person under "identifyId", "avatarUrl" and "aliasName", then
            // closes without touching the selection list.
            if (FUNCTION_TYPE_FOR_PERSON_CARD.equals(activityFunctionType)) {
                Intent in = new Intent();
                in.putExtra("identifyId", data.getUserID());
                in.putExtra("avatarUrl", data.getUserIcon());
                in.putExtra("aliasName", data.getUserName());
                setResult(RESULT_OK, in);
                finish();
            } else {
                // Unregistered rows and the user's own row are refused with a toast before any
                // change to the selection.
                if (TextUtils.isEmpty(data.getUserID())){
                    Toast.makeText(SearchColleagueOrFriendForTransmitActivity.this, R.string.im_user_not_registration, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(data.getUserID()) && data.getUserID().equals(UserHelper.getUserIdentityId())){
                    Toast.makeText(SearchColleagueOrFriendForTransmitActivity.this, R.string.im_not_select_self, Toast.LENGTH_SHORT).show();
                    return;
                }
                // isSelectedColleague returns false when the list is null, so the remove branch
                // only runs on an existing list. The null case is created lazily in the add
                // branch.
                if (isSelectedColleague(data)) {
                    selectedInviteUserS.remove(data);
                } else {
                    if (selectedInviteUserS == null) {
                        selectedInviteUserS = new ArrayList<>();
                    }
                    selectedInviteUserS.add(data);
                }
                // Only the tapped row is rebound, which updates its checkbox image.
                notifyItemChanged(position);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_colleague_or_friend_for_transmit);
        // Must run before initView, which reads the fields this sets.
        intentData();
        initView();
    }

    private void initView() {
        vCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.title_tv);
        tvOver = findViewById(R.id.tv_over);
        tvEmpty = findViewById(R.id.search_empty_tv);
        et_findUser = findViewById(R.id.et_find_user);
        iv_ClearSearchCon = findViewById(R.id.iv_search_con_clear);
        tv_SearchCancel = findViewById(R.id.tv_search_cancel);
        rv = findViewById(R.id.rv);
        vCancel.setOnClickListener(this);
        tvOver.setOnClickListener(this);
        iv_ClearSearchCon.setOnClickListener(this);
        tv_SearchCancel.setOnClickListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        // Company mode asks for a colleague name; all other modes show a generic keyword hint.
        et_findUser.setHint("company".equals(groupType) ? R.string.im_input_colleague_name : R.string.im_input_key);
        et_findUser.setOnEditorActionListener(editorListener);
        et_findUser.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {// edittext变化前
                // Keeps the CharSequence passed before the edit; afterTextChanged measures this
                // value.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {// edittext变化时
                // The clear icon and cancel text appear only while the box holds text.
                if ("".equals(et_findUser.getText().toString())) {
                    tv_SearchCancel.setVisibility(View.GONE);
                    iv_ClearSearchCon.setVisibility(View.GONE);
                } else {
                    tv_SearchCancel.setVisibility(View.VISIBLE);
                    iv_ClearSearchCon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {// edittext变化后
                selectionStart = et_findUser.getSelectionStart();
                selectionEnd = et_findUser.getSelectionEnd();
                // Past a length of 30 by EditTextUtil.String_length, one character just before the
                // cursor is deleted. For example, with the cursor at 31 it deletes range 30 to 31.
                // setText then fires this watcher again, and that nested pass deletes again only
                // if the check still exceeds 30.
                if (EditTextUtil.String_length(temp.toString()) > 30) {
                    Toast.makeText(SearchColleagueOrFriendForTransmitActivity.this, R.string.search_input_max, Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_findUser.setText(s);
                    // tempSelection is captured before setText, because setText resets the cursor.
                    et_findUser.setSelection(tempSelection);
                }
            }
        });

        et_findUser.setFocusable(true);
        et_findUser.setFocusableInTouchMode(true);
        et_findUser.requestFocus();
        // The keyboard request is posted 200 ms later rather than made at once, so it runs after
        // the layout set up in onCreate. A null InputMethodManager is skipped.
        et_findUser.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) SearchColleagueOrFriendForTransmitActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(et_findUser, 0);
            }
        }, 200);

        // Person-card mode returns on a single tap, so the done button is hidden.
        if (FUNCTION_TYPE_FOR_PERSON_CARD.equals(activityFunctionType)) {
            tvOver.setVisibility(View.GONE);
            tvTitle.setText(R.string.im_select_friend);
        }
    }

    private void intentData() {
        activityFunctionType = getIntent().getStringExtra("functionType");
        // Unchecked cast of a serializable extra; null when the caller passed none.
        selectedInviteUserS = (List<InviteFriendBean>) getIntent().getSerializableExtra("selected_I");
        groupType = getIntent().getStringExtra("groupType");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            // Returns the selection under "selected_data". The value may be null if nothing was
            // seeded or ever added.
            case R.id.tv_over:
                Intent in = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_data", (Serializable) selectedInviteUserS);
                in.putExtras(bundle);
                setResult(RESULT_OK, in);
                finish();
                break;
            case R.id.iv_search_con_clear:
            // Both controls clear the box and hide their buttons; only the cancel text also hides
            // the keyboard.
            case R.id.tv_search_cancel:
                et_findUser.setText("");
                iv_ClearSearchCon.setVisibility(View.GONE);
                tv_SearchCancel.setVisibility(View.GONE);
                if (v.getId() == R.id.tv_search_cancel) {
                    KeyBoardUtil.hide(SearchColleagueOrFriendForTransmitActivity.this);
                }
                break;
        }
    }


    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 搜索同事
     */
    private void searchCompanyColleague(String searchKey) {
        // The progress indicator shown here is hidden in both onSuccess and onError.
        showLoadingProgress();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("input", searchKey);
        // The search is scoped to the current user's company id from UserHelper.
        paramMap.put("companyId", UserHelper.getCompanyId());
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(),
                "https://api.example/platformservice/orgUserInfo/searchOrgExclusive",
                paramMap, OrganizationItem.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        hideLoadingProgress();
                        KeyBoardUtil.hide(SearchColleagueOrFriendForTransmitActivity.this);
                        // A reply that is not a success is treated as an empty result.
                        if (model.isSuccess()) {
                            List<OrganizationItem> orgItemS = (List<OrganizationItem>) model.getBody();
                            if (serviceDataList == null) {
                                serviceDataList = new ArrayList<>();
                            } else {
                                serviceDataList.clear();
                            }
                            InviteFriendBean itemData;
                            // Each organisation item maps its identity id, head icon and user name
                            // onto a bean. These are the same three fields the rows and result
                            // intents use.
                            for (OrganizationItem orgItem : orgItemS) {
                                itemData = new InviteFriendBean();
                                itemData.setUserID(orgItem.getIdentityId());
                                itemData.setUserIcon(orgItem.getHeadIconUrl());
                                itemData.setUserName(orgItem.getUserName());
                                serviceDataList.add(itemData);
                            }
                            // resetUI(true) is called before the new items are appended to
                            // adapter.list(). With no matches, the list view is hidden and the
                            // adapter keeps its previous items.
                            if (serviceDataList.size() > 0) {
                                adapter.resetUI(true);
                                adapter.list().addAll(serviceDataList);
                                rv.setVisibility(View.VISIBLE);
                                tvEmpty.setVisibility(View.GONE);
                            } else {
                                rv.setVisibility(View.GONE);
                                tvEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rv.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        hideLoadingProgress();
                        KeyBoardUtil.hide(SearchColleagueOrFriendForTransmitActivity.this);
                        // Any request error shows the empty view.
                        tvEmpty.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 搜索好友
     */
    private void searchFriendByDb(final String searchKey) {
        // The database query runs on a YCThreadManager worker. The result reaches the UI only
        // through a message to handler.
        YCRunnable searchTask = new YCRunnable() {
            @Override
            public void run() {
                List<FriendInfoNet> models = FriendInfoNetUtil.queryFriendDataByKey(searchKey);
                Message msg = handler.obtainMessage();
                if (models != null && models.size() > 0) {
                    if (serviceDataList == null) {
                        serviceDataList = new ArrayList<>();
                    }
                    serviceDataList.clear();
                    InviteFriendBean friend;
                    for (FriendInfoNet model : models) {
                        friend = new InviteFriendBean();
                        friend.setUserID(model.getFriendIdentifyId());
                        // The display name prefers the remark, then the user name, then the alias.
                        // For example, an empty remark and user name "Li" gives "Li"; if both are
                        // empty, the alias is used.
                        friend.setUserName(TextUtils.isEmpty(model.getRemark()) ? (TextUtils.isEmpty(model.getUserName()) ? model.getAliasName() : model.getUserName()) : model.getRemark());
                        friend.setUserIcon(model.getHeadIconUrl());
                        serviceDataList.add(friend);
                    }
                    // Reached only with a non-empty model list, which always yields at least one
                    // bean. So this sets INDEX_SEARCH_VALID unless the loop adds nothing.
                    msg.what = serviceDataList.isEmpty() ? INDEX_SEARCH_NULL : INDEX_SEARCH_VALID;
                } else {
                    msg.what = INDEX_SEARCH_NULL;
                }
                handler.sendMessage(msg);
            }
        };
        YCThreadManager.getInstance().execute(searchTask);
    }

    private class ViewHolder extends PageViewHolder {
        TextView tvName;
        ImageView chooseTag;
        TextView tvNoRegister;
        CircleImageView ivHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
            chooseTag = itemView.findViewById(R.id.chooseTag);
            tvNoRegister = itemView.findViewById(R.id.tv_no_register);
            ivHeader = itemView.findViewById(R.id.avatar);
        }
    }

    /**
     * Matches by user id, whereas isSelectedColleague relies on object equality. It calls
     * getUserID on each stored bean, so beans with null ids would fail here.
     */
    private InviteFriendBean getSelectedColleague(String identifyId) {
        if (selectedInviteUserS == null) {
            return null;
        }
        for (InviteFriendBean bean : selectedInviteUserS) {
            if (bean.getUserID().equals(identifyId)) {
                return bean;
            }
        }
        return null;
    }
    /**
     * 校验是否选择过
     */
    private boolean isSelectedColleague(InviteFriendBean dataItem) {
        // A null selection list counts as "nothing selected".
        if (selectedInviteUserS == null) {
            return false;
        }
        return selectedInviteUserS.contains(dataItem);
    }

    // 搜索操作
    private final static int INDEX_SEARCH_VALID = 1;
    /**
     * Message codes the worker sends to handler; any other value is ignored.
     */
    private final static int INDEX_SEARCH_NULL = 0;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs on the main thread and may touch views. It hides the progress indicator
     * and the keyboard for every message, even though the database search never shows the
     * indicator.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            KeyBoardUtil.hide(SearchColleagueOrFriendForTransmitActivity.this);
            switch (msg.what) {
                case INDEX_SEARCH_VALID:
                    tvEmpty.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    adapter.resetUI(true);
                    adapter.list().addAll(serviceDataList);
                    break;
                case INDEX_SEARCH_NULL:
                    tvEmpty.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only IME_ACTION_SEARCH starts a search, using the trimmed text, so an empty key still
     * searches. Returning true consumes every editor action, including ones that start no search.
     */
    private final TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!"company".equals(groupType)) {
                    searchFriendByDb(et_findUser.getText().toString().trim());
                } else {
                    searchCompanyColleague(et_findUser.getText().toString().trim());
                }
            }
            return true;
        }
    };

}
