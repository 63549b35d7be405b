/*
 * Hosts one Weex page in an activity. onCreate applies the window extras and reads the page
 * address and common params. loadPage then picks how to fetch the bundle: wxpage or http(s)
 * addresses are downloaded through WXHttpManager, while assets and storage addresses are read from
 * disk. Either path builds a fresh WXSDKInstance with this activity as its render listener, so the
 * rendered view reaches the container and the progress bar is hidden in the callbacks. Lifecycle
 * events, activity results and permission answers are forwarded to that instance until onDestroy
 * drops it.
 */
package com.wx.aldemex.core.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.aldemex.base.lib.R;
import com.wx.aldemex.core.https.WXHttpManager;
import com.wx.aldemex.core.https.WXHttpTask;
import com.wx.aldemex.core.https.WXRequestListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.RenderContainer;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.WXSDKManager;
import org.apache.weex.common.WXPerformance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.utils.WXFileUtils;

/**
 * <pre>
 * Weex 页面容器:
 * Intent data 为页面地址: http(s)/wxpage 从网络加载, assets/storage 从本地加载
 * extra: COMMON_PARAMS_KEY 通用参数(JSON), TranslucentBackground 透明背景, key_status_bar_color 状态栏颜色
 * </pre>
 */
public class WXPageActivity extends WXBaseActivity implements IWXRenderListener {

    /**
     * Template name passed to every render call.
     */
    private static final String TAG = "WXPageActivity";
    private static final String WXPAGE = "wxpage";

