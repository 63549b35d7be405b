package com.aldemex.weexframe.pay.cash.listener;

import com.aldemex.weexframe.pay.module.PreH5PayResult;

/**请求商户生成H5的支付链接的回调
 */
public interface OnH5RequestCallback extends OnPayNetErrorListener, CheckPreOrderPayStatusListener {
    /**
     * 请求生成链接成功
     * @param preH5PayResult 生成链接预支付信息
     */
    void onH5RequestBack(PreH5PayResult preH5PayResult);

    /**
     * 请求生成链接失败
     * @param errMsg 错误信息
     */
    void onH5RequestError(String errMsg);
}
