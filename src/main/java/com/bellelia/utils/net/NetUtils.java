/*
 * Reports the device's current connection and forwards listener registration for connection
 * changes. getNetworkType and isMobileData both read the active NetworkInfo from
 * ConnectivityManager, and a missing or unavailable network counts as none. Mobile connections are
 * ranked by their radio subtype into 2G, 3G or 4G, and anything else becomes unknown. Adding and
 * removing listeners is delegated to the NetworkChangedReceiver singleton, so the same listener
 * object must be passed to both calls.
 */
package com.bellelia.utils.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具类
 */
public class NetUtils {

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    public static void registerNetworkStatusChangedListener(Context context, OnNetworkStatusChangedListener listener) {
        NetworkChangedReceiver.getInstance().registerListener(context, listener);
    }

    public static void unregisterNetworkStatusChangedListener(Context context, OnNetworkStatusChangedListener listener) {
        NetworkChangedReceiver.getInstance().unregisterListener(context, listener);
    }

    /**
     * 当前是否使用移动数据
     */
    public static boolean isMobileData(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the active network is checked, so this returns false on Wi-Fi or ethernet even when
        // mobile data is also switched on.
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        // For example, an active Wi-Fi network gives NETWORK_WIFI, and an active mobile network
        // with the LTE subtype goes through getMobileType and gives NETWORK_4G.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileType(info.getSubtype());
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    private static NetworkType getMobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            // IWLAN is grouped with LTE as 4G; any subtype not listed here falls to
            // NETWORK_UNKNOWN.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * getActiveNetworkInfo requires the ACCESS_NETWORK_STATE permission, which the app must
     * declare.
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service yields null, which callers treat as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
