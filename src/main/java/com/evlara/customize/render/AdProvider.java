package com.evlara.customize.render;

import android.view.View;

/**
 * Renders a loaded ad into the views it is registered on.
 */
public interface AdProvider {
    void setTouchListener(View.OnTouchListener listener);

    void registerView(View view);

    void refresh();

    void release();
}
