package com.aldemex.weexframe.pay.cash.listener;

import com.aldemex.weexframe.pay.module.ParkCardInfo;

/**
 * 定义查询车卡的回调方法
 */

public interface OnQueryParkCardInfoListener {


    /**查询车卡的回调方法
     * @param parkCardInfo 车卡信息
     */
    void onQueryParkCardInfoResult(ParkCardInfo parkCardInfo);

}
