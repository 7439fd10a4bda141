package com.evlara.customize;

/**
 * Hears that an ad was seen.
 */
public interface ImpressionListener {
    void onImpression();
}
