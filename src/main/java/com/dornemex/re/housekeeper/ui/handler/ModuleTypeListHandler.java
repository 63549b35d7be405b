/*
 * Fetches the module category list for one type string; every list request the base handler makes
 * repeats the same unpaged controller call.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.utils.NetResult;

/**
 * 获取模块分类列表
 */
public class ModuleTypeListHandler extends DefaultBaseListHandler {
    private String type;

    /**
     * The type is fixed for the handler's lifetime, since nothing here changes it after
     * construction.
     */
    public ModuleTypeListHandler(Activity parent, View reloadingView, String type) {
        super(parent, reloadingView);
        this.type = type;
    }

    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getModulesTypeList(type);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getModulesTypeList(type);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getModulesTypeList(type);
    }
}
