package com.aldemex.router.service.weex;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IWeexProvider extends IProvider{
    void openWeexPage(Activity activity, String url);

    /**
     * Overload that passes params along with the url.
     */
    void openWeexPage(Activity activity, String url, String params);
}
