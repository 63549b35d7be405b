/*
 * Weex module that shows an image preview through IBPImageTools, starting at the given index, or
 * at 0 in the one-argument form. doCamera just answers its callback with a resource string.
 */
package com.aldemex.ibp.module;

import com.bellelia.utils.YCResourcesUtil;
import com.szihl.yyptapp.R;
import com.aldemex.ibp.impl.IBPImageTools;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 图片预览组件
 */
public class IBPImagePreviewModule extends WXModule{

  private JSCallback callback;

  @JSMethod(uiThread = true)
  public void preview(Object params){
    preview(params,0);
  }

  @JSMethod(uiThread = true)
  public void preview(Object params,int index){
    IBPImageTools.getInstance().previewForIndex(mWXSDKInstance,params,index);
  }

  @JSMethod(uiThread = true)
  public void doCamera(Object params,JSCallback callback){
    callback.invoke(YCResourcesUtil.getStringFromRes(R.string.function_coming_soon));
  }

}
