/*
 * Both public methods go through active(), so a missing or unconnected network maps to the "none"
 * value of each: "" for the type and -1 for the code.
 */
package com.evlara.customize.internal.core.task.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The connected network as the reports name it: its type ("wifi", or the mobile APN such as
 * "cmwap"; "" when there is none) and its code (100 wifi, 101 2G, 102 3G, 103 4G and later, 0 any
 * other, -1 none).
 */
public class NetworkUtils {
    /**
     * Any exception from the connectivity service is treated as no network, and so is a network
     * that exists but is not connected.
     */
    private static NetworkInfo active(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // For a non-wifi network the extra info is lowercased, so an APN reported as "CMWAP"
        // becomes "cmwap"; null extra info gives "".
        String apn = info.getExtraInfo();
        return apn == null ? "" : apn.toLowerCase();
    }

    public static int getNetworkCode(Context context) {
        NetworkInfo info = active(context);
        if (info == null) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 100;
        }
        // Types that are neither wifi nor mobile give 0 without looking at the subtype.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 103;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 102;
            // Any subtype not listed above, including GPRS, EDGE and unknown, falls to 101, so a
            // newer generation missing from these cases is reported as 2G.
            default:
                return 101;
        }
    }
}
