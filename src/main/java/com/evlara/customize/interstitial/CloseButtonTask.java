/*
 * Runnable that finishes the delayed part of showing an InterstitialPage: it attaches the page's
 * close button to the ad container, plays the simple show animation on the button on API 14 and
 * later, then records the impression.
 */
package com.evlara.customize.interstitial;

import android.os.Build;

import com.evlara.customize.ads.AnimationHelper;

class CloseButtonTask implements Runnable {
    final InterstitialPage owner;

    CloseButtonTask(InterstitialPage page) {
        this.owner = page;
    }

    @Override
    public void run() {
        // Once destroyAndFinish has nulled adContainer, this skips everything, the impression
        // report included.
        if ((this.owner.adContainer == null)
                || (this.owner.closeButton == null))
            return;
        this.owner.adContainer.addView(this.owner.closeButton);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && this.owner.rootLayout != null)
            try {
                AnimationHelper.showSimple(this.owner.context,
                        this.owner.closeButton, 500L);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        this.owner.reportImpression();
    }
}
