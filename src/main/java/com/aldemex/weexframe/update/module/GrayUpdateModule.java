/*
 * Holds the update info returned by the gray-user check. showUpdateDialog returns at once if that
 * info is null.
 */
package com.aldemex.weexframe.update.module;

import com.aldemex.plugin.update.module.MccUpdateServerInfo;

/**
 * 灰度用户检查的返回: 灰度用户可更新的版本信息
 */
public class GrayUpdateModule {

    private MccUpdateServerInfo updateServerInfo;

    public MccUpdateServerInfo getUpdateServerInfo() {
        return updateServerInfo;
    }

    public void setUpdateServerInfo(MccUpdateServerInfo updateServerInfo) {
        this.updateServerInfo = updateServerInfo;
    }
}
