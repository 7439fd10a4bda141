package com.evlara.customize.engine.browser;

import com.evlara.customize.engine.AdCampaign;

/**
 * Hears whether an ad's app could be reached for install.
 */
public interface InstallListener {
    void onInstallSuccess(AdCampaign campaign);

    void onInstallFailed(AdCampaign campaign);
}
