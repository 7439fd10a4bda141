package com.evlara.customize.interstitial;

import android.view.View;

/**
 * The call-to-action button: the click goes to the page.
 */
class CtaClickListener implements View.OnClickListener {
    final InterstitialPage owner;

    CtaClickListener(InterstitialPage page) {
        this.owner = page;
    }

    @Override
    public void onClick(View v) {
        owner.handleClick();
    }
}
