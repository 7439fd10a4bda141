/*
 * Converts dp to whole pixels by the display's density.
 */
package com.evlara.customize.util.compat;

import android.content.Context;

/**
 * dp to pixels at the screen's density.
 */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
