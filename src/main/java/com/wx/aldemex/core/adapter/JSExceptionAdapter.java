/*
 * Writes each JavaScript exception reported by the Weex runtime to the debug log, ignoring null
 * reports.
 */
package com.wx.aldemex.core.adapter;

import org.apache.weex.adapter.IWXJSExceptionAdapter;
import org.apache.weex.common.WXJSExceptionInfo;
import org.apache.weex.utils.WXLogUtils;

public class JSExceptionAdapter implements IWXJSExceptionAdapter {
  @Override
  public void onJSException(WXJSExceptionInfo exception) {

    if(exception != null){
      WXLogUtils.d(exception.toString());
    }

  }
}
