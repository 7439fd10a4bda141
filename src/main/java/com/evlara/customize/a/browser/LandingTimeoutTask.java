package com.evlara.customize.a.browser;

/**
 * When the landing page has led to no app link in time, the ad fails.
 */
class LandingTimeoutTask implements Runnable {
    final LandingPageView owner;

    LandingTimeoutTask(LandingPageView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.appLink) {
            owner.fail(null, "timeout");
        }
    }
}
