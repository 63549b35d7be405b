/*
 * Router-registered IWeexProvider that opens Weex pages by handing the URL, and optional params,
 * to WeexCoreManager; its init does nothing.
 */
package com.aldemex.weexframe.weex;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldemex.router.service.weex.IWeexProvider;
import com.wx.aldemex.core.WeexCoreManager;

@Route(path = "/ycRouter/weex")
public class WeexProviderImpl implements IWeexProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void openWeexPage(Activity mContext, String url) {
        // The two-argument form is the same call with null params.
        WeexCoreManager.startWeexFromContext(mContext, url,null);
    }

    @Override
    public void openWeexPage(Activity mContext, String url, String params) {
        WeexCoreManager.startWeexFromContext(mContext, url,params);
    }
}
