/*
 * Exposes device location to Weex pages. startLocation first checks whether the current mini
 * program may use location, then whether the OS grants location permission, requesting it when
 * missing. Once both pass, it starts LocationManager with a fresh adapter. Every result, success
 * or failure, goes to the single stored gpsCallback, which is kept alive so repeated location
 * updates reach the same script function. The permission answer arrives later through
 * onRequestPermissionsResult, which resumes the same path. stopLocation halts updates, and
 * destroying the hosting activity tears the shared LocationManager down.
 */
package com.aldemex.weexframe.weex.module;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.orhanobut.logger.Logger;
import com.aldemex.mcc.widget.model.MccWidgetModel;
import com.aldemex.mcc.widget.util.SubWidgetHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.function.location.amap.AMapLocationAdapter;
import com.aldemex.weexframe.function.location.amap.LocationManager;
import com.aldemex.weexframe.function.location.amap.pojo.MapLocation;
import com.wx.aldemex.core.activity.WXPageActivity;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class YCAMapAuthModule extends WXModule {
    private static final String TAG = YCAMapAuthModule.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult so this module's location request is told
     * apart from other permission requests made on the same activity.
     */
    private final int REQUEST_CODE_GPS_PERMISSION = 0x334;
    /**
     * Holds the callback from the latest startLocation call; each call replaces it, so only the
     * most recent caller receives results.
     */
    private JSCallback gpsCallback;

    private static final String KEY_DATA = "data";
    private static final String KEY_MSG = "msg";
    private static final String KEY_CODE_CODE = "code";
    private static final String KEY_RST_CODE = "rst";
    private static final String KEY_RET_CODE = "ret";
    /**
     * Failure and success flags are written identically under the rst, ret and code keys, so a
     * script may read any of the three.
     */
    private static final int VALUE_FAIL = 0;
    private static final int VALUE_SUCCESS = 1;


    @JSMethod(uiThread = true)
    public void startLocation(JSCallback callback) {
        // Returns without any callback when there is no instance, since every later step needs its
        // context.
        if (mWXSDKInstance == null) return;
        // Stored before any check so that both positionFailed and the later permission result can
        // reach it.
        gpsCallback = callback;
        if(locatable()) {
            checkPositionPermission();
        } else {
            positionFailed(YCResourcesUtil.getStringFromRes(R.string.no_location_permission));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes belong to other modules and are ignored; after the dialog the
        // permissions are checked again instead of reading grantResults.
        if(requestCode == REQUEST_CODE_GPS_PERMISSION){
            if(PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(),PermissionManager.LOCATION_PERMISSIONS)){
                startPosition();
            }else{
                positionFailed(YCResourcesUtil.getStringFromRes(R.string.no_location_permission));
            }
        }
    }

    @JSMethod(uiThread = true)
    public void stopLocation() {
        LocationManager.getInstance().stopLocation();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        Log.e(TAG, "onActivityDestroy: --->");
        // Tears down the shared LocationManager when the hosting activity is destroyed, not only
        // when the script calls stopLocation.
        LocationManager.getInstance().destroy();
    }

    private void checkPositionPermission() {
        if(PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(),PermissionManager.LOCATION_PERMISSIONS)){
            startPosition();
        }else {
            // The system permission dialog needs an Activity; with any other context only a toast
            // is shown.
            if(mWXSDKInstance.getContext() instanceof Activity) {
                PermissionManager.getInstance().requestDevicesPermissions((Activity)mWXSDKInstance.getContext(),PermissionManager.LOCATION_PERMISSIONS, REQUEST_CODE_GPS_PERMISSION);
            }else{
                Toast.makeText(mWXSDKInstance.getContext(),R.string.no_location_permission,Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startPosition() {
        // A new adapter bound to this instance's context is installed on every start.
        LocationManager.getInstance().initialize(new AMapLocationAdapter(mWXSDKInstance.getContext()));
        LocationManager.getInstance().startLocation(new LocationManager.LocationListener() {
            @Override
            public void onSuccess(MapLocation locationAddressInfoJSON) {
                JSONObject json = new JSONObject();
                json.put(KEY_RST_CODE, VALUE_SUCCESS);
                json.put(KEY_RET_CODE, VALUE_SUCCESS);
                json.put(KEY_CODE_CODE, VALUE_SUCCESS);
                json.put(KEY_DATA, locationAddressInfoJSON.getLocationAddressInfoJSON());
                json.put(KEY_MSG, "SUCCESS");
                Logger.t("locationlog").json(json.toJSONString());
                if (gpsCallback != null) {
                    // invokeAndKeepAlive lets the same callback receive every later location
                    // update instead of only the first.
                    gpsCallback.invokeAndKeepAlive(json);
                }
            }

            @Override
            public void onError(String errorMsg) {
                positionFailed(errorMsg);
            }
        });
    }

    private void positionFailed(String errorMsg) {
        JSONObject json = new JSONObject();
        json.put(KEY_RST_CODE, VALUE_FAIL);
        json.put(KEY_RET_CODE, VALUE_FAIL);
        json.put(KEY_CODE_CODE, VALUE_FAIL);
        json.put(KEY_MSG, errorMsg);
        if (gpsCallback != null) {
            gpsCallback.invokeAndKeepAlive(json);
        }
    }

    /**
     * 判断当前小程序是否允许定位：找到对应的小程序时，只有codeList包含LOCATION_INFO才允许
     */
    private boolean locatable() {
        // A non-page context, missing common params or an empty appkey all count as allowed; only
        // a widget found for the current user and appkey can deny location.
        if(!(mWXSDKInstance.getContext() instanceof WXPageActivity))
            return true;
        Object commonParams = ((WXPageActivity)mWXSDKInstance.getContext()).getCommonParams();
        if(commonParams == null)
            return true;
        String minAppID = ((JSONObject)commonParams).getString("appkey");
        if(TextUtils.isEmpty(minAppID))
            return true;
        String name = UserHelper.getUserId();
        MccWidgetModel mccWidgetModel = SubWidgetHelper.getWidgetByUserNameAndAppKey(mWXSDKInstance.getContext(), name, minAppID);
        // With a widget found, a codeList of ["CAMERA","LOCATION_INFO"] returns true, while
        // ["CAMERA"] or an empty codeList returns false. When no widget is found, the method falls
        // through to true.
        if(mccWidgetModel != null){
            try {
                if (!TextUtils.isEmpty(mccWidgetModel.getCodeList())) {
                    JSONArray jsonArray = JSONArray.parseArray(mccWidgetModel.getCodeList());
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            if (jsonArray.get(i).equals("LOCATION_INFO")) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
