/*
 * A LoadSir loading page inflated from k_layout_callback_loading, which the page bases show from
 * showLoading.
 */
package com.dornemex.lib.listener;

import android.content.Context;
import android.view.View;

import com.dornemex.re.housekeeper.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir 加载中页面，加载中点击不重新加载
 */
public class LoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.k_layout_callback_loading;
    }

    /**
     * Returning true consumes the tap, so the reload listener registered with LoadSir, which
     * reruns initData, is not run while loading.
     */
    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
