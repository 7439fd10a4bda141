/*
 * Drives CampaignHandler.handleClick against the ad server that WithAdServer provides, using the
 * campaigns fetched before each test, and checks which activity starts, which report events the
 * server receives and whether the loading overlay is up. The CampaignHandler, LoadingOverlay and
 * RecordStore singletons are reset so no state carries over between tests. Reports arrive
 * asynchronously, so each check first counts the server's received events of a kind and then waits
 * until that count grows.
 */
package com.evlara.customize.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.evlara.customize.a.browser.AppInstaller;
import com.evlara.customize.cache.CacheRecord;
import com.evlara.customize.cache.RecordStore;
import com.evlara.customize.overlay.LoadingOverlay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import testing.Await;
import testing.Singletons;
import testing.WithAdServer;

@RunWith(RobolectricTestRunner.class)
public class CampaignHandlerTest extends WithAdServer {
    Application app;
    List<AdCampaign> campaigns;

    @Before
    public void fetchCampaigns() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Singletons.reset(CampaignHandler.class, LoadingOverlay.class, RecordStore.class);
        campaigns = fetchCampaigns(app);
    }

    /**
     * Waits until an activity has been started, then removes and returns its intent so a later
     * call only sees newer starts.
     */
    Intent nextStarted() {
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Counts the views added to the window manager, which is how the loading overlay's presence is
     * checked.
     */
    int overlays() {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().size();
    }

    @Test
    public void marketAndPostbackLinksOpenAtOnce() {
        CampaignHandler handler = CampaignHandler.getInstance(app);
        int clicks = server.received("a_cm_adclk").size();
        // Campaign 0 carries a market link, so the market page opens directly and the click report
        // carries adid 101 and redirect 0.
        handler.handleClick(campaigns.get(0), null, 0);
        assertEquals("market://details?id=com.example.farm", nextStarted().getDataString());
        Await.until(() -> server.received("a_cm_adclk").size() > clicks);
        JSONObject extras = server.received("a_cm_adclk").get(clicks).optJSONObject("extras");
        assertEquals("101", extras.optString("adid"));
        assertEquals(0, extras.optInt("redirect"));
        // The click also stores a CacheRecord keyed by the campaign id, holding its package name.
        CacheRecord record = RecordStore.getInstance(app).findRecord("101");
        assertEquals("com.example.farm", record.getPackageName());

        handler.handleClick(campaigns.get(1), null, 0);
        assertEquals("market://details?id=com.example.space", nextStarted().getDataString());
        // Campaign 2's postback link is started as it is, with no resolving.
        handler.handleClick(campaigns.get(2), null, 0);
        assertEquals("http://ads.evlara.example:8642/postback/103", nextStarted().getDataString());
    }

    @Test
    public void redirectsLeadToTheMarketPage() {
        CampaignHandler handler = CampaignHandler.getInstance(app);
        AdCampaign chat = campaigns.get(3);
        String base = "http://ads.evlara.example:8642";
        // The campaign's own link and two other paths on the same server must each end on the same
        // market page.
        for (String link : new String[]{chat.getLinkUrl(), base + "/go/header?id=com.example.chat", base + "/r/script?id=com.example.chat"}) {
            chat.setLinkUrl(link);
            int reports = server.received("a_cm_sclk").size();
            handler.handleClick(chat, null, 0);
            // The overlay is up as soon as handleClick returns and is removed once the market page
            // starts.
            assertEquals(1, overlays());
            assertEquals("market://details?id=com.example.chat", nextStarted().getDataString());
            assertEquals(0, overlays());
            Await.until(() -> server.received("a_cm_sclk").size() > reports);
            // Each resolved redirect adds one a_cm_sclk report for campaign 104.
            assertEquals("104", server.received("a_cm_sclk").get(reports).optJSONObject("extras").optString("adid"));
        }
    }

    @Test
    public void aPageWithNoMarketLinkFails() {
        AdCampaign chat = campaigns.get(3);
        chat.setLinkUrl("http://ads.evlara.example:8642/r/plain");
        int shows = server.received("a_cm_shw").size();
        CampaignHandler.getInstance(app).handleClick(chat, null, 0);
        Await.until(() -> ShadowToast.getLatestToast() != null);
        // The message contains a full-width comma, so the expected string must match it exactly.
        assertEquals("Sorry，please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, overlays());
        // Even on failure an a_cm_shw event is reported, and no activity is started.
        Await.until(() -> server.received("a_cm_shw").size() > shows);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLandingPageWithNoAppLinkTimesOut() {
        AppInstaller installer = new AppInstaller();
        installer.setInstallListener(CampaignHandler.getInstance(app));
        installer.installDirect(app, campaigns.get(3), false);
        // Idling the main looper for 25 seconds of simulated time lets the installer's pending
        // wait run out, which shows the same failure toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals("Sorry，please try again", ShadowToast.getTextOfLatestToast());
    }
}
