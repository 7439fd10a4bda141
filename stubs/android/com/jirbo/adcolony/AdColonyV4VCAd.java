// Stand-in for AdColony's rewarded video ad (an ad service, not rebuilt): shown, it plays no video
// and tells its listener that it started and that the attempt finished.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
    private AdColonyAdListener listener;

    public AdColonyV4VCAd(String zoneId) {
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean show() {
        shown = true;
        if (listener != null) {
            listener.onAdColonyAdStarted(this);
            listener.onAdColonyAdAttemptFinished(this);
        }
        return true;
    }
}
