/*
 * Shows one interstitial full screen. Callers set the listener, campaign and animation type
 * through the static setters before starting the activity, since onCreate reads them to build the
 * InterstitialPage. The fields are static, so each launch uses whatever was set last; with no
 * setter called, the page gets null and animation type 0.
 */
package com.evlara.customize;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.engine.AdEventListener;
import com.evlara.customize.interstitial.InterstitialPage;

/**
 * Hosts an interstitial: the page of the campaign that AdLoader hands on before starting it.
 * Back closes it, as its close button does.
 */
public class AdActivity extends Activity {
    private static AdEventListener listener;
    private static AdCampaign campaign;
    private static int animationType;

    private InterstitialPage page;

    public static void setListener(AdEventListener listener) {
        AdActivity.listener = listener;
    }

    public static void setCampaign(AdCampaign campaign) {
        AdActivity.campaign = campaign;
    }

    public static void setAnimationType(int animationType) {
        AdActivity.animationType = animationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is set on the window, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        page = new InterstitialPage(this, campaign, listener);
        page.setAnimationType(animationType);
        page.buildLayout();
        page.show();
    }

    @Override
    public void onBackPressed() {
        page.close();
    }
}
