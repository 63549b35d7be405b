/*
 * Caches the service lists in SPManager string storage under keys built from a prefix, an id and
 * the park id, for example "userservice_u1_p9". The recommended and user lists are written from
 * MccWidgetModel items as a JSON array of objects with fixed key names. They are read back as
 * ThirdServiceInfo items, so thirdServiceToJson and jsonToThirdService must use the same keys. The
 * full catalogue is stored as raw JSON text and returned as stored. Each save replaces the whole
 * stored value for its key.
 */
package com.aldemex.weexframe.business.serviceapp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.share.SPManager;
import com.aldemex.mcc.widget.model.MccWidgetModel;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceSpUtil {

    /**
     * Field names inside each stored object. Renaming one makes entries saved earlier read back
     * with that field missing.
     */
    private static final String KEY_APPID = "key_appid";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_ICON_LOC = "key_icon_loc";
    private static final String KEY_APPKEY = "key_appkey";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_SERVICE_STATUS = "key_service_status";
    private static final String KEY_ROUTER_PATH = "key_router_path";
    private static final String KEY_IS_CHILDREN_SERVICE = "key_is_children_service";
    private static final String KEY_CHILDREN_SERVICE_LIST = "key_children_service_list";
    private static final String KEY_TOP = "key_top";
    private static final String KEY_STATUS_MSG = "key_status_msg";

    /**
     * Writes the fields that jsonToThirdService reads back. The children list is put as a list
     * object and ends up as a nested array in the stored text.
     */
    private static JSONObject thirdServiceToJson(MccWidgetModel thirdServiceInfo) {
        JSONObject js = new JSONObject();
        js.put(KEY_APPID, thirdServiceInfo.getAppId());
        js.put(KEY_NAME, thirdServiceInfo.getName());
        js.put(KEY_ICON_LOC, thirdServiceInfo.getIconLoc());
        js.put(KEY_APPKEY, thirdServiceInfo.getAppkey());
        js.put(KEY_TYPE, thirdServiceInfo.getType());
        js.put(KEY_SERVICE_STATUS, thirdServiceInfo.getServiceStatus());
        js.put(KEY_ROUTER_PATH, thirdServiceInfo.getRouterPath());
        js.put(KEY_IS_CHILDREN_SERVICE, thirdServiceInfo.isChildrenService());
        js.put(KEY_CHILDREN_SERVICE_LIST, thirdServiceInfo.getChildrenServiceList());
        js.put(KEY_TOP, thirdServiceInfo.getTop());
        js.put(KEY_STATUS_MSG, thirdServiceInfo.getStatusMsg());
        return js;
    }

    /**
     * Missing string keys read back as null, and type reads back as 0 through getIntValue.
     * isChildrenService is set only when the key was stored; otherwise the bean keeps its default.
     */
    private static ThirdServiceInfo jsonToThirdService(JSONObject js) {
        ThirdServiceInfo thirdServiceInfo = new ThirdServiceInfo();
        thirdServiceInfo.setAppId(js.getString(KEY_APPID));
        thirdServiceInfo.setAppkey(js.getString(KEY_APPKEY));
        thirdServiceInfo.setName(js.getString(KEY_NAME));
        thirdServiceInfo.setIconLoc(js.getString(KEY_ICON_LOC));
        thirdServiceInfo.setType(js.getIntValue(KEY_TYPE));
        thirdServiceInfo.setServiceStatus(js.getString(KEY_SERVICE_STATUS));
        thirdServiceInfo.setRouterPath(js.getString(KEY_ROUTER_PATH));
        if (js.containsKey(KEY_IS_CHILDREN_SERVICE)) {
            thirdServiceInfo.setChildrenService(js.getBoolean(KEY_IS_CHILDREN_SERVICE));
        }
        // The nested children array is read as its JSON text and parsed again into
        // ThirdServiceInfo. A parse failure is printed and leaves the children list unset rather
        // than failing the whole item.
        String childrenStr = js.getString(KEY_CHILDREN_SERVICE_LIST);
        if (!TextUtils.isEmpty(childrenStr)) {
            try {
                List<ThirdServiceInfo> childrenList = JSON.parseArray(childrenStr, ThirdServiceInfo.class);
                thirdServiceInfo.setChildrenServiceList(childrenList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        thirdServiceInfo.setTop(js.getString(KEY_TOP));
        thirdServiceInfo.setStatusMsg(js.getString(KEY_STATUS_MSG));
        return thirdServiceInfo;

    }

    /**
     * 保存推荐服务列表
     *
     * @param context
     * @param openid
     * @param parkId
     * @param serviceList
     */
    public static void saveRecommendService(Context context, String openid, String parkId, List<MccWidgetModel> serviceList) {
        // Key example: openid "u1" and parkId "p9" give "recommendservice_u1_p9". ServiceBiz
        // passes an appid in this position.
        String key = "recommendservice_" + openid + "_" + parkId;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < serviceList.size(); i++) {
            MccWidgetModel thirdServiceInfo = serviceList.get(i);
            JSONObject js = thirdServiceToJson(thirdServiceInfo);
            // Items keep the order of serviceList, so the positional comparison in ServiceBiz sees
            // the server's order.
            jsonArray.add(i, js);
        }
        SPManager.getInstance().putString(key, jsonArray.toString());
    }

    /**
     * 获取推荐服务列表
     *
     * @param context
     * @param openid
     * @param parkId
     * @return
     */
    public static List<ThirdServiceInfo> getRecommendService(Context context, String openid, String parkId) {
        String key = "recommendservice_" + openid + "_" + parkId;
        // The "" default makes a key that was never saved yield an empty list rather than null.
        String value = SPManager.getInstance().getString(key, "");
        List<ThirdServiceInfo> serviceList = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            JSONArray dataArray = JSONArray.parseArray(value);
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject dataJS = dataArray.getJSONObject(i);
                ThirdServiceInfo thirdServiceInfo = jsonToThirdService(dataJS);
                serviceList.add(thirdServiceInfo);
            }
        }
        return serviceList;
    }

    /**
     * 保存用户服务列表
     *
     * @param context
     * @param openid
     * @param parkId
     * @param serviceList
     */
    public static void saveUserService(Context context, String openid, String parkId, List<MccWidgetModel> serviceList) {
        // Uses the same layout as the recommended list under the userservice_ prefix, so the two
        // caches never overwrite each other.
        String key = "userservice_" + openid + "_" + parkId;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < serviceList.size(); i++) {
            MccWidgetModel thirdServiceInfo = serviceList.get(i);
            JSONObject js = thirdServiceToJson(thirdServiceInfo);
            jsonArray.add(i, js);
        }
        SPManager.getInstance().putString(key, jsonArray.toString());
    }

    /**
     * 获取用户服务列表
     *
     * @param context
     * @param openid
     * @param parkId
     * @return
     */
    public static List<ThirdServiceInfo> getUserService(Context context, String openid, String parkId) {
        String key = "userservice_" + openid + "_" + parkId;
        String value = SPManager.getInstance().getString(key, "");
        List<ThirdServiceInfo> serviceList = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            JSONArray dataArray = JSONArray.parseArray(value);
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject dataJS = dataArray.getJSONObject(i);
                ThirdServiceInfo thirdServiceInfo = jsonToThirdService(dataJS);
                serviceList.add(thirdServiceInfo);
            }
        }
        return serviceList;
    }

    /**
     * Stores the catalogue text unchanged. ServiceBiz saves the response's data object here and
     * parses it back into CategoryData.
     */
    public static void saveAllService(Context context, String openid, String parkId, String serviceInfo) {
        String key = "allservice_" + openid + "_" + parkId;
        SPManager.getInstance().putString(key, serviceInfo);
    }

    /**
     * 获取全部服务列表
     *
     * @param context
     * @param openid
     * @param parkId
     * @return
     */
    public static String getAllService(Context context, String openid, String parkId) {
        String key = "allservice_" + openid + "_" + parkId;
        // Unlike the list getters, this read passes no default value.
        return SPManager.getInstance().getString(key);
    }
}
