package com.evlara.customize.util.compat;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's sizes in pixels, and dp to pixels.
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    /** The width of the screen in its natural (portrait) orientation. */
    public int getScreenWidth() {
        return Math.min(metrics().widthPixels, metrics().heightPixels);
    }

    /** The width of the display as it is turned now. */
    public int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public int getDisplayHeight() {
        return metrics().heightPixels;
    }

    public int dpToPx(int dp) {
        return Math.round(dp * metrics().density);
    }
}
