/*
 * Subclass that adds nothing beyond the base constructors; the (Context, AttributeSet) constructor
 * is the one that layout inflation calls.
 */
package com.dornemex.re.housekeeper.module.tbs;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 管家H5页面用的X5 WebView，设置同 {@link com.bellelia.widget.X5WebView}
 */
public class X5WebView extends com.bellelia.widget.X5WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
