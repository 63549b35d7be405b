/*
 * Receives WeChat SDK callbacks when WeChat returns to the app, turns each response into a
 * WeChatAuthInfo, publishes it on WeChatModule.subject, then finishes. onCreate and onNewIntent
 * both pass the intent to IWXAPI.handleIntent, which dispatches to onReq or onResp. onResp copies
 * login fields for SendAuth responses and only error fields otherwise, then sets errMsg from
 * errCode. onReq only logs and finishes.
 */
package com.aldemex.plugin.wechat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.szihl.yyptapp.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.plugin.wechat.WeChatAuthInfo;
import com.aldemex.plugin.wechat.WeChatModule;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatModule.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.e("","isShareSuccess");
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        try{
        WeChatAuthInfo baseResp;
        if(resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = ((SendAuth.Resp)resp);
            baseResp = switchRespToAuthInfo(authResp);
            baseResp.code = authResp.code;
            baseResp.state = authResp.state;
            baseResp.country = authResp.country;
        }else{
            // Non-login responses carry only errCode; the switch below replaces errMsg in every
            // branch.
            baseResp = new WeChatAuthInfo();
            baseResp.errCode = resp.errCode;
            baseResp.errMsg = resp.errStr;
        }
        // Only ERR_OK sets res to true; cancel and denial get their own messages, while
        // unsupported, banned and any other code get the generic message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                baseResp.errMsg =  getString(R.string.errcod_send_success);
                baseResp.res = true;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                baseResp.errMsg =  getString(R.string.errcode_send_cancel);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                baseResp.errMsg =  getString(R.string.errcode_send_refuse);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_BAN:
            default:
                baseResp.errMsg =  getString(R.string.errcode_send_back);
                break;
        }
        // An exception anywhere above skips publishing, but the activity still finishes.
        WeChatModule.subject.onNext(baseResp);
        }catch(Exception e){
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Copies code, country, errCode, lang (as language) and state; errMsg is left for onResp to
     * set.
     */
    private WeChatAuthInfo switchRespToAuthInfo(SendAuth.Resp resp){
        WeChatAuthInfo weChatAuthInfo = new WeChatAuthInfo();
        weChatAuthInfo.code = resp.code;
        weChatAuthInfo.country = resp.country;
        weChatAuthInfo.errCode = resp.errCode;
        weChatAuthInfo.language = resp.lang;
        weChatAuthInfo.state = resp.state;
        return weChatAuthInfo;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for the reused activity before the new intent is
        // dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
