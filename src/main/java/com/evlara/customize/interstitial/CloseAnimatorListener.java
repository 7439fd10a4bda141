package com.evlara.customize.interstitial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tears the page down once its hide animation has ended.
 */
class CloseAnimatorListener extends AnimatorListenerAdapter {
    final InterstitialPage owner;

    CloseAnimatorListener(InterstitialPage page) {
        this.owner = page;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.destroyAndFinish();
    }
}
