package com.evlara.customize.a.browser;

import com.evlara.customize.engine.AdCampaign;

/**
 * Hears where an ad's link led: to its market page, or nowhere an app can be had.
 */
public interface AdEventListener {
    void onAdResolved(AdCampaign campaign);

    void onAdFailed(AdCampaign campaign);
}
