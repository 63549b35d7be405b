package com.aldemex.router.service.weex;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IWeexProvider extends IProvider{
    void openWeexPage(Activity activity, String s);

    /**
     * Overload that passes a second string along with the first.
     */
    void openWeexPage(Activity activity, String s, String s2);
}