    private WXSDKInstance mInstance;
    private ViewGroup mContainer;
    private ProgressBar mProgressBar;
    private Uri mUri;
    private String pageName;
    /**
     * Holds a parsed JSON object when the extra is a valid JSON object, otherwise the raw extra
     * string, or null when the extra is absent; it is sent to the page as the common render
     * option.
     */
    private Object commonParams;
    /**
     * Created lazily by commitTrack and then reused.
     */
    private WXPerformance wxPerformance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("TranslucentBackground", false)) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The status bar color API needs Lollipop; older devices keep the default color.
        if (intent.hasExtra("key_status_bar_color") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(intent.getIntExtra("key_status_bar_color", Color.WHITE));
        }
        setContentView(R.layout.weex_core_fragment_wxpage);
        mContainer = findViewById(R.id.container);
        mProgressBar = findViewById(R.id.progress);

        mUri = intent.getData();
        // Without a page address there is nothing to load, so the page closes after showing a
        // toast.
        if (mUri == null) {
            Toast.makeText(this, R.string.weex_page_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String params = intent.getStringExtra("COMMON_PARAMS_KEY");
        try {
            // An empty or missing extra is kept as is instead of being parsed; text that is not a
            // JSON object falls back to the raw string in the catch.
            commonParams = TextUtils.isEmpty(params) ? params : JSON.parseObject(params);
        } catch (Exception e) {
            commonParams = params;
        }
        // Computed before loading so that tracking in onResume can name the page.
        pageName = getPageName(mUri);
        loadPage();
    }

    /**
     * 页面通用参数, 由 COMMON_PARAMS_KEY 传入
     */
    public Object getCommonParams() {
        return commonParams;
    }

    /**
     * 页面名称, 页面地址的最后两级路径, 例如 user/login.js
     */
    public String outPageName() {
        return pageName;
    }

    private void loadPage() {
        String scheme = mUri.getScheme();
        if (WXPAGE.equals(scheme) || TextUtils.equals("true", mUri.getQueryParameter("_wxpage"))) {
            loadFromService(mUri.buildUpon().scheme("http").build().toString());
        } else if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)) {
            String wxTpl = mUri.getQueryParameter("_wx_tpl");
            // For http(s), a _wx_tpl query value, when present, replaces the whole address as the
            // bundle to download.
            loadFromService(TextUtils.isEmpty(wxTpl) ? mUri.toString() : wxTpl);
        } else if (TextUtils.equals("assets", scheme) || TextUtils.equals("storage", scheme)) {
            loadLocalFile();
        } else {
            Toast.makeText(this, R.string.weex_page_error, Toast.LENGTH_SHORT).show();
            // No instance exists on this path, so returning also skips the onActivityCreate call
            // below.
            return;
        }
        // Both load paths have set mInstance by now, even while a download is still pending.
        mInstance.onActivityCreate();
    }

    private WXSDKInstance newInstance(String bundleUrl) {
        // Only one instance is kept; any previous one is destroyed before it is replaced.
        if (mInstance != null) {
            mInstance.destroy();
        }
        RenderContainer container = new RenderContainer(this);
        WXSDKInstance instance = new WXSDKInstance(this);
        instance.setRenderContainer(container);
        instance.registerRenderListener(this);
        instance.setBundleUrl(bundleUrl);
        instance.setTrackComponent(true);
        return instance;
    }

    private void loadLocalFile() {
        mInstance = newInstance(mUri.toString());
        String bundlePath = mUri.getPath() == null ? "" : mUri.getPath().replaceFirst("/", "");
        String content;
        if ("assets".equals(mUri.getScheme())) {
            content = WXFileUtils.loadAsset(bundlePath, this);
        } else {
            content = WXFileUtils.loadFileOrAsset(mUri.getPath(), this);
        }
        mInstance.render(TAG, content, renderOptions(mUri.toString()), null, WXRenderStrategy.APPEND_ASYNC);
    }

    private void loadFromService(final String url) {
        // Stays visible until a render callback or the error handler hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        mInstance = newInstance(url);
        WXHttpTask httpTask = new WXHttpTask();
        httpTask.url = url;
        httpTask.requestListener = new WXRequestListener() {
            @Override
            public void onSuccess(WXHttpTask task) {
                // The answer arrives on the main thread, possibly after onDestroy has cleared the
                // instance; in that case the result is dropped.
                if (mInstance != null) {
                    // Response bytes are decoded as UTF-8.
                    mInstance.render(TAG, new String(task.response.data, StandardCharsets.UTF_8),
                            renderOptions(url), null, WXRenderStrategy.APPEND_ASYNC);
                }
            }

            @Override
            public void onError(WXHttpTask task) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(WXPageActivity.this, R.string.weex_page_error, Toast.LENGTH_SHORT).show();
            }
        };
        WXHttpManager.getInstance().sendRequest(httpTask);
    }

    /**
     * Every render receives the bundle address, plus the common params under the key common.
     */
    private Map<String, Object> renderOptions(String bundleUrl) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", bundleUrl);
        options.put("common", commonParams);
        return options;
    }

    /**
     * 页面地址最后两级路径
     */
    private static String getPageName(Uri uri) {
        // Examples: /dist/user/login.js gives user/login.js. /login.js has its only slash at index
        // 0 and is returned whole. A trailing slash is dropped first, so /dist/user/ gives
        // dist/user.
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        int start = path.lastIndexOf('/');
        if (start <= 0) {
            return path;
        }
        start = path.lastIndexOf('/', start - 1);
        // A path with no slash before the last one, such as a/b.js, is returned whole.
        return start < 0 ? path : path.substring(start + 1);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A view that is already attached is not added again, since Android rejects adding a view
        // that has a parent.
        if (view.getParent() == null) {
            mContainer.addView(view);
        }
        mContainer.requestLayout();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        mProgressBar.setVisibility(View.GONE);
        // The toast shows the SDK error code and message.
        Toast.makeText(this, "errCode:" + errCode + " Render ERROR:" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
        // Paired with the PAGE_OUT event sent from onPause.
        commitTrack("WEEX_PAGE_TRACK_PAGE_IN");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
        commitTrack("WEEX_PAGE_TRACK_PAGE_OUT");
    }

    private void commitTrack(String type) {
        // Tracking is skipped when no user track adapter is registered with the SDK.
        if (WXSDKManager.getInstance().getIWXUserTrackAdapter() == null) {
            return;
        }
        // Made once, so it keeps the id of whichever instance existed at the first tracked event,
        // or an empty string if there was none.
        if (wxPerformance == null) {
            wxPerformance = new WXPerformance(mInstance == null ? "" : mInstance.getInstanceId());
            wxPerformance.pageName = pageName;
        }
        WXSDKManager.getInstance().getIWXUserTrackAdapter().commit(this, null, type, wxPerformance, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The instance is told about destroy before the activity's own teardown, then cleared so
        // that late download callbacks skip rendering.
        if (mInstance != null) {
            mInstance.onActivityDestroy();
            mInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mInstance != null) {
            // Forwarded so that Weex modules which started activities receive their results.
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mInstance != null) {
            mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
