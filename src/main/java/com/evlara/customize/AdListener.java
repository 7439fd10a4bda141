package com.evlara.customize;

/**
 * What a ContentAd tells its user.
 */
public interface AdListener {
    void onAdLoaded();

    void onError(AdError error);

    void onAdClicked();
}
