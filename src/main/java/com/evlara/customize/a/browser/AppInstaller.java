package com.evlara.customize.a.browser;

import android.content.Context;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.engine.browser.InstallListener;

/**
 * Leads an ad's link to its market page: by following its redirects (install), or by loading it
 * in a landing page (installDirect). The market page is opened, and the listener told.
 */
public class AppInstaller implements AdEventListener {
    private InstallListener installListener;
    private Context context;

    public void setInstallListener(InstallListener listener) {
        this.installListener = listener;
    }

    public void install(Context context, AdCampaign campaign) {
        this.context = context;
        new RedirectResolver(context, campaign, this).execute(campaign.getLinkUrl());
    }

    public void installDirect(Context context, AdCampaign campaign, boolean showing) {
        this.context = context;
        LandingPageView page = new LandingPageView(context, campaign, this);
        page.setShowing(showing);
        page.start();
    }

    @Override
    public void onAdResolved(AdCampaign campaign) {
        AdActionLauncher.openMarket(context, campaign.getMarketUrl());
        if (installListener != null) {
            installListener.onInstallSuccess(campaign);
        }
    }

    @Override
    public void onAdFailed(AdCampaign campaign) {
        if (installListener != null) {
            installListener.onInstallFailed(campaign);
        }
    }
}
