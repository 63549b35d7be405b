package com.aldemex.weexframe.business.serviceapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseActivity;
import com.bellelia.widget.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.aldemex.weexframe.JsInterface;
import com.aldemex.weexframe.R;

/**
 * 应用内打开网页(h5 服务、链接、协议): 网页可通过 JsInterface 调用应用的能力;
 * 服务配置的环境变量(园区、商场等)拼接到网页地址上
 */
public class WebViewActivity extends BaseActivity {

    /**
     * 网页调用应用能力的 js 对象名
     */
    protected static final String JS_BRIDGE_NAME = "android";

    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_URL = "KEY_URL";
    private static final String KEY_PARK_ID = "KEY_PARK_ID";
    private static final String KEY_ENV_VARIABLES = "KEY_ENV_VARIABLES";
    private static final String KEY_MARKET_ID = "KEY_MARKET_ID";
    private static final String KEY_MALL_CITY_ID = "KEY_MALL_CITY_ID";
    private static final String KEY_HAS_HIDE_BOTTOM_AUTH = "KEY_HAS_HIDE_BOTTOM_AUTH";

    protected X5WebView webView;
    protected TextView titleView;
    private ProgressBar progressBar;
    private boolean fixedTitle;

    public static void newInstance(Context context, String title, String url, String parkId, String envVariables,
                                   String marketId, String mallCityId) {
        Intent intent = buildIntent(context, WebViewActivity.class, title, url);
        intent.putExtra(KEY_PARK_ID, parkId);
        intent.putExtra(KEY_ENV_VARIABLES, envVariables);
        intent.putExtra(KEY_MARKET_ID, marketId);
        intent.putExtra(KEY_MALL_CITY_ID, mallCityId);
        context.startActivity(intent);
    }

    /**
     * @param hasHideBottomAuth 网页是否可以显示、隐藏主界面的底部标签
     */
    public static void newInstance(Context context, String title, String url, String parkId, String envVariables,
                                   String marketId, String mallCityId, boolean hasHideBottomAuth) {
        Intent intent = buildIntent(context, WebViewActivity.class, title, url);
        intent.putExtra(KEY_PARK_ID, parkId);
        intent.putExtra(KEY_ENV_VARIABLES, envVariables);
        intent.putExtra(KEY_MARKET_ID, marketId);
        intent.putExtra(KEY_MALL_CITY_ID, mallCityId);
        intent.putExtra(KEY_HAS_HIDE_BOTTOM_AUTH, hasHideBottomAuth);
        context.startActivity(intent);
    }

    /**
     * 打开网页的 Intent; 非 Activity 打开时使用新任务
     */
    protected static Intent buildIntent(Context context, Class<? extends WebViewActivity> activityClass, String title, String url) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_web);
        titleView = findViewById(R.id.host_web_title);
        progressBar = findViewById(R.id.host_web_progress);
        findViewById(R.id.host_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String title = getIntent().getStringExtra(KEY_TITLE);
        fixedTitle = !TextUtils.isEmpty(title);
        titleView.setText(title);

        webView = new X5WebView(this);
        ((FrameLayout) findViewById(R.id.host_web_container)).addView(webView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.addJavascriptInterface(createJsInterface(), JS_BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!fixedTitle) {
                    titleView.setText(title);
                }
            }
        });
        String url = getPageUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.web_open_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    protected JsInterface createJsInterface() {
        return new JsInterface(this, webView, false, getIntent().getBooleanExtra(KEY_HAS_HIDE_BOTTOM_AUTH, false));
    }

    /**
     * 要打开的网页地址, 已拼接服务的环境变量
     */
    protected String getPageUrl() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return addEnvVariable(url, intent.getStringExtra(KEY_PARK_ID), intent.getStringExtra(KEY_MARKET_ID),
                intent.getStringExtra(KEY_MALL_CITY_ID), intent.getStringExtra(KEY_ENV_VARIABLES));
    }

    /**
     * 服务配置的环境变量 [{varKey, varValue}] 以参数拼接到地址后: parkId、marketId、mallCityId 取当前值,
     * endpoint 为网关地址, 其余用配置的值
     */
    private static String addEnvVariable(String url, String parkId, String marketId, String mallCityId, String envVariables) {
        if (TextUtils.isEmpty(envVariables)) {
            return url;
        }
        StringBuilder argument = new StringBuilder();
        try {
            JSONArray jsonArray = JSONArray.parseArray(envVariables);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject variable = jsonArray.getJSONObject(i);
                String varKey = variable.getString("varKey");
                String value;
                if ("parkId".equals(varKey)) {
                    if (TextUtils.isEmpty(parkId)) {
                        continue;
                    }
                    value = parkId;
                } else if ("endpoint".equals(varKey)) {
                    value = "https://api.example/";
                } else if ("marketId".equals(varKey)) {
                    value = marketId;
                } else if ("mallCityId".equals(varKey)) {
                    value = mallCityId;
                } else {
                    value = variable.getString("varValue");
                }
                argument.append('&').append(varKey).append('=').append(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
        if (argument.length() == 0) {
            return url;
        }
        return url.contains("?") ? url + argument : url + "?" + argument.substring(1);
    }

    /**
     * 网页内跳转: http(s) 和本地文件由网页打开, 其他协议(电话、邮件、应用)交给系统
     *
     * @return 是否已由应用处理
     */
    protected boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("file://") || url.startsWith("javascript:")) {
            return false;
        }
        return openBySystem(url);
    }

    protected boolean openBySystem(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
