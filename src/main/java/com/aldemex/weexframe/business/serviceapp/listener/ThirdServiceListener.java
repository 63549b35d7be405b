/*
 * Receives a loaded service list, or a failure with a numeric code and message.
 */
package com.aldemex.weexframe.business.serviceapp.listener;

import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;

import java.util.List;

/**
 * 服务列表的回调: 先以缓存回调, 请求返回后可能再次回调
 */
public interface ThirdServiceListener {

    void onGetThirdServiceSuccess(List<ThirdServiceInfo> infos);

    void onGetThirdServiceFail(int code, String msg);
}
