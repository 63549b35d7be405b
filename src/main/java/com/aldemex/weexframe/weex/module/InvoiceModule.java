/*
 * Opens the invoice Weex page through YCWeexJump and passes data along, but only when the
 * instance's context is an Activity; otherwise it does nothing, and the callback is never invoked.
 */
package com.aldemex.weexframe.weex.module;

import android.app.Activity;

import com.aldemex.weexframe.weex.YCWeexJump;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class InvoiceModule extends WXModule {


    @JSMethod(uiThread = true)
    public void gotoInvoicePage(String data, JSCallback callback){
        if (mWXSDKInstance.getContext() instanceof Activity) {
            YCWeexJump.toWeexPage((Activity) mWXSDKInstance.getContext(), data, YCWeexJump.toInvoice());
        }
    }
}
