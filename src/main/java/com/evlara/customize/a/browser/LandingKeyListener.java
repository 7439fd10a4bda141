/*
 * Turns a released Back key on the landing page's WebView into a failure reported with that page's
 * current URL.
 */
package com.evlara.customize.a.browser;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Back on the landing page gives up on the ad.
 */
class LandingKeyListener implements View.OnKeyListener {
    final LandingPageView owner;

    LandingKeyListener(LandingPageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release is consumed; the press returns false and passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            owner.fail(((WebView) v).getUrl(), "back");
            return true;
        }
        return false;
    }
}
