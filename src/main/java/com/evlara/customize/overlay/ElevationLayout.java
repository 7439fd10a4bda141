package com.evlara.customize.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.RelativeLayout;

/**
 * The ad card: a RelativeLayout raised above the page by a shadow where the platform draws one.
 */
public class ElevationLayout extends RelativeLayout {
    @SuppressLint("NewApi")
    public ElevationLayout(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(8 * context.getResources().getDisplayMetrics().density);
        }
    }
}
