package com.evlara.customize.ads;

import android.content.Context;
import android.os.Build;

/**
 * Whether image loads may run in parallel on AsyncTask's pool, which exists from API 11.
 */
public class TaskPolicy {
    public static boolean useThreadPool(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
