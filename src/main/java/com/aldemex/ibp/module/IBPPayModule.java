/*
 * Starts Alipay, WeChat Pay or Ping++ payments for JavaScript and reports each result as {status,
 * message}. All three methods share one callback field, so only the latest request's callback is
 * answered. Alipay and WeChat report through the shared Listener, while Ping++ returns through
 * onActivityResult with a pay_result string.
 */
package com.aldemex.ibp.module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.Pingpp;
import com.aldemex.ibp.pay.IBPPayListener;
import com.aldemex.ibp.pay.ali.IBPAliPayHelper;
import com.aldemex.ibp.pay.wx.IBPWXPayHelper;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 支付插件
 */

public class IBPPayModule extends WXModule {

  private JSCallback callback;
  private IBPPayListener payListener;

  /**
   * 唤起阿里支付
   *
   * @param orderInfo json格式的oString
   * @param jsCallback 回调函数
   */
  @JSMethod(uiThread = true)
  public void aliPay(String orderInfo,JSCallback jsCallback){
    // With a non-Activity context the method returns without answering.
    if(!(mWXSDKInstance.getContext() instanceof Activity)){
      return;
    }
    this.callback = jsCallback;
    if(payListener == null){
      payListener = new Listener();
    }
    new IBPAliPayHelper(payListener).payWithOrder((Activity) mWXSDKInstance.getContext(),orderInfo);
  }

  /**
   * 唤起微信支付
   *
   * @param prepayId 后台接口返回的预支付id
   * @param jsCallback 回调函数
   */
  @JSMethod(uiThread = true)
  public void wxPay(String prepayId,JSCallback jsCallback){
    if(!(mWXSDKInstance.getContext() instanceof Activity)){
      return;
    }
    this.callback = jsCallback;
    if(payListener == null){
      payListener = new Listener();
    }
    // The result arrives later through payListener, which detaches itself from IBPWXPayHelper once
    // it answers.
    IBPWXPayHelper.getInstance().wxPay(prepayId,payListener);
  }

  /**
   * 唤起ping++支付
   *
   * @param params ping++返回的参数
   * @param jsCallback 回调函数
   */
  @JSMethod(uiThread = true)
  public void pingpay(String params,JSCallback jsCallback){
    if(!(mWXSDKInstance.getContext() instanceof Activity)){
      return;
    }
    this.callback = jsCallback;
    if(payListener == null){
      payListener = new Listener();
    }
    // The outcome returns through onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
    Pingpp.createPayment((Activity) mWXSDKInstance.getContext(), params);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(requestCode == Pingpp.REQUEST_CODE_PAYMENT){
      /**
       * 处理返回值
       * SUCCESS - 支付成功
       * FAIL    - 支付失败
       * CANCEL  - 取消支付
       * INVALID - 插件未安装（MobileChargePlugin）或 H5 支付取消（Web charge）
       */
      String result = data.getExtras().getString("pay_result");
      // Maps success to 1, cancel to 0 and invalid to -2; fail and any other value stay at -1.
      int status = -1;
      if(result.equals("success")){
        status = 1;
      }else if(result.equals("fail")){

      }else if(result.equals("cancel")){
        status = 0;
      }else if(result.equals("invalid")){
        status = -2;
      }
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("status",status);
      jsonObject.put("message","");
      callback.invoke(jsonObject);
    }
  }

  class Listener implements IBPPayListener{

    @Override
    public void payBack(int payType, int status, String msg) {
      // Cleared on every answer, Alipay ones included, so the singleton WeChat helper drops this
      // listener.
      IBPWXPayHelper.getInstance().clearListener();
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("status",status);
      jsonObject.put("message",msg);
      callback.invoke(jsonObject);
    }
  }

}
