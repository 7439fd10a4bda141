/*
 * Defines the store screen's two roles: a view that clears itself, shows or hides loading, errors,
 * item lists and a single ad, and a presenter that loads data and owns the ad loader.
 */
package com.evlara.customize.store.ui;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.store.AdLoader;

import java.util.List;

public interface StoreContract {
    interface StoreView {

        void clearView();

        void showItems(List<AdCampaign> adCampaigns);

        void showError();

        void showLoading();

        void hideLoading();

        void showAd(AdCampaign campaign);
    }

    interface Presenter {
        void loadData();

        AdLoader getStore();

        void initStore();

        void clearItems();
    }
}
