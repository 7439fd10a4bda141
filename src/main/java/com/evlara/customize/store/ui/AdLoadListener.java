package com.evlara.customize.store.ui;

import com.evlara.customize.AdError;
import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.engine.AdEventListener;

/**
 * The header's ad: a loaded one is shown, an error hides the ad section.
 */
class AdLoadListener extends AdEventListener {
    final StorePresenter presenter;

    AdLoadListener(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAdLoaded(AdCampaign campaign) {
        presenter.showAd(campaign);
    }

    @Override
    public void onError(AdError error) {
        presenter.view.showError();
    }
}
