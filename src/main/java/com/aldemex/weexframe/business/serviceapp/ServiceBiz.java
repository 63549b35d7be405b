/*
 * Fetches a park's service lists from the backend and serves them cache-first. The three list
 * getters report what ServiceSpUtil holds to the listener, then send a POST carrying the park id.
 * On a successful response they store the fresh data through ServiceSpUtil and report again from
 * that store; on failure they report the stored data again, so a listener may be called twice per
 * request. Write-side calls upload the user's ordered collection or add one service. The token and
 * user-info calls turn the caller's JSON text into a form map with convertJsonToMap, add fixed
 * fields where needed, and hand the response straight to the caller's callback.
 */
package com.aldemex.weexframe.business.serviceapp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.constants.URLConstants;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.aldemex.mcc.widget.inf.AddWidgetListener;
import com.aldemex.mcc.widget.model.MccWidgetModel;
import com.aldemex.weexframe.business.serviceapp.bean.CategoryData;
import com.aldemex.weexframe.business.serviceapp.bean.CategoryInfo;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;
import com.aldemex.weexframe.business.serviceapp.listener.MoreThirdServiceListener;
import com.aldemex.weexframe.business.serviceapp.listener.ThirdServiceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceBiz {

    /**
     * Form field name used by each park-scoped request body and by each item of the bulk
     * collection upload.
     */
    private static final String KEY_PARK_ID = "parkId";

    private static ServiceBiz instance = null;

    /**
     * Lazily creates the single instance; synchronized so two threads making the first call at
     * once cannot build two objects.
     */
    public static synchronized ServiceBiz getInstance() {
        if (instance == null) {
            instance = new ServiceBiz();
        }
        return instance;
    }

    private ServiceBiz() {

    }

    /**
     * Copies each top-level key of a JSON object text into a mutable HashMap so callers can add
     * fields such as grant_type before posting. Nested objects stay as fastjson values and are not
     * flattened; for example {"code":"x","appid":"y"} gives a two-entry map.
     */
    private static Map<String, Object> convertJsonToMap(String responseJson) {
        com.alibaba.fastjson.JSONObject js = JSONObject.parseObject(responseJson);
        Set<Map.Entry<String, Object>> set = js.entrySet();
        Map<String, Object> resultMap = new HashMap<>();
        for (Map.Entry<String, Object> jo : set) {
            resultMap.put(jo.getKey(), jo.getValue());
        }
        return resultMap;
    }

    /**
     * Calls the listener at once with the cached recommended list, which may be empty, then
     * requests the park's index list. The appid fills the openid slot of the cache key, so this
     * cache is per appid and park.
     */
    public void getRecommendServiceList(final Context context, final String appid, final String parkId, final ThirdServiceListener listener) {
        final List<ThirdServiceInfo> tempList = ServiceSpUtil.getRecommendService(context, appid, parkId);
        if (listener != null) {
            listener.onGetThirdServiceSuccess(tempList);
        }
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_PARK_ID, parkId);
        HttpManager.HttpCallback callback = new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // Only a successful response overwrites the cache. Otherwise the reload below
                // reads back the same stored data, which matches tempList and is not reported
                // again unless it is empty.
                if (responseModel.isSuccess()) {
                    List<MccWidgetModel> widgetData = (List<MccWidgetModel>) responseModel.getBody();
                    ServiceSpUtil.saveRecommendService(context, appid, parkId, widgetData);
                }
                // Reads back through ServiceSpUtil instead of using widgetData directly, so the
                // listener receives ThirdServiceInfo objects in the cached shape.
                List<ThirdServiceInfo> tmpList = ServiceSpUtil.getRecommendService(context, appid, parkId);
                if (tmpList != null && tmpList.size() > 0) {
                    // A second report is sent when the list differs from the one already shown: a
                    // different size, an empty list, or an element whose appId, name or icon
                    // location differs at the same position. For example, cached [a,b] against
                    // fresh [b,a] counts 0 matches and is reported, while fresh [a,b] counts 2 and
                    // is not.
                    if (tempList.size() == tmpList.size()) {
                        // count items that are unchanged compared with the previously cached list
                        int num = 0;
                        for (int i = 0; i < tmpList.size(); i++) {
                            ThirdServiceInfo tempInfo = tempList.get(i);
                            ThirdServiceInfo tmpInfo = tmpList.get(i);
                            // A null element on either side reports the fresh list immediately,
                            // once for each such pair. Because that pair adds nothing to num, the
                            // check after the loop reports it as well.
                            if (tempInfo != null && tmpInfo != null) {
                                if (tempInfo.getAppId().equals(tmpInfo.getAppId())
                                        && tempInfo.getName().equals(tmpInfo.getName())
                                        && tempInfo.getIconLoc().equals(tmpInfo.getIconLoc())) {
                                    num++;
                                }
                            } else if (listener != null) {
                                listener.onGetThirdServiceSuccess(tmpList);
                            }
                        }
                        if (num != tempList.size()) {
                            if (listener != null) {
                                listener.onGetThirdServiceSuccess(tmpList);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onGetThirdServiceSuccess(tmpList);
                        }
                    }
                } else {
                    // An empty fresh list is still reported, even when the list shown first was
                    // empty too.
                    if (listener != null) {
                        listener.onGetThirdServiceSuccess(tmpList);
                    }
                }
            }

            @Override
            public void onError(ResponseModel errorModel) {
                // On a transport error the cached list is reported a second time, unchanged.
                List<ThirdServiceInfo> tempList = ServiceSpUtil.getRecommendService(context, appid, parkId);
                if (listener != null) {
                    listener.onGetThirdServiceSuccess(tempList);
                }
            }
        };
        HttpManager.RequestAsyncManager.requestPostMap(context,
                "https://api.service.example/appservice/appIndexInfo/v2/getAppIndexInfoList",
                map, MccWidgetModel.class, callback);
    }

    /**
     * Follows the same cache-first flow as the recommended list, but keyed by openid and park and
     * without a change check. The listener gets a second report after any response: success,
     * unsuccessful reply or error.
     */
    public void getUserServiceList(final Context context, final String openid, final String parkId, final ThirdServiceListener listener) {
        List<ThirdServiceInfo> tempList = ServiceSpUtil.getUserService(context, openid, parkId);
        if (listener != null) {
            listener.onGetThirdServiceSuccess(tempList);
        }
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_PARK_ID, parkId);

        HttpManager.HttpCallback callback = new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (responseModel.isSuccess()) {
                    List<MccWidgetModel> widgetData = (List<MccWidgetModel>) responseModel.getBody();
                    ServiceSpUtil.saveUserService(context, openid, parkId, widgetData);
                }
                List<ThirdServiceInfo> tmpList = ServiceSpUtil.getUserService(context, openid, parkId);
                if (listener != null) {
                    listener.onGetThirdServiceSuccess(tmpList);
                }
            }

            @Override
            public void onError(ResponseModel errorModel) {
                List<ThirdServiceInfo> tmpList = ServiceSpUtil.getUserService(context, openid, parkId);
                if (listener != null) {
                    listener.onGetThirdServiceSuccess(tmpList);
                }
            }
        };
        HttpManager.RequestAsyncManager.requestPostMap(context,
                "https://api.service.example/appservice/serviceInfo/v2/getUserCollection",
                map, MccWidgetModel.class, callback);
    }

    /**
     * Flattens the categories into one list for a sectioned view. Each category's apps follow a
     * title row (empty appId, titleFlag true, name taken from cnName), except the first category,
     * which gets no title row. Each app is tagged with its category id.
     */
    private void backAllService(CategoryData categoryData, MoreThirdServiceListener listener) {
        List<CategoryInfo> categoryList = new ArrayList<>();
        if (categoryData != null && categoryData.getCategoryList() != null && categoryData.getCategoryList().size() > 0) {
            categoryList.addAll(categoryData.getCategoryList());
        }

        List<ThirdServiceInfo> resultList = new ArrayList<>();
        int count = 0;
        if (categoryData != null) {
            if (categoryList.size() > 0) {
                int num = 0;
                for (int i = 0; i < categoryList.size(); i++) {
                    CategoryInfo tempCategoryInfo = categoryList.get(i);
                    ThirdServiceInfo thirdServiceInfo = new ThirdServiceInfo();
                    thirdServiceInfo.setAppId("");
                    thirdServiceInfo.setTitleFlag(true);
                    thirdServiceInfo.setName(categoryList.get(i).getCnName());

                    if (i != 0) {
                        resultList.add(thirdServiceInfo);
                    }

                    List<ThirdServiceInfo> tempThirdServiceList = tempCategoryInfo.getAppList4Mobile();
                    for (int j = 0; j < tempThirdServiceList.size(); j++) {
                        tempThirdServiceList.get(j).setCategoryId(tempCategoryInfo.getId());
                        resultList.add(tempThirdServiceList.get(j));
                    }

                    // subItemCount records num before this category's rows are counted, which is
                    // the position in resultList where the category starts. Trace: A with 3 apps,
                    // B with 2 and C with 4 give 0, 3 (B's title) and 6 (C's title). While num is
                    // 0 only the app count is added; after that, one more is added for the title
                    // row.
                    categoryList.get(i).setSubItemCount(num);

                    if (num == 0) {
                        num += tempThirdServiceList.size();
                    } else {
                        num = num + 1 + tempThirdServiceList.size();
                    }
                    // count ends as the app count of the last category (4 in the example above),
                    // or 0 when there are no categories.
                    if (categoryList.size() > 0 && i == categoryList.size() - 1) {
                        count = tempThirdServiceList.size();
                    }
                }
            }
        }
        // A null categoryData, or one without categories, still reaches the listener with empty
        // lists and a count of 0.
        if (listener != null) {
            listener.onGetMoreThirdServiceSuccess(categoryList, resultList, count);
        }
    }

    /**
     * Reports the cached full catalogue first, but only when a listener is given, then requests
     * the park's categories with their apps.
     */
    public void getMoreServiceList(final Context context, final String openid, final String parkId, final MoreThirdServiceListener listener) {
        if (listener != null) {
            String allData = ServiceSpUtil.getAllService(context, openid, parkId);
            CategoryData categoryData = JSON.parseObject(allData, CategoryData.class);
            backAllService(categoryData, listener);
        }

        Map<String, Object> map = new HashMap<>();
        map.put(KEY_PARK_ID, parkId);
        HttpManager.HttpCallback callback = new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (responseModel.isSuccess()) {
                    // The raw "data" object of the response text is what gets cached, so the
                    // fallback paths re-parse it into CategoryData with fastjson. The already
                    // parsed body is what gets reported now.
                    JSONObject jsonObject = JSONObject.parseObject(responseModel.getResponseContent());
                    JSONObject dataJS = jsonObject.getJSONObject("data");
                    ServiceSpUtil.saveAllService(context, openid, parkId, dataJS.toString());
                    CategoryData categoryData = (CategoryData) responseModel.getBody();
                    backAllService(categoryData, listener);
                } else {
                    // Unsuccessful reply: the stored catalogue is reported again, as in onError.
                    String allData = ServiceSpUtil.getAllService(context, openid, parkId);
                    CategoryData categoryData = JSON.parseObject(allData, CategoryData.class);
                    backAllService(categoryData, listener);
                }
            }

            @Override
            public void onError(ResponseModel errorModel) {
                String allData = ServiceSpUtil.getAllService(context, openid, parkId);
                CategoryData categoryData = JSON.parseObject(allData, CategoryData.class);
                backAllService(categoryData, listener);
            }
        };
        HttpManager.RequestAsyncManager.requestPostMap(context,
                "https://api.service.example/appservice/serviceInfo/v2/getCategoryInfoAndAppInfoByParkId",
                map, CategoryData.class, callback);
    }

    /**
     * Uploads the whole ordered collection as one JSON array with one object per service. Each
     * object holds the park id, the app id, the item's list index as its sort string and canEdit
     * "0"; for example [x,y] gives sort "0" and "1". The response is passed unchanged to the given
     * callback.
     */
    public void saveUserServiceInfoList(Context context, String openid, String parkId, List<ThirdServiceInfo> userServiceList, final HttpManager.HttpCallback callback) {
        JSONArray jsonArray = new JSONArray();
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < userServiceList.size(); i++) {
            ThirdServiceInfo thirdServiceInfo = userServiceList.get(i);
            JSONObject js = new JSONObject();
            js.put(KEY_PARK_ID, parkId);
            js.put("appId", thirdServiceInfo.getAppId());
            js.put("sort", i + "");
            js.put("canEdit", "0");
            idList.add(thirdServiceInfo.getAppId());
            jsonArray.add(i, js);
        }

        HttpManager.RequestAsyncManager.requestPostString(context,
                "https://api.service.example/appservice/serviceInfo/addAllUserCollection",
                jsonArray.toString(), null, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        callback.onSuccess(responseModel);
                    }

                    @Override
                    public void onError(ResponseModel errorModel) {
                        callback.onError(errorModel);
                    }
                });
    }

    /**
     * Adds one service to the user's collection with canEdit "1", where the bulk upload sends "0",
     * and reports the outcome to the widget listener together with appId.
     */
    public void addUserService(final Context context, final String parkId, String appId, final AddWidgetListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_PARK_ID, parkId);
        map.put("appId", appId);
        map.put("canEdit", "1");

        HttpManager.RequestAsyncManager.requestPostMap(context,
                "https://api.service.example/appservice/serviceInfo/addUserCollection",
                map, null, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        // A reply that arrives but is unsuccessful counts as a failure with the
                        // server's code and message. A transport error reports its error message
                        // instead, and nothing is reported when errorModel is null.
                        if (responseModel.isSuccess()) {
                            if (listener != null) {
                                listener.onAddWidgetSuccess(appId);
                            }
                        } else {
                            if (listener != null) {
                                listener.onAddWidgetFail(appId, responseModel.getResCode(), responseModel.getResMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseModel errorModel) {
                        if (errorModel != null && listener != null) {
                            listener.onAddWidgetFail(appId, errorModel.getResCode(), errorModel.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * The token and user-info methods share one pattern: the caller's JSON becomes the form body
     * and the response goes straight to the caller's callback. This one passes String.class as the
     * response type, where the others pass null.
     */
    public void getUserInfoBySsoToken(final Context context, String jsonStr, HttpManager.HttpCallback callback) {
        Map<String, Object> resultMap = convertJsonToMap(jsonStr);
        HttpManager.RequestAsyncManager.requestPostMap(context, URLConstants.getGetUserinfoBySsotokenUrl(),
                resultMap, String.class, callback);
    }

    public void getUserAuthorizeCode(final Context context, String jsonStr, HttpManager.HttpCallback callback) {
        Map<String, Object> resultMap = convertJsonToMap(jsonStr);
        HttpManager.RequestAsyncManager.requestPostMap(context, URLConstants.getGetUserAuthorizeUrl(),
                resultMap, null, callback);
    }

    public void getAccessToken(final Context context, String jsonStr, HttpManager.HttpCallback callback) {
        Map<String, Object> resultMap = convertJsonToMap(jsonStr);
        // Marks the exchange as an authorization-code grant; refreshToken below sends
        // refresh_token on the same map shape.
        resultMap.put("grant_type", "authorization_code");
        HttpManager.RequestAsyncManager.requestPostMap(context, URLConstants.getGetAccessTokenUrl(),
                resultMap, null, callback);
    }

    public void getThirdUserInfo(final Context context, String jsonStr, HttpManager.HttpCallback callback) {
        Map<String, Object> resultMap = convertJsonToMap(jsonStr);
        // Adds a fixed lang field of zh-cn to the caller's fields.
        resultMap.put("lang", "zh-cn");
        HttpManager.RequestAsyncManager.requestPostMap(context, URLConstants.getGetThirdGetUserInfoUrl(),
                resultMap, null, callback);
    }

    public void getShopUserInfo(final Context context, String jsonStr, HttpManager.HttpCallback callback) {
        Map<String, Object> resultMap = convertJsonToMap(jsonStr);
        // Same pattern as the methods above, but with a fixed endpoint instead of one taken from
        // URLConstants.
        HttpManager.RequestAsyncManager.requestPostMap(context,
                "https://api.service.example/openservice/api/getTokenAndUserinfo",
                resultMap, null, callback);
    }

    public void refreshToken(final Context context, String jsonStr, HttpManager.HttpCallback callback) {
        Map<String, Object> resultMap = convertJsonToMap(jsonStr);
        resultMap.put("grant_type", "refresh_token");
        HttpManager.RequestAsyncManager.requestPostMap(context, URLConstants.getRefreshTokenUrl(),
                resultMap, null, callback);
    }
}
