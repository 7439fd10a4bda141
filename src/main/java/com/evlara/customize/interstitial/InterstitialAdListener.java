package com.evlara.customize.interstitial;

import com.evlara.customize.AdError;

/**
 * What an InterstitialAd tells its user.
 */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onError(AdError adError);

    void onDisplayed();

    void onAdClicked();

    void onDismissed();
}
