/*
 * Checks whether ARouter has a page or service registered for a path. It builds a postcard and
 * lets LogisticsCenter fill in its destination, and any failure counts as not found.
 */
package com.aldemex.weexframe.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter 路由工具
 */
public class YCRouterUtil {

    /**
     * 路由表中是否有该路径的页面或服务
     */
    public static boolean existARouterTarget(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            Postcard postcard = ARouter.getInstance().build(path);
            // completion looks the path up in the route table and throws NoRouteFoundException for
            // an unknown path, which becomes a plain false.
            LogisticsCenter.completion(postcard);
            return postcard.getDestination() != null;
        } catch (NoRouteFoundException e) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
