/*
 * Wraps an Evlara interstitial for EarnActivity: the constructor registers a listener that
 * displays the ad once loading finishes, and show() only starts that load.
 */
package com.melsavio.bitflags;

import com.evlara.customize.AdError;
import com.evlara.customize.interstitial.InterstitialAd;
import com.evlara.customize.interstitial.InterstitialAdListener;

public class AdEvlara {

    InterstitialAd mInterstitialAd;


    AdEvlara(final EarnActivity activity) {

        // Shows the interstitial as soon as it has loaded
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
                    mInterstitialAd.show(1);
                }
            }

            @Override
            public void onError(AdError adError) { }

            @Override
            public void onDisplayed() { }
            @Override
            public void onAdClicked() { }
            @Override
            public void onDismissed() { }
        });


    }

    /**
     * Requests an ad rather than displaying one; display follows later in onAdLoaded, and a failed
     * load ends silently in the empty onError.
     */
    public void show(){
        mInterstitialAd.loadAd();
    }
}
