/*
 * Searches for other users on the server, by phone number or by nickname, and opens or offers the
 * matching profile. The "Search_Type" extra picks the mode in onCreate, and that mode sets the
 * hint and keyboard and later chooses the endpoint and how the reply is read. search() sends one
 * POST with the input, then fills the paged adapter and toggles between the list and the empty
 * view. Tapping a row opens a profile, warns when the row is the current user, or offers to invite
 * a person who has no account.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.bellelia.dialog.YCCustomDialog;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.Utils;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.view.viewholder.SearchViewHolder;
import com.aldemex.weexframe.business.message.model.VKFriendProfile;
import com.aldemex.weexframe.pagerv.rv.PageRecyclerViewAdapter;
import com.aldemex.weexframe.pagerv.rv.PageViewHolder;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Module: 搜索全局通讯录
 */
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchCondition;
    private RecyclerView searchResultView;
    private TextView searchResultEmptyView;
    private View clearSearchInputBtn;
    /**
     * Loading dialog from the latest search. Both callbacks cancel it, and it may be null if no
     * search has run.
     */
    private YCCustomDialog toastCustomDialog;
    // 搜索类型 PHONE-手机号 NICKNAME-昵称
    private final String TYPE_PHONE = "PHONE";
    private final String TYPE_NICKNAME = "NICKNAME";
    /**
     * Set once from the intent in onCreate. onCreate, search and its callbacks compare it with
     * TYPE_PHONE and TYPE_NICKNAME to choose their behaviour.
     */
    private String searchTypeStr = "";  // 搜索类型 PHONE-手机号 NICKNAME-昵称

    /**
     * Each row shows a profile's name and round avatar. Tapping a row decides from its identify
     * field what happens next.
     */
    private PageRecyclerViewAdapter<VKFriendProfile, SearchViewHolder> adapter = new PageRecyclerViewAdapter<VKFriendProfile, SearchViewHolder>(R.layout.item_search_colleague_data) {

        @Override
        protected PageViewHolder getViewHolder(View view, int viewType) {
            return new SearchViewHolder(view);
        }

        @Override
        protected void bindView(SearchViewHolder holder, VKFriendProfile bean, int position, int viewType) {
            holder.tvName.setText(bean.getName());
            GlideUtils.loadAvatarCircleImg(SearchFriendActivity.this, bean.getAvatarUrl(), holder.ivHeader);
        }

        @Override
        protected void onItemClick(View view, VKFriendProfile bean, int position) {
            super.onItemClick(view, bean, position);
            // An empty identify means the result has no account, so the user is offered an
            // invitation that uses the displayed name.
            if (!TextUtils.isEmpty(bean.getIdentify())) {
                //自己搜索自己的情况
                if (bean.getIdentify().equals(UserHelper.getUserIdentityId())) {
                    createMySelfDialog();
                } else {
                    //跳转详情界面
                    ProfileActivityNew.navToProfile(SearchFriendActivity.this, bean.getIdentify());
                }
            } else {
                //跳转到邀请的界面
                createInvitationDialog(bean.getName());
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        Intent intent = getIntent();
        searchTypeStr = intent.getStringExtra("Search_Type");
        initView();
        // The hint and the input type follow the mode. In phone mode the field accepts only the
        // digits 0–9.
        if (searchTypeStr.equals(TYPE_PHONE)) {
            searchCondition.setHint(R.string.search_by_mobile_number);
        }
        if (searchTypeStr.equals(TYPE_NICKNAME)) {
            searchCondition.setHint(R.string.search_nick_name);
        }
        searchResultEmptyView.setText(getString(R.string.data_empty_hint));
        if (searchTypeStr.equals(TYPE_PHONE)) {
            searchCondition.setInputType(InputType.TYPE_CLASS_PHONE);
            searchCondition.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        } else if (searchTypeStr.equals(TYPE_NICKNAME)) {
            searchCondition.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // The keyboard is requested 200 ms later, once the field is laid out, rather than inside
        // onCreate.
        searchCondition.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMgr != null) inputMgr.showSoftInput(searchCondition, 0);
            }
        }, 200);
    }

    private void initView() {
        searchCondition = (EditText) findViewById(R.id.search_friend_key_edit);
        searchResultView = (RecyclerView) findViewById(R.id.search_result_view);
        searchResultEmptyView = (TextView) findViewById(R.id.search_empty);
        clearSearchInputBtn = findViewById(R.id.clear_search_input);
        clearSearchInputBtn.setVisibility(View.GONE);
        searchResultView.setLayoutManager(new LinearLayoutManager(this));
        searchResultView.setAdapter(adapter);

        // A search starts only for the search or send action with non-empty text. The text is not
        // trimmed, so "  " still triggers a query. Returning false leaves the editor's default
        // handling in place.
        searchCondition.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = searchCondition.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                        search(text);
                    }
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

            // The clear button is visible exactly while the field holds text.
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                clearSearchInputBtn.setVisibility(TextUtils.isEmpty(input) ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(this);
        clearSearchInputBtn.setOnClickListener(this);
    }

    /**
     * Replaces the base implementation with a plain short Toast.
     */
    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示搜索结果，true：显示结果列表，false：显示空列表
     */
    private void showSearchResult(boolean flag) {
        // Switches between two states: results visible with the empty text hidden, or the reverse.
        // Visibility is only set when it differs from the current state.
        if (flag) {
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
        int i = v.getId();
        if (i == R.id.search_cancel) {
            finish();

        } else if (i == R.id.clear_search_input) { // 清空输入框
            // Setting empty text also hides the clear button through the text watcher. Results
            // already shown stay on screen.
            searchCondition.setText("");

        }
    }

    private void search(String input) {
        // 按手机号搜索自己时，直接提示
        if (searchTypeStr.equals(TYPE_PHONE)
                && !TextUtils.isEmpty(UserHelper.getMobilePhone())
                && input.equals(UserHelper.getMobilePhone())) {
            createMySelfDialog();
            return;
        }
        // 搜索中dialog
        toastCustomDialog = YCCustomDialogUtils.showCustomToast(this, getString(R.string.yc_wait),
                YCCustomDialogType.CUSTOM_DIALOG_TYPE_LOAD, 15.0f);
        // Cancelable, so the user can dismiss the spinner. The callbacks still run when the reply
        // arrives.
        toastCustomDialog.setCancelable(true);

        // Nickname search is the default endpoint. Phone mode swaps in the stranger-lookup
        // endpoint, and the input goes under "input" for both.
        String url = "https://api.example/userservice/userFriend/searchUserByAlias"; // 按昵称搜索
        if (searchTypeStr.equals(TYPE_PHONE)) {
            url = "https://api.example/userservice/userFriend/searchStranger";   // 按手机号搜索
        }
        Map<String, String> params = new HashMap<>();
        params.put("input", input);
        HttpManager.RequestAsyncManager.requestPostMap(this, url, params, VKFriendProfile.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {

                if (toastCustomDialog != null) toastCustomDialog.cancel();


                // In nickname mode the body is read as a list of profiles. An empty list, a null
                // list or a failed response shows the empty view.
                if (searchTypeStr.equals(TYPE_NICKNAME)) {
                    if (responseModel.isSuccess()) {
                        List<VKFriendProfile> companyProfileList = (List<VKFriendProfile>) responseModel.getBody();
                        if (null != companyProfileList && companyProfileList.size() > 0) {
                            // The adapter is reset before the new results are added and redrawn.
                            adapter.resetUI(false);
                            adapter.list().addAll(companyProfileList);
                            adapter.notifyDataSetChanged();
                            showSearchResult(true);
                        } else {
                            showSearchResult(false);
                        }
                    } else {
                        showSearchResult(false);
                    }
                }

                // In phone mode the body is a single profile. If it is the current user, the
                // warning dialog appears and the list is left as it was.
                if (searchTypeStr.equals(TYPE_PHONE)) {
                    if (responseModel.isSuccess()) {
                        VKFriendProfile friendProfile = (VKFriendProfile) responseModel.getBody();
                        if (null != friendProfile) {
                            if (!TextUtils.isEmpty(friendProfile.getIdentify()) && friendProfile.getIdentify().equals(UserHelper.getUserIdentityId())) {
                                createMySelfDialog();
                            } else {
                                // The single match is shown as one row, and its profile opens at
                                // once without a tap.
                                adapter.resetUI(false);
                                adapter.list().add(friendProfile);
                                adapter.notifyDataSetChanged();
                                showSearchResult(true);
                                // 跳转到详情界面
                                ProfileActivityNew.navToProfile(SearchFriendActivity.this, friendProfile.getIdentify());
                            }
                        } else {
                            showSearchResult(false);
                        }
                    } else {
                        showSearchResult(false);
                    }
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {

                // Any transport or server error hides the spinner and shows the empty view. No
                // message is shown.
                if (toastCustomDialog != null) toastCustomDialog.cancel();
                showSearchResult(false);
            }
        });
    }

    /**
     * 搜索自己要提示的参数dialog
     */
    private void createMySelfDialog() {
        // Shown both for a search by your own phone number and for a tap on your own result.
        showTitleDialogNoCancelView(getString(R.string.im_not_add_self_friend), "",
                true, getString(R.string.yc_confirm), null);
    }

    /**
     * 搜索非注册用户
     * 创建邀请注册dialog
     */
    private void createInvitationDialog(String userName) {
        String appName = Utils.getAppName(getApplicationContext());
        // The invitation text is formatted with the searched person's name and this app's name.
        // Both buttons pass null listeners, so they only close the dialog.
        showDefaultTitleDialog(String.format(getString(R.string.search_invitation_registration), userName, appName), "",
                true, getString(R.string.search_not_invitation_button_txt), getString(R.string.search_invitation_button_txt),
                null, null);
    }
}
