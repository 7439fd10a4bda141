/*
 * Hides the overlay on any touch; returning false leaves the event unconsumed for the view's own
 * handling.
 */
package com.evlara.customize.overlay;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
    private final LoadingOverlay overlay;

    OverlayTouchListener(LoadingOverlay overlay) {
        this.overlay = overlay;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        overlay.hide();
        return false;
    }
}
