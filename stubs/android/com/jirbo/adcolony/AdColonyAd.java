// Stand-in for an AdColony ad (an ad service, not rebuilt).
package com.jirbo.adcolony;

public class AdColonyAd {
    boolean shown;

    /** Whether the ad was shown: an ad that had no fill or failed is not. */
    public boolean shown() {
        return shown;
    }

    /** The stand-in plays no video, so none is skipped. */
    public boolean skipped() {
        return false;
    }
}
