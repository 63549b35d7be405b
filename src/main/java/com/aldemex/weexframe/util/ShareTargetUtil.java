package com.aldemex.weexframe.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bellelia.base.YCBaseApplication;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.aldemex.weexframe.business.shop.ShopActivity;
import com.aldemex.weexframe.track.YCTrackEventHelper;
import com.aldemex.weexframe.weex.YCWeexJump;

public class ShareTargetUtil {

    public static void gotoShareTarget(Context context, String paramType, String paramData) {
        if (!TextUtils.isEmpty(paramType)) {
            if (paramType.equals("trade")) {
                YCTrackEventHelper.getInstance().event(YCBaseApplication.getContext(), "E_Commerce_Entry", "IM分享入口");

                ShopActivity.newInstance(context, paramData);
            } else if (paramType.equals("active")) {
                String id = getValueByName(paramData, "id");
                YCWeexJump.toWeexPage((Activity)context, YCWeexJump.getActiveWeexUrl(id));
            } else if (paramType.equals("service")) {
                ServiceAppUtil.openRouteServiceDetailPage(context,paramData, "", "");
            } else if (paramType.equals("shop_web")) {
                ShopActivity.newInstance(context, paramData);
            } else if(paramType.equals("common_web")){
                WebViewActivity.newInstance(context, "", paramData, "", "", "", "");
            }
        }
    }

    private static String getValueByName(String url, String name) {
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        for (String str : keyValue) {
            if (str.contains(name)) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }
}
