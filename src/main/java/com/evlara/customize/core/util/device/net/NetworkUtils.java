/*
 * Asks ConnectivityManager for the active network once per call and keeps nothing.
 */
package com.evlara.customize.core.util.device.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The type of the connected network (ConnectivityManager.TYPE_*), or -1 when there is none.
 */
public class NetworkUtils {
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is still connecting also gives -1; the catch below maps a
            // missing permission or other failure to -1 too.
            return info != null && info.isConnected() ? info.getType() : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
