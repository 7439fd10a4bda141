/*
 * Builds AdCampaign objects from ad data, either a list from a JSON reply or a single campaign
 * from a third-party provider's fields and view.
 */
package com.evlara.customize.engine;

import com.evlara.customize.provider.ProviderResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the ad server's answer into campaigns.
 */
public class AdMapper {
    /**
     * The provider's fields must use the ad server's key names, because the same AdCampaign
     * constructor reads both sources.
     */
    public static AdCampaign toCampaign(ProviderResponse response) {
        AdCampaign campaign = new AdCampaign(response.getFields());
        campaign.setAdView(response.getView());
        return campaign;
    }

    public static ArrayList parseCampaigns(JSONObject response) {
        ArrayList list = new ArrayList();
        JSONArray ads = response.optJSONArray("ads");
        // A missing "ads" array yields an empty list; otherwise campaigns keep the server's order.
        for (int i = 0; ads != null && i < ads.length(); i++) {
            list.add(new AdCampaign(ads.optJSONObject(i)));
        }
        return list;
    }
}
