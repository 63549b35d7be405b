/*
 * Lets the user pick a company and type a colleague's name, then posts a search and opens the
 * result list. The search button's clickable state and background follow one rule, applied in
 * three places (initView, the text watcher and onMainPageEvent): it is enabled only when a company
 * id is set and the trimmed input is not blank. The company is chosen on a separate page, and the
 * choice comes back as an EventBus event, so the activity registers in onCreate and unregisters in
 * onDestroy. A successful search with a non-empty list starts SearchColleagueFriendDataActivity
 * with the list under the extra "data"; every other outcome ends in a toast.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseActivity;
import com.bellelia.dialog.YCCustomDialog;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.contact.bean.SearchColleagueFriendBean;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.weex.YCWeexJump;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录查询同事
 */
public class SearchColleagueFriendActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = SearchColleagueFriendActivity.class.getSimpleName();

    /**
     * 返回键
     */
    private ImageView iv_Back;
    /**
     * 标题
     */
    private TextView tv_Title;
    /**
     * 已选公司
     */
    private TextView tv_SelectedCompany;
    /**
     * 搜索内容输入框
     */
    private EditText et_SearchContent;
    /**
     * 搜索
     */
    private TextView tv_Search;

    /**
     * 自定义dialog
     */
    private YCCustomDialog toastCustomDialog;
    /**
     * 已选公司的id
     */
    private String selectedCompanyId;
    /**
     * 已选公司名称
     */
    private String selectedCompanyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_colleague_friend);
        initView();
        // Registered after initView, so the views that onMainPageEvent writes to already exist
        // when an event arrives; the matching unregister in onDestroy stops the bus from holding
        // and calling a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_Back = (ImageView) findViewById(R.id.head_left_iv);
        tv_Title = (TextView) findViewById(R.id.header_title_tv);
        tv_SelectedCompany = (TextView) findViewById(R.id.selected_company_tv);
        et_SearchContent = (EditText) findViewById(R.id.search_content_et);
        tv_Search = (TextView) findViewById(R.id.search_tv);

        iv_Back.setOnClickListener(this);
        tv_SelectedCompany.setOnClickListener(this);
        tv_Search.setOnClickListener(this);

        tv_Title.setText(R.string.search_in_company);
        // At this point selectedCompanyId is still null, because no event has been received yet,
        // so the button always starts disabled.
        if(TextUtils.isEmpty(selectedCompanyId) || TextUtils.isEmpty(et_SearchContent.getText().toString().trim())){
            tv_Search.setClickable(false);
            tv_Search.setBackgroundResource(R.drawable.bg_search_no_clickable);
        }else{
            tv_Search.setClickable(true);
            tv_Search.setBackgroundResource(R.drawable.bg_send_message);
        }

        // The cursor stays hidden until the field is tapped; the search_content_et case in onClick
        // turns it back on.
        et_SearchContent.setCursorVisible(false);
        et_SearchContent.setOnClickListener(this);
        et_SearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input is checked first, so whitespace alone disables the button. For
                // example, "  " disables it, "Li" with a company chosen enables it, and "Li" with
                // no company leaves it disabled.
                if(TextUtils.isEmpty(s.toString().trim())){
                    tv_Search.setClickable(false);
                    tv_Search.setBackgroundResource(R.drawable.bg_search_no_clickable);
                }else if(!TextUtils.isEmpty(selectedCompanyId)){
                    tv_Search.setClickable(true);
                    tv_Search.setBackgroundResource(R.drawable.bg_send_message);
                }else{
                    tv_Search.setClickable(false);
                    tv_Search.setBackgroundResource(R.drawable.bg_search_no_clickable);
                }
            }
        });

    }

    @Override
    public void showToast(String msg) {
        // This overrides the base toast so that messages show in the centre of the screen.
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_iv:
                onBackPressed();
                break;
            case R.id.search_content_et:
                et_SearchContent.setCursorVisible(true);
                break;
            case R.id.search_tv:
                //搜索
                if(TextUtils.isEmpty(selectedCompanyId)){
                    showToast(getString(R.string.search_select_company));
                    return;
                }
                if(TextUtils.isEmpty(et_SearchContent.getText().toString().trim())){
                    showToast(getString(R.string.search_input_name));
                    return ;
                }
                // The trimmed text is what gets sent as the search input.
                searchColleagueData(et_SearchContent.getText().toString().trim());
                break;
            case R.id.selected_company_tv:
                //去选公司
                YCWeexJump.toWeexPage(this, YCWeexJump.getSelectedCompanyWeexUrl(ParkHelper.getSelectPark(UserHelper.getUserId()).getId()));
                break;
        }
    }

    /**
     * 公司选择页面回传的数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPageEvent(YCEvent event) {
        // Only actionType 5 is handled here, and its extra map must hold companyId and
        // companyName, both cast to String. Every other action type is ignored.
        switch (event.actionType) {
            case 5: {
                Map map = event.getExtra();
                selectedCompanyId = (String) map.get("companyId");
                selectedCompanyName = (String) map.get("companyName");
                tv_SelectedCompany.setText(selectedCompanyName);
                // The rule is checked again because choosing a company can complete the conditions
                // when a name was already typed.
                if(TextUtils.isEmpty(selectedCompanyId) || TextUtils.isEmpty(et_SearchContent.getText().toString().trim())){
                    tv_Search.setClickable(false);
                    tv_Search.setBackgroundResource(R.drawable.bg_search_no_clickable);
                }else{
                    tv_Search.setClickable(true);
                    tv_Search.setBackgroundResource(R.drawable.bg_send_message);
                }
                break;
            }
        }
    }

    /**
     * 搜索同事数据
     * @param contactName 同事姓名
     */
    private void searchColleagueData(String contactName) {
        // A loading dialog is shown before the request. Both callbacks cancel it, and
        // setCancelable(true) also lets the user dismiss it.
        toastCustomDialog = YCCustomDialogUtils.showCustomToast(SearchColleagueFriendActivity.this, getString(R.string.yc_wait), YCCustomDialogType.CUSTOM_DIALOG_TYPE_LOAD, 15);
        toastCustomDialog.setCancelable(true);
        // The request body is JSON of the form {"companyId": selected id, "input": trimmed name}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId", selectedCompanyId);
        jsonObject.put("input", contactName);

        // The response is parsed against SearchColleagueFriendBean, and on success getBody is cast
        // to a list of those beans.
        HttpManager.RequestAsyncManager.requestPostString(this, "https://api.service.example/userservice/userFriend/searchUserByUserName", jsonObject.toString(), SearchColleagueFriendBean.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (toastCustomDialog != null) {
                    toastCustomDialog.cancel();
                }

                if (responseModel.isSuccess()) {
                    List<SearchColleagueFriendBean> searchData = (List<SearchColleagueFriendBean>) responseModel.getBody();
                    // A null or empty list gets the same "no result" toast as a response that is
                    // not successful.
                    if (searchData != null && searchData.size() > 0) {
                        Intent intent = new Intent(SearchColleagueFriendActivity.this, SearchColleagueFriendDataActivity.class);
                        // The list is passed as a Serializable extra under "data", and intentData
                        // in the result screen reads it back from that key.
                        intent.putExtra("data", (Serializable) searchData);
                        startActivity(intent);
                    } else {
                        showToast(getString(R.string.search_colleague_no_result));
                    }
                    return;
                } else {
                    showToast(getString(R.string.search_colleague_no_result));
                }

            }

            @Override
            public void onError(ResponseModel responseModel) {
                if (toastCustomDialog != null) {
                    toastCustomDialog.cancel();
                }
                // Transport or server errors get a separate connection message, which keeps them
                // apart from an empty result.
                showToast(getString(R.string.connect_server_error));
            }
        });
    }
}
