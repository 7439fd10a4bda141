package com.evlara.customize.core.data.local.stats.store;

import android.content.Context;

/**
 * Keeps a clicked campaign's tracking and report data under its track key, for the reports that
 * follow an install.
 */
public class AdStatsRecorder {
    public static void saveTrackData(Context context, String data, String key) {
        save(context, "track_" + key, data);
    }

    public static void saveReportData(Context context, String data, String key) {
        save(context, "report_" + key, data);
    }

    private static void save(Context context, String name, String data) {
        if (data != null) {
            context.getSharedPreferences("ad_stats", Context.MODE_PRIVATE).edit().putString(name, data).apply();
        }
    }
}
