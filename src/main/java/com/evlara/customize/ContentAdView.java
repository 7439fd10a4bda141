package com.evlara.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view that shows a content ad of its own: registering an outer view on another ad leaves it and
 * its children out.
 */
public class ContentAdView extends FrameLayout {
    public ContentAdView(Context context) {
        super(context);
    }

    public ContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
