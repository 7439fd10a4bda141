/*
 * Pairs an AdLoader that has no listeners with the campaign it loaded. getAd stays null until
 * ItemAdListener stores the result, which lets StoreAdapter decide whether to bind or load.
 */
package com.evlara.customize.store.layout;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.store.AdLoader;

public class StoreItem
{

    public StoreItem()
    {
        loader = (new AdLoader.AdLoaderBuilder()).build();
    }

    public AdCampaign getAd()
    {
        return ad;
    }

    public AdLoader getLoader()
    {
        return loader;
    }

    public void setAd(AdCampaign adcampaign)
    {
        ad = adcampaign;
    }

    private AdCampaign ad;
    private AdLoader loader;
}
