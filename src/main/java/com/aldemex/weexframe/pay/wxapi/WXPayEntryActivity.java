/*
 * Receives WeChat's callback after an app payment, routes the outcome to whoever started the
 * payment, and closes. The WXAPI is created with the app id held by IBPWXPayHelper. It handles
 * both the launch intent and any later intent sent to a running instance. If a one-time listener
 * is registered on the helper, it is cleared and then called. Otherwise the result is posted as a
 * YCPayEvent for the cashier. Requests from WeChat and non-pay responses just finish.
 */
package com.aldemex.weexframe.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellelia.utils.YCResourcesUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.ibp.pay.IBPPayConstant;
import com.aldemex.ibp.pay.IBPPayListener;
import com.aldemex.ibp.pay.wx.IBPWXPayHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.pay.YCPayEvent;
import com.aldemex.weexframe.pay.YCPayUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的结果页(微信回调 ${applicationId}.wxapi.WXPayEntryActivity):
 * weex pay 模块发起的支付交给它的监听, 收银台发起的支付以 YCPayEvent(10) 告知收银台
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must use the same app id the payment was made with.
        api = WXAPIFactory.createWXAPI(this, IBPWXPayHelper.getInstance().getAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newly delivered callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int payStatus;
            String payMsg;
            // Maps the SDK error code to the shared status constants. Any code other than OK or
            // user cancel, such as auth denied or sent failed, counts as a failure.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    payStatus = IBPPayConstant.PAY_RESULT_SUCCESS;
                    payMsg = YCResourcesUtil.getStringFromRes(R.string.pay_success);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    payStatus = IBPPayConstant.PAY_RESULT_CANCEL;
                    payMsg = YCResourcesUtil.getStringFromRes(R.string.pay_cancel);
                    break;
                default:
                    payStatus = IBPPayConstant.PAY_RESULT_FAIL;
                    payMsg = YCResourcesUtil.getStringFromRes(R.string.pay_fail);
                    break;
            }
            IBPPayListener listener = IBPWXPayHelper.getInstance().getListener();
            // Cleared before the call, so the listener fires only once and a later cashier payment
            // goes to the event branch.
            if (listener != null) {
                IBPWXPayHelper.getInstance().clearListener();
                // Uses WeChat's own errStr as the message when it is present.
                listener.payBack(IBPPayConstant.PAY_READY_OVER, payStatus, resp.errStr == null ? payMsg : resp.errStr);
            } else {
                YCPayEvent payEvent = new YCPayEvent(YCPayEvent.ACTION_NATIVE_WX_PAY_BACK);
                payEvent.addExtra(YCPayUtil.KEY_PAY_STATUS, payStatus);
                payEvent.addExtra(YCPayUtil.KEY_PAY_MSG, payMsg);
                // The event branch always sends the local message, never errStr.
                EventBus.getDefault().post(payEvent);
            }
        }
        // Finishes in every case, including non-pay responses, since this activity sets no layout
        // of its own.
        finish();
    }
}
