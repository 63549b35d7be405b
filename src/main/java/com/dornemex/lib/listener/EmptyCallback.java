/*
 * A LoadSir state page for empty data, inflated from k_layout_callback_empty and shown through
 * LoadService.showCallback.
 */
package com.dornemex.lib.listener;

import com.dornemex.re.housekeeper.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir 空数据页面（文字id：tv_empty）
 */
public class EmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.k_layout_callback_empty;
    }
}
