/*
 * Shows a shop web page whose title bar has search and collect buttons. Tapping a button runs a
 * JavaScript function in the page. The page in turn controls the buttons through YCEvent messages
 * on the default EventBus: type 22 shows them, 23 hides them, and 24 updates the collect label.
 * The activity registers after its views are found and unregisters in onDestroy.
 */
package com.aldemex.weexframe.business.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aldemex.weexframe.JsInterface;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城(商家、商品)网页: 网页可取得商城用户信息; 网页可在标题栏显示搜索和收藏按钮
 */
public class ShopActivity extends WebViewActivity {

    private TextView searchView;
    private TextView collectView;

    /**
     * Starts the page with an empty title.
     */
    public static void newInstance(Context context, String url) {
        context.startActivity(buildIntent(context, ShopActivity.class, "", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first, so the layout and webView exist before the views below are looked up and
        // used.
        super.onCreate(savedInstanceState);
        searchView = findViewById(R.id.host_web_search);
        collectView = findViewById(R.id.host_web_collect);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A javascript: URL makes the WebView run shopSearch() inside the current page.
                webView.loadUrl("javascript:shopSearch()");
            }
        });
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:shopCollect()");
            }
        });
        // Registers only after both views are assigned, because onShopEvent writes to them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected JsInterface createJsInterface() {
        // Gives the page a JsInterface tied to this activity and its webView.
        return new JsInterface(this, webView, true);
    }

    /**
     * Runs on the main thread because it changes views. Example: type 22 with extra
     * {"isShowSearch":"1","isCollect":"0"} shows search, shows collect and sets the label to the
     * not-collected text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopEvent(YCEvent event) {
        Map<String, String> extra = event.getExtra();
        switch (event.actionType) {
            case 22://显示搜索、收藏
                // Search shows only when isShowSearch is exactly "1"; a null extra or a missing
                // key hides it. Collect is always shown for type 22.
                searchView.setVisibility("1".equals(extra == null ? null : extra.get("isShowSearch")) ? View.VISIBLE : View.GONE);
                collectView.setVisibility(View.VISIBLE);
                updateCollect(extra);
                break;
            case 23://隐藏搜索、收藏
                searchView.setVisibility(View.GONE);
                collectView.setVisibility(View.GONE);
                break;
            case 24://收藏结果
                updateCollect(extra);
                break;
            default:
                break;
        }
    }

    private void updateCollect(Map<String, String> extra) {
        // Only the exact string "1" counts as collected; null, a missing key or any other value
        // gives the not-collected label.
        boolean collected = "1".equals(extra == null ? null : extra.get("isCollect"));
        collectView.setText(collected ? R.string.host_web_collected : R.string.host_web_collect);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so no event reaches views that are being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
