// Stand-in for the AdMob banner view (an ad service, not rebuilt): it inflates from the layouts
// and takes loadAd, which loads nothing; it shows an empty grey banner where the ad would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFDDDDDD);
    }

    public void loadAd(AdRequest request) {
    }
}
