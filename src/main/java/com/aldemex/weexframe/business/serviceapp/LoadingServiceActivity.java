package com.aldemex.weexframe.business.serviceapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.aldemex.mcc.widget.constant.MCCWidgetConstant;
import com.aldemex.mcc.widget.download.OnMccDownloadListener;
import com.aldemex.mcc.widget.download.WidgetDownloadManager;
import com.aldemex.mcc.widget.function.widget.WidgetProgressRingView;
import com.aldemex.mcc.widget.model.MccWidgetModel;
import com.aldemex.mcc.widget.model.WidgetDownloadEvent;
import com.aldemex.mcc.widget.util.SubWidgetHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.util.LoadingServiceAuthUtil;
import com.aldemex.weexframe.util.ServiceAppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打开服务: 按 appkey 取服务信息, 需要时请用户同意服务的协议, 需要下载的服务下载并安装后打开
 */
public class LoadingServiceActivity extends BaseActivity {

    private static final String KEY_APP_KEY = "KEY_APP_KEY";
    private static final String KEY_NAME = "KEY_NAME";
    private static final String KEY_ICON = "KEY_ICON";
    private static final String KEY_PARAM = "KEY_PARAM";
    private static final String KEY_AGREED_PREFIX = "KEY_SERVICE_AGREEMENT_AGREED_";

    private TextView statusView;
    private WidgetProgressRingView progressView;
    private MccWidgetModel widgetModel;

