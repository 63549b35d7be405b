/*
 * A LoadSir error page inflated from k_layout_callback_error, which the page bases show from
 * showNetErrorView.
 */
package com.dornemex.lib.listener;

import com.dornemex.re.housekeeper.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir 网络错误页面，点击重新加载
 */
public class ErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.k_layout_callback_error;
    }
}
