package com.evlara.customize.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A view that shows an ad's downloaded image.
 */
public class AdView extends ImageView {
    public AdView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
