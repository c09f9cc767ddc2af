package com.ak.base.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;

/**
 * Network state: 0 none or unknown, 1 Wi-Fi (ConnectivityManager.TYPE_WIFI), 2 2G, 3 3G, 4 4G,
 * 5 5G.
 */
public final class NetUtils {

    private static NetworkInfo activeNetwork() {
        try {
            if (AppContext.checkPermissions("getActiveNetworkInfo", "android.permission.ACCESS_NETWORK_STATE")) {
                return AppContext.getConnectivityManager().getActiveNetworkInfo();
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
        return null;
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            default:
                return 3;
        }
    }

    /**
     * The BSSID of the Wi-Fi access point, or "" when it can't be read.
     */
    public static String getBssid() {
        try {
            if (AppContext.checkPermissions("getBssid", "android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo info = AppContext.getWifiManager().getConnectionInfo();
                if (info != null && info.getBSSID() != null) {
                    return info.getBSSID();
                }
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
        return "";
    }
}
