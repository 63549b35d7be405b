/*
 * Hosts a Weex page inside an Android fragment: subclasses supply the page URI and a parameter
 * string, and the fragment loads the bundle, renders it and shows the result in its layout. On
 * first view creation, loadData reads the URI and parameters, initUIAndData finds the container
 * and progress bar, and asyncLoadPages waits for the Weex engine before loadPages picks a loader
 * from the URI scheme. Remote bundles are downloaded with WXHttpManager and local ones are read
 * from assets or storage; both render into a WXSDKInstance whose view reaches the container
 * through onViewCreated. Fragment lifecycle calls are passed on to the instance and the analyzer
 * delegate, and a broadcast receiver reloads the page on refresh actions.
 */
package com.aldemex.weexframe.weex.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.aldemex.weexframe.R;
import com.wx.aldemex.core.https.WXHttpManager;
import com.wx.aldemex.core.https.WXHttpTask;
import com.wx.aldemex.core.https.WXRequestListener;
import com.wx.aldemex.core.util.WXAnalyzerDelegate;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.RenderContainer;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.WXSDKManager;
import org.apache.weex.common.WXPerformance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.utils.WXFileUtils;

/**
 * Subclasses provide only getPageUri and getParams; this class handles loading, rendering,
 * lifecycle forwarding, error display and page tracking as the render listener of each instance it
 * creates.
 */
public abstract class YCWeexFragment extends Fragment implements IWXRenderListener {

    private static final String TAG = "YCWeexFragment";
    private WXAnalyzerDelegate mWxAnalyzerDelegate;

    public static Object getCommonParams() {
        return commonParams;
    }

    public static void setCommonParams(Object commonParams) {
        YCWeexFragment.commonParams = commonParams;
    }

    /**
     * Shared by every instance of this class; loadData writes it and then copies it into
     * mCommonParams, so each fragment keeps the value it saw at its own load time.
     */
    private static Object commonParams = null;

    /**
     * Passed to the page as the "common" entry of the render data map.
     */
    private Object mCommonParams;

