/*
 * Fetches a module's detail list using a type and module key, and unlike the paged handlers passes
 * no page number or shared list.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.utils.NetResult;

/**
 * 获取模块详情列表
 */
public class ModuleDetailListHandler extends DefaultBaseListHandler {
    private String type;
    private String module;

    public ModuleDetailListHandler(Activity parent, View reloadingView, String type, String module) {
        super(parent, reloadingView);
        this.type = type;
        this.module = module;
    }

    /**
     * Top, first and next requests all repeat the same unpaged call with the two fixed constructor
     * values.
     */
    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getModuleDetailList(type, module);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getModuleDetailList(type, module);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getModuleDetailList(type, module);
    }
}
