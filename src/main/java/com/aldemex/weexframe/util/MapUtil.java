/*
 * Lets the user pick an installed navigation app and starts driving directions to a given
 * coordinate and address. gotoMap reads longitude, latitude and address from a JSON object and
 * checks through PackageUtil which of three apps are installed. It then either shows a toast or
 * calls selectMap, which builds a bottom-sheet dialog whose rows appear only for installed apps.
 * Tapping a row dismisses the dialog and calls the matching open method, which builds an
 * app-specific URI and fires it as an Intent.
 */
package com.aldemex.weexframe.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.aldemex.weexframe.R;

public class MapUtil {
    private static final String GAODE_PACKAGE_NAME = "com.autonavi.minimap";//高德地图包名
    private static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";//百度地图包名
    private static final String TENCENT_PACKAGE_NAME = "com.tencent.map";//腾讯地图包名

    /**
     * Holds the most recent dialog from selectMap, and every call replaces it. The click handlers
     * read this field when tapped rather than keeping their own dialog, and they check it for null
     * and isShowing before dismissing.
     */
    private static BottomSheetDialog selectNavigationMapDialog;

    /**
     * selectMap and gotoMap use the have* checks to decide which rows to show and whether any app
     * exists at all.
     */
    public static boolean haveBaiduMap(Context context) {
        return PackageUtil.exist(context, BAIDU_PACKAGE_NAME);
    }

    public static boolean haveGaodeMap(Context context) {
        return PackageUtil.exist(context, GAODE_PACKAGE_NAME);
    }

    public static boolean haveTencentMap(Context context) {
        return PackageUtil.exist(context, TENCENT_PACKAGE_NAME);
    }

    /**
     * 打开高德地图
     */
    public static void openGaodeMap(Context context, String lat, String lon, String address) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            StringBuilder stringBuffer = new StringBuilder()
                    .append("amapuri://route/plan/?dlat=")
                    .append(lat)
                    .append("&dlon=")
                    .append(lon)
                    .append("&dname=")
                    .append(Uri.encode(address))
                    .append("&dev=")
                    .append(0)
                    .append("&t=")
                    .append(0);
            intent.setData(Uri.parse(stringBuffer.toString()));
            // If no app handles the URI, startActivity throws ActivityNotFoundException. It is
            // caught and only printed, so the user sees nothing happen.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开百度地图
     */
    public static void openBaiduMap(Context context, String lat, String lon, String address) {
        try {
            Intent intent = new Intent();
            // The destination is written as latlng:lat,lon|name:address, with the comma and the
            // vertical bar left unencoded.
            StringBuilder stringBuffer = new StringBuilder()
                    .append("baidumap://map/direction?destination=latlng:")
                    .append(lat)
                    .append(",")
                    .append(lon)
                    .append("|name:")
                    .append(Uri.encode(address))
                    .append("&mode=driving");

            intent.setData(Uri.parse(stringBuffer.toString()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开腾讯地图
     */
    public static void openTentcentMap(Context context, String lat, String lon, String address) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Here the encoded address comes before the coordinates, and tocoord takes lat,lon, so
            // the latitude and longitude arguments must keep this order.
            StringBuilder stringBuffer = new StringBuilder()
                    .append("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=")
                    .append(Uri.encode(address))
                    .append("&tocoord=")
                    .append(lat)
                    .append(",")
                    .append(lon)
                    .append("&policy=0&referer=appName");
            intent.setData(Uri.parse(stringBuffer.toString()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void selectMap(final Activity activity, final String latitude, final String longitude, final String address) {
        selectNavigationMapDialog = new BottomSheetDialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.dialog_select_map, null);
        contentView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        selectNavigationMapDialog.setContentView(contentView);

        TextView gaodeTv = (TextView) contentView.findViewById(R.id.gaode_map_tv);
        TextView baiduTv = (TextView) contentView.findViewById(R.id.baidu_map_tv);
        TextView tencentTv = (TextView) contentView.findViewById(R.id.tecent_map_tv);
        TextView cancelTv = (TextView) contentView.findViewById(R.id.cancel_tv);
        // Rows for apps whose package is not found are set to GONE, so only installed apps can be
        // chosen. If none is installed, only the cancel row would remain, and gotoMap checks for
        // this before calling.
        if (haveGaodeMap(activity)) {
            gaodeTv.setVisibility(View.VISIBLE);
        } else {
            gaodeTv.setVisibility(View.GONE);
        }
        if (haveBaiduMap(activity)) {
            baiduTv.setVisibility(View.VISIBLE);
        } else {
            baiduTv.setVisibility(View.GONE);
        }
        if (haveTencentMap(activity)) {
            tencentTv.setVisibility(View.VISIBLE);
        } else {
            tencentTv.setVisibility(View.GONE);
        }

        gaodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectNavigationMapDialog != null && selectNavigationMapDialog.isShowing()) {
                    selectNavigationMapDialog.dismiss();
                }
                openGaodeMap(activity, latitude, longitude, address);
            }
        });

        baiduTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectNavigationMapDialog != null && selectNavigationMapDialog.isShowing()) {
                    selectNavigationMapDialog.dismiss();
                }
                openBaiduMap(activity, latitude, longitude, address);
            }
        });

        tencentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectNavigationMapDialog != null && selectNavigationMapDialog.isShowing()) {
                    selectNavigationMapDialog.dismiss();
                }
                openTentcentMap(activity, latitude, longitude, address);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectNavigationMapDialog != null && selectNavigationMapDialog.isShowing()) {
                    selectNavigationMapDialog.dismiss();
                }
            }
        });
        selectNavigationMapDialog.show();
    }

    /**
     * Returns without any message when info is null or when longitude, latitude or address is
     * empty. A missing key gives null, which TextUtils.isEmpty also treats as empty.
     */
    public static void gotoMap(JSONObject info, Activity activity) {
        if (info == null) {
            return;
        }
        try {
            String longitude = info.getString("longitude");
            String latitude = info.getString("latitude");
            String address = info.getString("address");
            if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(address)) {
                return;
            }
            // A toast appears only when none of the three apps is installed. Otherwise the choice
            // is left to the user in selectMap, even when just one app is present.
            if (!MapUtil.haveTencentMap(activity) && !MapUtil.haveBaiduMap(activity) && !MapUtil.haveGaodeMap(activity)) {
                Toast.makeText(activity, R.string.js_not_install_map, Toast.LENGTH_SHORT).show();
            } else {
                MapUtil.selectMap(activity, latitude, longitude, address);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.js_not_install_map, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
