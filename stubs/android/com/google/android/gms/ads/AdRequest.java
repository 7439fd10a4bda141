// Stand-in for the AdMob ad request (an ad service, not rebuilt): built and handed to AdView.loadAd.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
