/*
 * Carries the outcome of validating pay-request or pay-result-query parameters. A caller marks the
 * outcome with one of the four check methods. Readers then test isCheckSuccess, and use the
 * payload getter on success or getErrMsg and getErrResult on failure. No method clears fields set
 * by an earlier call.
 */
package com.aldemex.weexframe.pay.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CheckPayParamsInfo {
    private static final String KEY_REQUEST_PARAMS = "requestParams";

    private boolean isCheckSuccess; // 参数是否校验成功

    private String errMsg; //生成订单失败的提示语,checkSuccess为false时使用,

    private JSONObject errResult;   //生成订单失败的回调描述，checkSuccess为false时使用,

    private RequestPayParams payParams; //生成订单成功后获取到的订单参数,checkSuccess为true时使用

    private QueryPayResultInfo queryPayResultInfo;


    /**
     * 检查传递支付参数
     *
     * @param errMsg        提示信息
     * @param requestParams 支付信息
     */
    public void checkPayFailure(String errMsg, Object requestParams) {
        // Failure replaces errResult with a new JSON object holding only the request parameters,
        // under the key "requestParams".
        this.isCheckSuccess = false;
        this.errResult = new JSONObject();
        this.errMsg = errMsg;

        // A CheckPayParamsInfo argument is converted with JSON.toJSON before storing. Any other
        // object is put into the JSON as given.
        if (requestParams instanceof CheckPayParamsInfo) {
            this.errResult.put(KEY_REQUEST_PARAMS, JSON.toJSON(requestParams));
        } else {
            this.errResult.put(KEY_REQUEST_PARAMS, requestParams);
        }
    }

    /**
     * 检测支付参数,若验证成功,则支付参数有效
     * @param payParams
     */
    public void checkPaySuccess(RequestPayParams payParams) {
        // On success only the flag and payParams are set. errMsg and errResult keep whatever an
        // earlier call left.
        this.isCheckSuccess = true;
        this.payParams = payParams;
    }


    /**
     * 检查查询支付结果参数
     *
     * @param errMsg        错误信息
     * @param requestParams 请求参数
     */
    public void checkQueryResultFailure(String errMsg, Object requestParams) {
        this.isCheckSuccess = false;
        this.errMsg = errMsg;
        this.errResult = new JSONObject();
        // The query failure JSON carries res -1 and the error text next to the request parameters,
        // unlike checkPayFailure's result.
        this.errResult.put("res", -1);
        this.errResult.put("errorMsg",errMsg);
        this.errResult.put(KEY_REQUEST_PARAMS, requestParams);
    }

    /**
     * 检测支付参数,若验证成功,则支付参数有效
     * @param queryPayResultInfo
     */
    public void checkPayResultSuccess(QueryPayResultInfo queryPayResultInfo) {
        // Sets queryPayResultInfo; payParams is untouched.
        this.isCheckSuccess = true;
        this.queryPayResultInfo = queryPayResultInfo;
    }


    public boolean isCheckSuccess() {
        return isCheckSuccess;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public JSONObject getErrResult() {
        return errResult;
    }

    public RequestPayParams getPayInfo() {
        return payParams;
    }

    public QueryPayResultInfo getQueryPayResultInfo() {
        return queryPayResultInfo;
    }
}
