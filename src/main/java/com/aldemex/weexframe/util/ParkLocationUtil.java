/*
 * Builds the location reply for the park selected by the current user: the park's latitude and
 * longitude go into a data object, which PluginCallbackUtil.getCallbackData wraps as success, or
 * as failure when no park is selected.
 */
package com.aldemex.weexframe.util;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;

public class ParkLocationUtil {

    public static JSONObject getParkLocation(){
        //获取当前园区
        ParkModule mParkVO = ParkHelper.getSelectPark(UserHelper.getUserId());
        JSONObject backJson = new JSONObject();
        if (mParkVO != null) {
            backJson.put("latitude", mParkVO.getLatitude());
            backJson.put("longitude", mParkVO.getLongitude());
            return PluginCallbackUtil.getCallbackData(true,YCResourcesUtil.getStringFromRes(R.string.net_request_success),backJson);
        } else {
            // Empty strings keep both keys present, so a failed reply has the same shape as a
            // successful one.
            backJson.put("latitude", "");
            backJson.put("longitude", "");
            return PluginCallbackUtil.getCallbackData(false,YCResourcesUtil.getStringFromRes(R.string.net_request_fail),backJson);
        }
    }
}
