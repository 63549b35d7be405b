package com.aldemex.weexframe.business.serviceapp;

import com.aldemex.mcc.widget.util.KLog;

/**
 * 服务组件(下载、安装、打开)的全局设置
 */
public class MCCWidgetManager {

    /**
     * 组件流程是否输出调试日志
     */
    public static void setDebug(boolean isDebug) {
        KLog.setDebug(isDebug);
    }
}