    private View rootView;
    private WXSDKInstance mInstance;
    private BroadcastReceiver mReceiver;
    public static final String WXPAGE = "wxpage";
    private Uri mUri;
    private ProgressBar mProgressBar;
    private ViewGroup mContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxAnalyzerDelegate = new WXAnalyzerDelegate(getContext());
        mWxAnalyzerDelegate.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated tree is cached, so init, and with it the page load, runs only on the first
        // onCreateView; later calls return the same view without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.weex_core_fragment_wxpage, container, false);
            init();
        }
        return rootView;
    }

    /**
     * Order matters: loadData sets mUri before initUIAndData finds mContainer, and loading starts
     * only if the layout has a container to receive the rendered view.
     */
    private void init() {
        loadData();
        initUIAndData();
        if (mContainer != null) {
            asyncLoadPages(mContainer);
        }
    }

    private void asyncLoadPages(final View view) {
        Logger.t(TAG).i("Weex asyncLoadPages");
        // Polls every 50 ms on the view's message queue until the Weex engine reports it is
        // initialized; there is no retry limit, so the load simply waits for as long as
        // initialization takes.
        if (!WXSDKEngine.isInitialized()) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    asyncLoadPages(view);
                }
            }, 50);
        } else {
            loadPages();
        }
    }

    protected abstract Uri getPageUri();

    protected abstract String getParams();

    private void loadPages() {
        if (mUri == null) {
            return;
        }
        // Picks the loader by scheme: wxpage (or any URI flagged _wxpage=true) and http/https go
        // to the network, assets and storage are read locally, and anything else shows an error
        // toast and returns before the receiver is registered.
        String scheme = mUri.getScheme();
        if (WXPAGE.equals(scheme)
                || TextUtils.equals("true", mUri.getQueryParameter("_wxpage"))) {
            //wxpage scheme or _wxpage flag: load the bundle over http
            mUri = mUri.buildUpon().scheme("http").build();
            loadWXFromService(mUri.toString());
        } else if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)) {
            String wxTpl = mUri.getQueryParameter("_wx_tpl");
            // A non-empty _wx_tpl query parameter takes the place of the page URL itself as the
            // address of the bundle.
            loadWXFromService(TextUtils.isEmpty(wxTpl) ? mUri.toString()
                    : wxTpl);
        } else if (TextUtils.equals("assets", scheme)
                || TextUtils.equals("storage", scheme)) {
            loadLocalStaticFile(false);
        } else {
            Toast.makeText(getActivity(), R.string.weex_page_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mInstance != null) {
            mInstance.onActivityCreate();
        }
        registerBroadcastReceiver();
    }

    /**
     * Reuses the current instance unless destroyCurrentInstance is true; its render container is
     * not added to mContainer here, so the rendered view is attached only through onViewCreated.
     */
    private void loadLocalStaticFile(boolean destroyCurrentInstance) {
        String bundlePath = assembleFilePath(mUri);

        if (destroyCurrentInstance && (null != mInstance)) {
            mInstance.destroy();
            mInstance = null;
        }

        if (null == mInstance) {
            RenderContainer container = new RenderContainer(getContext());
            mInstance = new WXSDKInstance(getContext());
            mInstance.setRenderContainer(container);
            mInstance.registerRenderListener(this);
            mInstance.setTrackComponent(true);
        }
        String content = null;
        // For any scheme other than assets or storage, content stays null and is still passed to
        // render.
        if ("assets".equals(mUri.getScheme()))
            content = WXFileUtils.loadAsset(bundlePath,
                    getContext());
        else if ("storage".equals(mUri.getScheme()))
            content = WXFileUtils.loadFileOrAsset(bundlePath,
                    getContext());
        Rect outRect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The page receives the original URI as bundleUrl and the parsed or raw parameters as
        // common.
        Map<String, Object> data = new HashMap<>();
        data.put("bundleUrl", mUri.toString());
        data.put("common", mCommonParams);//自定义通用字段
        if (null != mInstance)
            mInstance.render(TAG,
                    content, data, null, WXRenderStrategy.APPEND_ASYNC);
    }

    private String assembleFilePath(Uri uri) {
        // Removes the first slash so the path can be used as a relative asset or file name, e.g.
        // "/js/index.js" becomes "js/index.js".
        return uri.getPath().replaceFirst("/", "");
    }

    private String pageName;

    /**
     * @return page template name
     */
    private String getPageName(Uri inUri) {
        // Returns the last two path segments, e.g. for "/a/b/c.js" the last slash is at 4, the one
        // before it at 2, giving "b/c.js"; a path with one or no slash such as "/c.js" is returned
        // whole.
        String path = inUri.getPath();
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        // A trailing slash is dropped first so "/a/b/" yields "a/b" rather than an empty last
        // segment.
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        end = path.length();
        int start = path.lastIndexOf('/', end);
        if (start < 0) {
            return path;
        }
        end = start - 1;
        start = path.lastIndexOf('/', end);
        if (start < 0) {
            return path;
        }
        return path.substring(start + 1);
    }

    private void initUIAndData() {
        if (null == rootView) {
            return;
        }
        mContainer = (ViewGroup) rootView.findViewById(R.id.container);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress);
    }


    private void loadWXFromService(String url) {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // Every network load replaces the instance: the old one is destroyed and a fresh instance
        // and render container are created, so refreshes never reuse rendering state.
        if (null != mInstance) {
            mInstance.destroy();
        }
        RenderContainer container = new RenderContainer(getContext());
        // The container is added to mContainer at once, which requires mContainer to be non-null;
        // when onViewCreated later receives this already-parented view it is not added a second
        // time.
        mContainer.addView(container);
        mInstance = new WXSDKInstance(getContext());
        mInstance.setRenderContainer(container);
        mInstance.registerRenderListener(this);
        mInstance.setBundleUrl(url);
        mInstance.setTrackComponent(true);

        WXHttpTask httpTask = new WXHttpTask();
        httpTask.url = url;
        httpTask.requestListener = new WXRequestListener() {
            @Override
            public void onSuccess(WXHttpTask wxHttpTask) {
                Map<String, Object> data = new HashMap<>();
                data.put("bundleUrl", url);
                data.put("common", mCommonParams);//自定义通用字段
                if (null != mInstance)
                    mInstance.render(TAG,
                            new String(wxHttpTask.response.data, StandardCharsets.UTF_8), data, null, WXRenderStrategy.APPEND_ASYNC);
            }

            @Override
            public void onError(WXHttpTask wxHttpTask) {
                if (null != mProgressBar) {
                    mProgressBar.setVisibility(View.GONE);
                }
                // getContext is checked because the fragment may already be detached when the
                // request fails.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "network error!", Toast.LENGTH_SHORT).show();
                }
            }
        };
        WXHttpManager.getInstance().sendRequest(httpTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The instance is notified rather than destroyed here; the receiver is unregistered only
        // if loadPages got far enough to register it.
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        mContainer = null;
        unregisterBroadcastReceiver();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != mInstance) {
            mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mInstance) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // The analyzer delegate may return a wrapping view for inspection; when it returns null
        // the rendered view is used as is.
        View inspectorView = null;
        if (mWxAnalyzerDelegate != null) {
            inspectorView = mWxAnalyzerDelegate.onWeexViewCreated(wxsdkInstance, view);
        }
        if (inspectorView == null) {
            inspectorView = view;
        }
        // ViewGroup.addView throws IllegalStateException for a view that already has a parent,
        // such as the render container added in loadWXFromService.
        if (inspectorView.getParent() == null) {
            mContainer.addView(inspectorView);
        }
        mContainer.requestLayout();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onWeexRenderSuccess(wxsdkInstance);
        }
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onException(wxsdkInstance, errCode, msg);
        }
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.GONE);
        }
        // Error codes without a "|" separator only hide the progress bar; nothing else is shown.
        if (TextUtils.isEmpty(errCode) || !errCode.contains("|")) {
            return;
        }
        // For errCode "1|-2013" the split gives errorCode "-2013" and codeType "1", which opens
        // the downgrade dialog; any other prefix shows a toast with the full code.
        String[] split = errCode.split("\\|");
        String errorCode = split[1];
        String codeType = errCode.substring(0, errCode.indexOf("|"));

        if (TextUtils.equals("1", codeType)) {
            degradeAlert("codeType:" + codeType + "\n errCode:" + errorCode + "\n ErrorInfo:" + msg);
        } else {
            Toast.makeText(getContext(), "errCode:" + errCode + " Render ERROR:" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void degradeAlert(String msg) {
        new AlertDialog.Builder(getContext())
                .setTitle("Downgrade success")
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mInstance) {
            mInstance.onActivityResume();
        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }

        // Page tracking runs only when a user track adapter is registered with the SDK.
        if (null == WXSDKManager.getInstance().getIWXUserTrackAdapter()) {
            return;
        }

        // Created once on the first resume and reused on later commits, so the instance id
        // captured then, or "" if no instance existed yet, stays fixed for the fragment's life.
        if (null == wxPerformance) {
            wxPerformance = new WXPerformance(null == mInstance ? "" : mInstance.getInstanceId());
            wxPerformance.pageName = pageName;
        }

        WXSDKManager.getInstance().getIWXUserTrackAdapter()
                .commit(getContext(), null, "WEEX_PAGE_TRACK_PAGE_IN", wxPerformance, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mInstance) {
            mInstance.onActivityPause();
        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }


        if (null == WXSDKManager.getInstance().getIWXUserTrackAdapter()) {
            return;
        }

        // Same lazy creation as in onResume, in case pause is tracked before any resume created
        // the record.
        if (null == wxPerformance) {
            wxPerformance = new WXPerformance(null == mInstance ? "" : mInstance.getInstanceId());
            wxPerformance.pageName = pageName;
        }

        WXSDKManager.getInstance().getIWXUserTrackAdapter()
                .commit(getContext(), null, "WEEX_PAGE_TRACK_PAGE_OUT", wxPerformance, null);
    }

    private WXPerformance wxPerformance;

    @Override
    public void onStop() {
        super.onStop();
        if (null != mInstance) {
            mInstance.onActivityStop();
        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    /**
     * Registered on the fragment's context, so each successful loadPages call must be matched by
     * unregisterBroadcastReceiver in onDestroy.
     */
    private void registerBroadcastReceiver() {
        mReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        filter.addAction(WXSDKInstance.ACTION_INSTANCE_RELOAD);
        getContext().registerReceiver(mReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        if (null != mReceiver)
            getContext().unregisterReceiver(mReceiver);
        mReceiver = null;
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the debug refresh and the reload action trigger the same full reload of the
            // current page.
            if (WXSDKInstance.ACTION_INSTANCE_RELOAD.equals(intent.getAction()) || WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction()))
                refreshPage();
        }
    }

    private void loadData() {
        mUri = getPageUri();
        if (mUri == null) {
            // With no URI nothing else is read, so mCommonParams and pageName keep their earlier
            // values.
            Toast.makeText(getContext(), R.string.weex_page_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String params = getParams();
        try {
            // A non-empty parameter string is parsed as a JSON object; if parsing throws, the raw
            // string is stored instead, and an empty or null string is stored unchanged.
            if (!TextUtils.isEmpty(params)) {
                setCommonParams(JSON.parseObject(params));
            } else {
                setCommonParams(params);
            }
        } catch (Exception e) {
            setCommonParams(params);
        }
        mCommonParams = getCommonParams();


        if (null == mUri) {
            Toast.makeText(getActivity(), R.string.weex_page_error, Toast.LENGTH_SHORT).show();
            return;
        }
        pageName = getPageName(mUri);
    }


    /**
     * Network URIs are downloaded again, preferring _wx_tpl as in loadPages; every other scheme is
     * reread from local files with the current instance destroyed first.
     */
    public void refreshPage() {
        if (mUri != null) {
            if (TextUtils.equals(mUri.getScheme(), "http") || TextUtils.equals(mUri.getScheme(), "https")) {
                String scheme = mUri.getQueryParameter("_wx_tpl");
                final String getUri = TextUtils.isEmpty(scheme) ? mUri.toString() : scheme;
                loadWXFromService(getUri);
            } else {
                loadLocalStaticFile(true);
            }
        }
    }

    /**
     * 刷新页面数据，并重新加载页面文件
     */
    public void reloadDataAndRefreshPage() {
        // loadData calls getPageUri and getParams again, so a subclass can change either before
        // calling this to load a different page or new parameters.
        loadData();
        refreshPage();
    }

    public void sendFireEvent(String ref, String eventType, Map<String, Object> params) {
        // Events sent before any instance exists, or after loading failed, are dropped without
        // error.
        if (null != mInstance) {
            mInstance.fireEvent(ref, eventType, params);
        }
    }
}