    /**
     * @param param 打开服务时带给服务的路由参数
     */
    public static void newInstance(Context context, String appKey, String name, String iconLoc, String param) {
        Intent intent = new Intent(context, LoadingServiceActivity.class);
        intent.putExtra(KEY_APP_KEY, appKey);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_ICON, iconLoc);
        intent.putExtra(KEY_PARAM, param);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_loading_service);
        statusView = findViewById(R.id.host_loading_service_status);
        progressView = findViewById(R.id.host_loading_service_progress);
        ((TextView) findViewById(R.id.host_loading_service_name)).setText(getIntent().getStringExtra(KEY_NAME));
        Glide.with(this).load(getIntent().getStringExtra(KEY_ICON))
                .apply(new RequestOptions().placeholder(R.drawable.ic_service_default_icon).error(R.drawable.ic_service_default_icon))
                .into((ImageView) findViewById(R.id.host_loading_service_icon));
        findViewById(R.id.host_loading_service_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String appKey = getIntent().getStringExtra(KEY_APP_KEY);
        if (TextUtils.isEmpty(appKey)) {
            openFail();
            return;
        }
        loadServiceInfo(appKey);
    }

    private void loadServiceInfo(String appKey) {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", appKey);
        HttpManager.RequestAsyncManager.requestPostMap(this,
                "https://service.example/appservice/serviceInfo/getServiceInfoByAppkey4App",
                params, MccWidgetModel.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        if (isFinishing()) {
                            return;
                        }
                        if (!responseModel.isSuccess() || !(responseModel.getBody() instanceof MccWidgetModel)) {
                            openFail(responseModel.getResMessage());
                            return;
                        }
                        onServiceInfo((MccWidgetModel) responseModel.getBody());
                    }

                    @Override
                    public void onError(ResponseModel errorModel) {
                        if (!isFinishing()) {
                            openFail(errorModel.getErrorMessage());
                        }
                    }
                });
    }

    private void onServiceInfo(MccWidgetModel model) {
        if ("disable".equals(model.getServiceStatus())) {
            openFail(model.getStatusMsg());
            return;
        }
        List<MccWidgetModel> list = new ArrayList<>(1);
        list.add(model);
        //设置下载和安装路径, 并与已下载的记录合并
        SubWidgetHelper.handleSubSearchWidgetList(this, UserHelper.getUserId(), model.getAppType(), list);
        if (list.isEmpty()) {
            openFail();
            return;
        }
        widgetModel = list.get(0);
        if (needAgreement(widgetModel)) {
            showAgreement(widgetModel);
        } else {
            prepareAndOpen();
        }
    }

    private boolean needAgreement(MccWidgetModel model) {
        boolean hasAgreement = !TextUtils.isEmpty(model.getServiceAgreementUrl()) || !TextUtils.isEmpty(model.getPrivacyPolicyUrl());
        return hasAgreement && !SPManager.getInstance().getBoolean(getAgreedKey(model), false);
    }

    private String getAgreedKey(MccWidgetModel model) {
        return KEY_AGREED_PREFIX + UserHelper.getUserId() + "_" + model.getAppId();
    }

    /**
     * 服务的协议: 用户同意后记下, 以后打开不再询问
     */
    private void showAgreement(final MccWidgetModel model) {
        statusView.setVisibility(View.GONE);
        findViewById(R.id.host_loading_service_auth).setVisibility(View.VISIBLE);
        TextView authText = findViewById(R.id.host_loading_service_auth_text);
        int color = ContextCompat.getColor(this, R.color.app_color_brand);
        String serviceName = getString(R.string.host_loading_service_service_agreement);
        String privacyName = getString(R.string.host_loading_service_privacy_policy);
        if (!TextUtils.isEmpty(model.getServiceAgreementUrl()) && !TextUtils.isEmpty(model.getPrivacyPolicyUrl())) {
            authText.setText(LoadingServiceAuthUtil.getServiceAndPrivacyAgreement(this, serviceName, privacyName,
                    createUrlSpan(serviceName, model.getServiceAgreementUrl()),
                    createUrlSpan(privacyName, model.getPrivacyPolicyUrl()), color));
        } else if (!TextUtils.isEmpty(model.getServiceAgreementUrl())) {
            authText.setText(LoadingServiceAuthUtil.getServiceOrPrivacyAgreement(this, serviceName,
                    createUrlSpan(serviceName, model.getServiceAgreementUrl()), color));
        } else {
            authText.setText(LoadingServiceAuthUtil.getServiceOrPrivacyAgreement(this, privacyName,
                    createUrlSpan(privacyName, model.getPrivacyPolicyUrl()), color));
        }
        authText.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.host_loading_service_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPManager.getInstance().putBoolean(getAgreedKey(model), true);
                findViewById(R.id.host_loading_service_auth).setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                prepareAndOpen();
            }
        });
    }

    private ClickableSpan createUrlSpan(final String title, final String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.newInstance(LoadingServiceActivity.this, title, url, "", "", "", "");
            }
        };
    }

    /**
     * 本地已有可用的服务文件时直接打开, 否则下载安装后打开; web、原生、微信小程序无需下载
     */
    private void prepareAndOpen() {
        boolean needFiles = widgetModel.isWeex() || widgetModel.isH5();
        if (ServiceAppUtil.checkLocalFileIsExist(this, widgetModel) && !(needFiles && widgetModel.isHasUpgradeVersion())) {
            openService();
            return;
        }
        WidgetDownloadManager.getInstance().downloadWidget(getApplicationContext(), widgetModel,
                MCCWidgetConstant.DOWNLOAD_TYPE_OPEN_SERVICE_ROUTE, new OnMccDownloadListener() {
                    @Override
                    public void downloadCallback(final WidgetDownloadEvent event) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onDownloadEvent(event);
                            }
                        });
                    }
                });
    }

    private void onDownloadEvent(WidgetDownloadEvent event) {
        if (isFinishing()) {
            return;
        }
        switch (event.getAction()) {
            case MCCWidgetConstant.EVENT_ACTION_DOWNLOADING:
                if (event.getMax() > 0) {
                    progressView.setPercent(event.getHas() * 100f / event.getMax());
                }
                break;
            case MCCWidgetConstant.EVENT_ACTION_DOWNLOAD_OVER:
                WidgetDownloadEvent installEvent = SubWidgetHelper.installWidget(this,
                        MCCWidgetConstant.DOWNLOAD_TYPE_OPEN_SERVICE_ROUTE, widgetModel);
                if (installEvent.getAction() == MCCWidgetConstant.EVENT_ACTION_INSTALL_OVER) {
                    openService();
                } else {
                    openFail();
                }
                break;
            case MCCWidgetConstant.EVENT_ACTION_DOWNLOAD_FAIL:
                openFail();
                break;
            default:
                break;
        }
    }

    private void openService() {
        ParkModule park = ParkHelper.getSelectPark(UserHelper.getUserId());
        ServiceAppUtil.openRouteSubWidgetForContext(this, widgetModel,
                park == null ? "" : park.getId(),
                park == null ? "" : park.getMarketId(),
                park == null ? "" : park.getMallCityId(),
                getIntent().getStringExtra(KEY_PARAM));
        finish();
    }

    private void openFail() {
        openFail(null);
    }

    private void openFail(String message) {
        Toast.makeText(this, TextUtils.isEmpty(message) ? getString(R.string.widget_open_error) : message, Toast.LENGTH_SHORT).show();
        finish();
    }
}
