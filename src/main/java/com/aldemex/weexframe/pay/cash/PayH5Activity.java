/*
 * Shows a payment web page inside WebViewActivity and turns the return to the callback address
 * into an activity result. Launchers supply the page address and other extras in a Bundle.
 * handleUrl checks every navigation. The callback address ends the page with RESULT_OK plus the
 * status and message from its query string. Other addresses go to the parent handler first. A
 * non-http scheme the parent cannot open shows a toast instead of loading.
 */
package com.aldemex.weexframe.pay.cash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.aldemex.weexframe.pay.YCPayUtil;

/**
 * h5 支付页(微信/支付宝/银联 h5 支付、停车卡支付、开通与充值停车卡):
 * KEY_SOURCE_DATA 为支付页地址; 支付完成回到商户回调地址时关闭, 回调地址上支付服务给出的 payStatus/payMsg 交回发起方
 */
public class PayH5Activity extends WebViewActivity {

    private static final String KEY_SOURCE_DATA = "KEY_SOURCE_DATA";

    public static void startActivity(Context context, Bundle bundle) {
        context.startActivity(buildPayIntent(context, bundle));
    }

    public static void startActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        activity.startActivityForResult(buildPayIntent(activity, bundle), requestCode);
    }

    private static Intent buildPayIntent(Context context, Bundle bundle) {
        // Builds the base intent with an empty title, then merges the caller's bundle on top; that
        // bundle must carry KEY_SOURCE_DATA.
        Intent intent = buildIntent(context, PayH5Activity.class, "", null);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra(KEY_SOURCE_DATA);
    }

    /**
     * 回到支付回调地址即支付流程结束(结果为地址上的 payStatus/payMsg); 钱包应用的协议交给系统打开
     */
    @Override
    protected boolean handleUrl(String url) {
        // Checked before the parent handler, so the callback address is never loaded as a page.
        // Both values pass through as strings, and a missing query parameter gives a null extra.
        if (url != null && url.startsWith(YCPayUtil.FUXUN_WX_PAY_CALLBACK_URL)) {
            Uri back = Uri.parse(url);
            setResult(RESULT_OK, new Intent().putExtra(YCPayUtil.KEY_PAY_STATUS, back.getQueryParameter(YCPayUtil.KEY_PAY_STATUS))
                    .putExtra(YCPayUtil.KEY_PAY_MSG, back.getQueryParameter(YCPayUtil.KEY_PAY_MSG)));
            finish();
            return true;
        }
        if (super.handleUrl(url)) {
            return true;
        }
        // A non-http scheme the parent did not handle is consumed here with a toast instead of
        // being loaded.
        if (url != null && !url.startsWith("http")) {
            Toast.makeText(this, R.string.host_web_open_app_fail, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
