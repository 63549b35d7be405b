/*
 * Adds only a Context constructor to WXFrameLayout and no other behavior.
 */
package com.aldemex.ibp.widget;

import android.content.Context;

import org.apache.weex.ui.view.WXFrameLayout;

public class IBPWXMaskView extends WXFrameLayout {

    public IBPWXMaskView(Context context) {
        super(context);
    }
}
