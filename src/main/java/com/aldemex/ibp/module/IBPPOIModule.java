/*
 * Looks up points of interest near a coordinate with the AMap POI search and returns them to
 * JavaScript. startLocalSearch parses latitude and longitude from a JSON string and starts an
 * asynchronous search. onPoiSearched turns each PoiItem into an IBPAddress and answers the stored
 * callback with {res, data}.
 */
package com.aldemex.ibp.module;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.aldemex.ibp.bean.IBPAddress;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 搜索附近地址
 * 1、根据经纬度获取周边地址
 */

public class IBPPOIModule extends WXModule implements PoiSearch.OnPoiSearchListener {

    private final String TAG = IBPPOIModule.class.getSimpleName();

    private JSCallback jsCallback;

    @JSMethod
    public void startLocalSearch(String mLocationData, JSCallback jsCallback) {
        // Stored before validation so the error paths can answer too; a new search replaces the
        // previous callback.
        this.jsCallback = jsCallback;
        // Empty input answers res 0 with an empty string as data.
        if (TextUtils.isEmpty(mLocationData)) {
            callback(0, "");
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(mLocationData);
            // fastjson's getDoubleValue returns 0 for a missing key, so missing coordinates search
            // around (0, 0) instead of failing.
            double latitude = jsonObject.getDoubleValue("latitude");
            double longitude = jsonObject.getDoubleValue("longitude");
            search(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
            callback(0, "");
        }
    }

    private void search(double latitude, double longitude) {
        PoiSearch.Query query = new PoiSearch.Query("", "", "");//keyWord表示搜索字符串,第二个参数表示POI搜索类型，写空字符串，第三个参数表示POI搜索区域，写字符串空字符串
        // Only the first page of up to 10 items is requested.
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(mWXSDKInstance.getContext(), query);
        // Limits the search to a 1000-metre circle around the given point.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();//发送POI查询的请求
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            // The size only sets the initial capacity; the array starts empty.
            JSONArray jsonArray = new JSONArray(poiResult.getPois().size());
            for (PoiItem poiItem : poiResult.getPois()) {
                IBPAddress address = new IBPAddress();
                address.setLatitude(poiItem.getLatLonPoint().getLatitude());
                address.setLongitude(poiItem.getLatLonPoint().getLongitude());
                address.setName(poiItem.getTitle());
                // The province, city and area names are joined with no separator.
                address.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName());
                jsonArray.add(JSON.toJSON(address));
            }
            callback(1, jsonArray);
        } else {
            // Any non-success code answers res 0 with an empty string.
            callback(0, "");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
        Log.i(TAG, "onPoiItemSearched");
    }

    private void callback(int res, Object object) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("res", res);
        jsonObject.put("data", object);
        if (jsCallback != null) {
            jsCallback.invoke(jsonObject);
        }
    }
}
