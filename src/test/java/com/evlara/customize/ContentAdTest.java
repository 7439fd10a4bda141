/*
 * Robolectric tests of a content ad against the test ad server from WithAdServer. setUp builds a
 * LinearLayout holding a TextView and a nested ContentAdView with a TextView of its own, and newAd
 * records each listener callback as a string in events. The tests assert on that list and on how
 * many reports of each event the server has received. One test follows load, register, click,
 * unregister and icon display; the other checks how registering before load, a null view and a
 * second load are handled.
 */
package com.evlara.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.customize.cache.RecordStore;
import com.evlara.customize.engine.CampaignHandler;
import com.evlara.customize.overlay.LoadingOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testing.Await;
import testing.Singletons;
import testing.WithAdServer;

@RunWith(RobolectricTestRunner.class)
public class ContentAdTest extends WithAdServer {
    Application app;
    List<String> events = new ArrayList<>();
    LinearLayout adView;
    TextView title;
    ContentAdView inner;
    TextView innerTitle;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing these singletons keeps state from an earlier test out of this one.
        Singletons.reset(CampaignHandler.class, LoadingOverlay.class, RecordStore.class);
        adView = new LinearLayout(app);
        title = new TextView(app);
        adView.addView(title);
        // The nested ContentAdView lets the test check that registering stops at an inner ad view
        // and leaves its children without listeners.
        inner = new ContentAdView(app);
        innerTitle = new TextView(app);
        inner.addView(innerTitle);
        adView.addView(inner);
    }

    ContentAd newAd() {
        ContentAd ad = new ContentAd(app, ContentAd.CONTENT);
        ad.setAdListener(new AdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onError(AdError error) { events.add("error " + error); }
            public void onAdClicked() { events.add("clicked"); }
        });
        ad.setImpressionListener(() -> events.add("impression"));
        return ad;
    }

    @Test
    public void loadsRegistersClicksAndUnregisters() {
        ContentAd ad = newAd();
        ad.loadAd();
        Await.until(() -> events.contains("loaded"));
        assertEquals("Farm Village", ad.getCampaign().getTitle());

        // The count before registering, so the wait below is for a new show report and not one an
        // earlier test caused.
        int shows = server.received("a_cm_shw").size();
        ad.registerView(adView);
        assertTrue(adView.hasOnClickListeners());
        assertTrue(title.hasOnClickListeners());
        assertFalse(inner.hasOnClickListeners());
        assertFalse(innerTitle.hasOnClickListeners());
        assertTrue(events.contains("impression"));
        // The impression callback is already recorded at this point, but the show report goes to
        // the server later, hence the wait.
        Await.until(() -> server.received("a_cm_shw").size() > shows);

        int clicks = server.received("a_cm_adclk").size();
        // Clicking a child view counts as an ad click and starts the campaign's market link, which
        // the shadow application records as the next started activity.
        title.performClick();
        assertTrue(events.contains("clicked"));
        Await.until(() -> server.received("a_cm_adclk").size() > clicks);
        assertEquals("market://details?id=com.example.farm", shadowOf(app).getNextStartedActivity().getDataString());

        ad.unregisterView();
        assertFalse(title.hasOnClickListeners());
        assertFalse(adView.hasOnClickListeners());

        ImageView icon = new ImageView(app);
        // The image loads in the background; the served icon is 60 pixels wide.
        ContentAd.displayImage(ad.getCampaign().getIcon(), icon);
        Await.until(() -> icon.getDrawable() != null);
        assertEquals(60, icon.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void misuseIsRefused() {
        ContentAd ad = newAd();
        // Registering before the ad has loaded leaves every view without a listener and does not
        // throw.
        ad.registerView(adView);
        assertFalse(title.hasOnClickListeners());
        try {
            ad.registerView(null);
            throw new AssertionError("a null view must throw");
        } catch (IllegalArgumentException expected) {
        }
        // The first load starts; calling loadAd again right after throws IllegalStateException.
        ad.loadAd();
        try {
            ad.loadAd();
            throw new AssertionError("loading twice must throw");
        } catch (IllegalStateException expected) {
        }
        // The first load still completes after the refused second call.
        Await.until(() -> events.contains("loaded"));
        assertNotNull(ad.getCampaign());
    }
}
