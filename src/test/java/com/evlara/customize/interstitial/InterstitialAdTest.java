/*
 * Tests InterstitialAd and AdLoader against the ad server: loading, showing through AdActivity,
 * the rules on when show and loadAd are allowed, network and server errors, and fallback through
 * the configured ad types. Listener callbacks are recorded as strings in events, so tests assert
 * the order and number of callbacks as well as their kinds. Loads finish asynchronously; tests
 * wait on events or isAdLoaded, and hold and release the server to keep a request pending while
 * they act.
 */
package com.evlara.customize.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.customize.AdActivity;
import com.evlara.customize.AdError;
import com.evlara.customize.ads.AdConfigStore;
import com.evlara.customize.engine.AdEventListener;
import com.evlara.customize.engine.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testing.Await;
import testing.WithAdServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest extends WithAdServer {
    Application app = RuntimeEnvironment.getApplication();
    List<String> events = new ArrayList<>();

    /**
     * Every callback appends to the shared events list; errors carry the AdError's string form,
     * which tests compare against AdError constants.
     */
    InterstitialAd newAd() {
        InterstitialAd ad = new InterstitialAd(app);
        ad.setListener(new InterstitialAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onError(AdError adError) { events.add("error " + adError); }
            public void onDisplayed() { events.add("displayed"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onDismissed() { events.add("dismissed"); }
        });
        return ad;
    }

    /**
     * Collects the view and all its descendants depth-first, each parent before its children, into
     * out.
     */
    static List<View> all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first view in that order whose text equals the string exactly, or null.
     */
    static TextView withText(View root, String text) {
        for (View v : all(root, new ArrayList<>())) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }

    @Test
    public void loadsShowsAndCloses() {
        InterstitialAd ad = newAd();
        ad.loadAd();
        Await.until(() -> events.contains("loaded"));
        assertTrue(ad.isAdLoaded());
        // A loaded ad shows by starting AdActivity; its intent is then used to build the activity
        // so its views can be inspected.
        assertTrue(ad.show(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());

        AdActivity activity = Robolectric.buildActivity(AdActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(events.contains("displayed"));
        assertNotNull(withText(root, "Farm Village"));
        assertNotNull(withText(root, "24 MB"));
        Button cta = (Button) withText(root, "INSTALL");
        assertNotNull(cta);
        // the banner and the icon come from the stand-in
        Await.until(() -> {
            int images = 0;
            for (View v : all(root, new ArrayList<>())) {
                if (v instanceof ImageView && !(v instanceof android.widget.ImageButton) && ((ImageView) v).getDrawable() != null
                        && ((ImageView) v).getDrawable().getIntrinsicWidth() >= 60) {
                    images++;
                }
            }
            return images >= 2;
        });

        int shows = server.received("a_cm_shw").size();
        // The close button is absent at first; it appears only after three seconds of looper time.
        assertFalse(all(root, new ArrayList<>()).stream().anyMatch(v -> v instanceof android.widget.ImageButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View close = all(root, new ArrayList<>()).stream().filter(v -> v instanceof android.widget.ImageButton).findFirst().get();
        // The show report for campaign 101 arrives asynchronously.
        Await.until(() -> server.received("a_cm_shw").size() > shows);
        assertEquals("101", server.received("a_cm_shw").get(shows).optJSONObject("extras").optString("adid"));

        close.performClick();
        // Closing gives exactly one onDismissed and finishes the activity.
        assertEquals(1, Collections.frequency(events, "dismissed"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showNeedsALoadedAdAndLoadAfterShowThrows() {
        InterstitialAd ad = newAd();
        // Showing before any load fails and reports INTERNAL_ERROR as the first event.
        assertFalse(ad.show(1));
        assertEquals("error " + AdError.INTERNAL_ERROR, events.get(0));

        ad.loadAd();
        Await.until(ad::isAdLoaded);
        // a new load drops the loaded ad
        server.hold();
        ad.loadAd();
        // With the server held the second load is still pending, so show finds no loaded ad and
        // returns false.
        boolean shown = ad.show(1);
        server.release();
        assertFalse(shown);
        // Once released, the second load completes and show succeeds.
        Await.until(ad::isAdLoaded);
        assertTrue(ad.show(1));
        try {
            // After a show the same ad cannot load again; loadAd throws IllegalStateException.
            ad.loadAd();
            throw new AssertionError("loadAd after show must throw");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void noNetworkReportsNetworkError() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the load fail with NETWORK_ERROR.
        shadowOf(cm).setActiveNetworkInfo(null);
        newAd().loadAd();
        Await.until(() -> !events.isEmpty());
        assertEquals("error " + AdError.NETWORK_ERROR, events.get(0));
    }

    @Test
    public void serverErrorFallsBackThroughTheConfiguredTypes() {
        // With the type list [1,2] and the first two requests failing, the load succeeds on the
        // third, so three a_cm_req requests are sent.
        AdConfigStore.saveConfig(app, 2806, "[1,2]", 0);
        int before = server.received("a_cm_req").size();
        server.failNextRequests(2);
        newAd().loadAd();
        Await.until(() -> events.contains("loaded"));
        assertEquals(3, server.received("a_cm_req").size() - before);

        // Three failures use up the first request and both fallbacks, giving three more requests
        // and one INTERNAL_ERROR with no loaded ad.
        server.failNextRequests(3);
        InterstitialAd failing = newAd();
        events.clear();
        failing.loadAd();
        Await.until(() -> !events.isEmpty());
        assertEquals(6, server.received("a_cm_req").size() - before);
        assertFalse(failing.isAdLoaded());
        assertEquals(List.of("error " + AdError.INTERNAL_ERROR), events);

        // an empty list of types falls back once
        AdConfigStore.saveConfig(app, 2806, "[]", 0);
        events.clear();
        newAd().loadAd();
        Await.until(() -> events.contains("loaded"));
    }

    @Test
    public void aSecondLoadWhileTheFirstFetchesFails() {
        AdLoader loader = new AdLoader(app, 2806);
        loader.setListener(new AdEventListener() {
            public void onLoaded() { events.add("loaded"); }
            public void onError(AdError error) { events.add("error " + error); }
        });
        int before = server.received("a_cm_req").size();
        server.hold();
        loader.loadContentAd();
        Await.until(() -> server.received("a_cm_req").size() > before);
        try {
            // The second call reports INTERNAL_ERROR while the first request is pending; finally
            // releases the server even if the call throws.
            loader.loadContentAd();
        } finally {
            server.release();
        }
        Await.until(() -> events.contains("loaded"));
        // The error comes before the load, proving it was raised while the first fetch was
        // pending.
        assertEquals(List.of("error " + AdError.INTERNAL_ERROR, "loaded"), events);
    }

    @Test
    public void aCampaignWithoutAnImageStillShows() throws Exception {
        // The campaign is set on AdActivity statically, with a listener, before the activity is
        // built; a campaign with no image must still report displayed once.
        AdActivity.setCampaign(fetchCampaigns(app).get(4));
        AdActivity.setListener(new AdEventListener() {
            public void onDisplayed() { events.add("displayed"); }
        });
        Robolectric.setupActivity(AdActivity.class);
        assertEquals(List.of("displayed"), events);
    }
}
