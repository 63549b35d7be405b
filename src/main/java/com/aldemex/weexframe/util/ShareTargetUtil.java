/*
 * Opens the screen that matches a shared item's type. trade and shop_web links open the shop
 * screen, and trade records an entry event first. active links open a Weex activity page by the id
 * read from the link's query. service links go through the route-path handling of ServiceAppUtil,
 * and common_web links open a plain web view. Empty or unknown types do nothing.
 */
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

    public static void gotoShareTarget(Context context, String shareType, String linkUrl) {
        if (!TextUtils.isEmpty(shareType)) {
            if (shareType.equals("trade")) {
                YCTrackEventHelper.getInstance().event(YCBaseApplication.getContext(), "E_Commerce_Entry", "IM分享入口");

                ShopActivity.newInstance(context, linkUrl);
            } else if (shareType.equals("active")) {
                String id = getValueByName(linkUrl, "id");
                // context must be an Activity for this branch because it is cast.
                YCWeexJump.toWeexPage((Activity)context, YCWeexJump.getActiveWeexUrl(id));
            } else if (shareType.equals("service")) {
                ServiceAppUtil.openRouteServiceDetailPage(context,linkUrl, "", "");
            } else if (shareType.equals("shop_web")) {
                ShopActivity.newInstance(context, linkUrl);
            } else if(shareType.equals("common_web")){
                WebViewActivity.newInstance(context, "", linkUrl, "", "", "", "");
            }
        }
    }

    /**
     * Scans the text after the first '?' (the whole url when there is none) split on '&', and
     * returns the first pair containing name with name= removed; empty when nothing matches.
     */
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
