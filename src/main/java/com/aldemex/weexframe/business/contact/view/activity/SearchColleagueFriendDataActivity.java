/*
 * Shows the colleagues returned by a search, taken from the intent extra "data", in a RecyclerView
 * where each row shows a name and a circular avatar. onCreate reads the extra, sets up the views
 * and then copies the results into the adapter's list. Tapping a row branches on identityId. A
 * value equal to the logged-in user's id shows a "cannot add yourself" dialog. Any other value
 * opens that person's profile. An empty value offers an invitation dialog whose confirm action
 * posts the colleague's mobile and userName to the invite endpoint.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.Utils;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.SearchColleagueFriendBean;
import com.aldemex.weexframe.business.contact.view.viewholder.SearchViewHolder;
import com.aldemex.weexframe.pagerv.rv.PageRecyclerViewAdapter;
import com.aldemex.weexframe.pagerv.rv.PageViewHolder;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询后的同事信息
 */
public class SearchColleagueFriendDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回键
     */
    private ImageView iv_Back;
    /**
     * 标题
     */
    private TextView tv_Title;

    private RecyclerView rv;

    /**
     * intentData replaces this whole list with the extra's contents, so the empty list only
     * matters until that call.
     */
    private List<SearchColleagueFriendBean> searchDataS = new ArrayList<>();

    /**
     * The adapter is built when the field is initialised and inflates item_search_colleague_data
     * for each row; its callbacks use the activity as the context for image loading, dialogs and
     * navigation.
     */
    private PageRecyclerViewAdapter<SearchColleagueFriendBean, SearchViewHolder> adapter = new PageRecyclerViewAdapter<SearchColleagueFriendBean, SearchViewHolder>(R.layout.item_search_colleague_data) {
        @Override
        protected PageViewHolder getViewHolder(View itemView, int viewType) {
            return new SearchViewHolder(itemView);
        }

        @Override
        protected void bindView(SearchViewHolder holder, SearchColleagueFriendBean bean, int position, int viewType) {
            holder.tvName.setText(bean.getUserName());
            GlideUtils.loadAvatarCircleImg(SearchColleagueFriendDataActivity.this, bean.getHeadIconUrl(), holder.ivHeader);
        }

        @Override
        protected void onItemClick(View v, SearchColleagueFriendBean bean, int position) {
            super.onItemClick(v, bean, position);

            //从服务器拿回来的同事可能还没注册，identityId为null
            if (!TextUtils.isEmpty(bean.getIdentityId())) {
                // The row's identity id is compared with the logged-in user's identity id, so a
                // user cannot open an add flow for themselves.
                if (bean.getIdentityId().equals(UserHelper.getUserIdentityId())) {
                    showTitleDialogNoCancelView(getString(R.string.im_not_add_self_friend), "", true, getString(R.string.yc_confirm), null);
                } else {
                    ProfileActivityNew.navToProfile(SearchColleagueFriendDataActivity.this, bean.getIdentityId());
                }
            } else {
                // The message is filled with the colleague's name and the app name. The listener
                // passed last calls sendInvitationSMS with this row's name and mobile.
                showDefaultTitleDialog(String.format(getString(R.string.search_invitation_registration), bean.getUserName(), Utils.getAppName(getApplicationContext())),
                        "", true, getString(R.string.search_not_invitation_button_txt),
                        getString(R.string.search_invitation_button_txt), null, dialogView -> {
                            sendInvitationSMS(bean.getUserName(), bean.getMobile());
                        });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_colleague_friend_data);
        // intentData must run before the copy into the adapter below, and initView must run before
        // it so that the RecyclerView already has this adapter.
        intentData();
        initView();

        // Rows are added only when the extra was present and held at least one result.
        if (null != searchDataS && searchDataS.size() > 0) {
            adapter.resetUI(true);
            adapter.list().addAll(searchDataS);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_Back = (ImageView) findViewById(R.id.head_left_iv);
        tv_Title = (TextView) findViewById(R.id.header_title_tv);
        iv_Back.setOnClickListener(this);

        tv_Title.setText(R.string.search_in_company);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);


    }

    private void intentData() {
        Intent intent = getIntent();
        // This reads the extra stored under "data" by the search screen.
        searchDataS = intent.getParcelableArrayListExtra("data");
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_iv:
                onBackPressed();
                break;
        }
    }

    /**
     * 发送邀请短信
     */
    public void sendInvitationSMS(String userName, String mobile) {
        // A null or empty mobile ends with a toast, and no request is sent.
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.phone_number_invalid));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("userName", userName);
        // The form parameters are mobile and userName. On success the server's own message is
        // shown as it is, and on error a fixed failure string.
        HttpManager.RequestAsyncManager.requestPostMap(this, "https://api.service.example/userservice/userFriend/inviteNote", params, null, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                showToast(responseModel.getResMessage());
            }

            @Override
            public void onError(ResponseModel responseModel) {
                showToast(getString(R.string.invitation_registration_fail));
            }
        });
    }
}
