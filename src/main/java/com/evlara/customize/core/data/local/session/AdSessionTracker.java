package com.evlara.customize.core.data.local.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the ad requests of each ad type, and keeps when the last one was made.
 */
public class AdSessionTracker {
    public static void recordRequest(Context context, int adType) {
        SharedPreferences sp = context.getSharedPreferences("ad_session", Context.MODE_PRIVATE);
        sp.edit().putInt("requests" + adType, sp.getInt("requests" + adType, 0) + 1)
                .putLong("last" + adType, System.currentTimeMillis()).apply();
    }
}
