package com.evlara.customize.engine;

import com.evlara.customize.AdError;

import java.util.ArrayList;

/**
 * Receives the ad events of a loader; each kind of ad overrides the events it cares about.
 */
public class AdEventListener {
    public void onLoaded() {
    }

    public void onCampaignLoaded(AdCampaign campaign) {
    }

    public void onCampaignsLoaded(ArrayList list) {
    }

    public void onAdLoaded(AdCampaign campaign) {
    }

    public void onAdsLoaded(ArrayList list) {
    }

    public void onError(AdError error) {
    }

    public void onDisplayed() {
    }

    public void onClicked() {
    }

    public void onAdClicked() {
    }

    public void onDismissed() {
    }
}
