/*
 * Shows a service number's avatar and name and lets the user follow or unfollow it. It starts
 * either with a full ServiceNumberInfo passed as an extra or with only an IM identity, in which
 * case onCreate fetches the info over HTTP before showing it. showInfo is the single place that
 * stores the current info in serviceNumberInfo and redraws; both the load and each follow toggle
 * end there, so the button label reflects the last known follow state. The follow button does
 * nothing until an info object has been stored.
 */
package com.aldemex.weexframe.business.serviceprovider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.tencent.imsdk.TIMConversationType;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.ServiceNumberInfo;
import com.aldemex.weexframe.weex.YCNativeJump;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务号详情: 头像、名称, 关注或取消关注; 有 IM 身份时可进入服务号会话
 */
public class ServiceNumberDetailActivity extends BaseActivity {

    private static final String KEY_SERVICE_NUMBER = "KEY_SERVICE_NUMBER";
    private static final String KEY_IDENTITY_ID = "KEY_IDENTITY_ID";

    private ServiceNumberInfo serviceNumberInfo;
    private Button followButton;

    /**
     * @param identityId 服务号的 IM 身份
     */
    public static void newInstance(Context context, String identityId) {
        Intent intent = new Intent(context, ServiceNumberDetailActivity.class);
        intent.putExtra(KEY_IDENTITY_ID, identityId);
        // Adds FLAG_ACTIVITY_NEW_TASK when called from a non-Activity context such as an
        // application context, since starting an activity from outside an activity requires a new
        // task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void newInstance(Context context, ServiceNumberInfo serviceNumberInfo) {
        // Passes the full info, so onCreate shows it directly without a network request; the
        // caller's context is used as given.
        Intent intent = new Intent(context, ServiceNumberDetailActivity.class);
        intent.putExtra(KEY_SERVICE_NUMBER, serviceNumberInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_service_number_detail);
        followButton = findViewById(R.id.host_service_number_follow);
        findViewById(R.id.host_service_number_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceNumberInfo != null) {
                    // Requests the opposite of the current state; the button label changes only
                    // after the server confirms, through follow's callback.
                    follow(!serviceNumberInfo.isUserFollow());
                }
            }
        });
        ServiceNumberInfo info = (ServiceNumberInfo) getIntent().getSerializableExtra(KEY_SERVICE_NUMBER);
        // The identity comes from the passed info when present, otherwise from the identity extra;
        // either way it decides whether the chat entry is shown.
        final String identityId = info != null ? info.getImIdentityId() : getIntent().getStringExtra(KEY_IDENTITY_ID);
        if (!TextUtils.isEmpty(identityId)) {
            View enterView = findViewById(R.id.host_service_number_enter);
            enterView.setVisibility(View.VISIBLE);
            enterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YCNativeJump.jump2Chat(ServiceNumberDetailActivity.this, identityId, TIMConversationType.C2C, "");
                }
            });
        }
        // Fetches only when no info was passed but an identity exists; with neither,
        // showInfo(null) hides the follow button and the screen stays empty.
        if (info == null && !TextUtils.isEmpty(identityId)) {
            loadByIdentityId(identityId);
        } else {
            showInfo(info);
        }
    }

    private void loadByIdentityId(String identityId) {
        Map<String, String> params = new HashMap<>();
        params.put("identityId", identityId);
        HttpManager.RequestAsyncManager.requestPostMap(this,
                "https://api.example/openservice/serviceImInfo/queryServiceIMInfoByIdentityId",
                params, String.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        // Both a success flag and a non-null body are needed; the body is turned
                        // into a string and parsed as JSON, and a parse error is only logged,
                        // leaving the screen as it was.
                        if (responseModel.isSuccess() && responseModel.getBody() != null) {
                            try {
                                showInfo(JSON.parseObject(responseModel.getBody().toString(), ServiceNumberInfo.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(ServiceNumberDetailActivity.this, responseModel.getResMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ResponseModel errorModel) {
                        Toast.makeText(ServiceNumberDetailActivity.this, R.string.str_networkerror, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showInfo(ServiceNumberInfo info) {
        // Stored before the null check so a missing info also clears the object that the follow
        // button relies on.
        serviceNumberInfo = info;
        if (info == null) {
            followButton.setVisibility(View.GONE);
            return;
        }
        ((TextView) findViewById(R.id.host_service_number_name)).setText(info.getImName());
        Glide.with(this).load(info.getHeadUrl())
                .apply(new RequestOptions().placeholder(R.drawable.ic_service_default_icon).error(R.drawable.ic_service_default_icon))
                .into((ImageView) findViewById(R.id.host_service_number_head));
        followButton.setVisibility(View.VISIBLE);
        // The label shows the action available next: unfollow when already followed, follow
        // otherwise.
        followButton.setText(info.isUserFollow() ? R.string.host_service_number_unfollow : R.string.service_number_follow);
    }

    /**
     * Sends the follow or unfollow request for serviceNumberInfo's id and needs a non-null
     * serviceNumberInfo, which the click handler checks. On success the local state is set to
     * "yes" or "no" and redrawn, so a failed request leaves the label unchanged.
     */
    private void follow(final boolean isFollow) {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceIMId", serviceNumberInfo.getId());
        String url = isFollow ? "https://service.example/openservice/serviceImInfo/followServiceIM"
                : "https://service.example/openservice/serviceImInfo/unfollowServiceIM";
        HttpManager.RequestAsyncManager.requestPostMap(this, url, params, null, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (responseModel.isSuccess()) {
                    serviceNumberInfo.setIsFollow(isFollow ? "yes" : "no");
                    showInfo(serviceNumberInfo);
                    if (isFollow) {
                        Toast.makeText(ServiceNumberDetailActivity.this, R.string.follow_service_number_success, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ServiceNumberDetailActivity.this, responseModel.getResMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ResponseModel errorModel) {
                Toast.makeText(ServiceNumberDetailActivity.this, errorModel.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
