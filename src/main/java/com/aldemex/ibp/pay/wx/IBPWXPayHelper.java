/*
 * Sends a WeChat Pay request built from a JSON order through a lazily created IWXAPI, and reports
 * only setup failures to the listener. The class is used through the one shared instance from
 * getInstance. setAppId must be called before the first payment, because the API object is created
 * and registered with the app id current at that moment and then reused. wxPay(String, ...) parses
 * the JSON, copies seven lowercase keys into a PayReq and hands it to the private overload. That
 * overload checks that every field is non-empty before sending. The listener passed in stays
 * stored, and readable through getListener, until clearListener is called.
 */
package com.aldemex.ibp.pay.wx;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.ibp.pay.IBPPayConstant;
import com.aldemex.ibp.pay.IBPPayListener;
import com.aldemex.weexframe.base.WeexApplication;

public class IBPWXPayHelper {

    private String appId;
    private IBPPayListener listener;
    private static IBPWXPayHelper instance;
    private IWXAPI api;

    private IBPWXPayHelper(){


    }

    public static IBPWXPayHelper getInstance(){
        if (instance == null ){
            instance = new IBPWXPayHelper();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void clearListener(){
        this.listener = null;
    }

    public IBPPayListener getListener(){
        return listener;
    }

    public void wxPay(String jsonString,IBPPayListener listener){
        // Stored before parsing, so it replaces any earlier listener even when this call fails.
        this.listener = listener;
        try {
            JSONObject object = JSON.parseObject(jsonString);
            if (object == null) {
                if (listener!=null){
                    listener.payBack(IBPPayConstant.PAY_READY_ERROR,IBPPayConstant.PAY_RESULT_FAIL,"");
                }
                return;
            }
            PayReq payReq=new PayReq();
            payReq.appId =object.getString("appid");
            payReq.partnerId =object.getString("partnerid");
            payReq.prepayId =object.getString("prepayid");
            payReq.nonceStr =object.getString("noncestr");
            payReq.timeStamp =object.getString("timestamp");
            payReq.packageValue =object.getString("package");
            payReq.sign =object.getString("sign");
            wxPay(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener!=null){
                listener.payBack(IBPPayConstant.PAY_READY_ERROR,IBPPayConstant.PAY_RESULT_FAIL,e.getMessage());
            }
        }
    }

    private void wxPay(PayReq req){
        if (!TextUtils.isEmpty(req.appId) && !TextUtils.isEmpty(req.partnerId)&& !TextUtils.isEmpty(req.prepayId)&& !TextUtils.isEmpty(req.nonceStr)
                && !TextUtils.isEmpty(req.timeStamp)&& !TextUtils.isEmpty(req.packageValue)&& !TextUtils.isEmpty(req.sign)){
            // Created once; a later setAppId does not rebuild or re-register it.
            if (api ==null){
                api = WXAPIFactory.createWXAPI(WeexApplication.getContext(), IBPWXPayHelper.getInstance().getAppId());
                api.registerApp(IBPWXPayHelper.getInstance().getAppId());
            }
            api.sendReq(req);
        }else{
            if (listener!=null){
                listener.payBack(IBPPayConstant.PAY_READY_ERROR,IBPPayConstant.PAY_RESULT_FAIL,"");
            }
        }
    }
}
