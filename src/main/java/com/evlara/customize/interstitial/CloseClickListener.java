/*
 * Forwards a click on the close button to its page's close method.
 */
package com.evlara.customize.interstitial;

import android.view.View;

/**
 * The close button closes the page.
 */
class CloseClickListener implements View.OnClickListener {
    final InterstitialPage owner;

    CloseClickListener(InterstitialPage page) {
        this.owner = page;
    }

    @Override
    public void onClick(View v) {
        owner.close();
    }
}
