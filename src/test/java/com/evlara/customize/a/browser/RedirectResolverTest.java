/*
 * Tests the redirect resolver, the character trimmer and the user-agent cache against the test ad
 * server. resolve takes the fourth fetched campaign, runs a RedirectResolver on one link, waits
 * for the task to finish and returns what its listener heard.
 */
package com.evlara.customize.a.browser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.evlara.customize.engine.AdCampaign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testing.Await;
import testing.WithAdServer;

@RunWith(RobolectricTestRunner.class)
public class RedirectResolverTest extends WithAdServer {
    Application app = RuntimeEnvironment.getApplication();
    List<String> heard = new ArrayList<>();

    /** Follows the link as an install does, and gives what the listener heard. */
    List<String> resolve(String link) throws Exception {
        AdCampaign campaign = fetchCampaigns(app).get(3);
        RedirectResolver resolver = new RedirectResolver(app, campaign, new AdEventListener() {
            public void onAdResolved(AdCampaign c) {
                heard.add("resolved " + c.getMarketUrl());
            }

            public void onAdFailed(AdCampaign c) {
                heard.add("failed " + c.getLinkUrl());
            }
        });
        resolver.execute(link);
        Await.until(() -> resolver.getStatus() == AsyncTask.Status.FINISHED);
        // heard is one list for the whole test, so a caller clears it between resolves.
        return heard;
    }

    @Test
    public void linksThatAreNoWebPagesOrEndWithoutAnAppIdResolveToNothing() throws Exception {
        // The market link ends in a failure callback that names the campaign's link URL.
        assertEquals(List.of("failed market://details?id=com.example.chat"), resolve("market://details?id=com.example.chat"));
        heard.clear();
        // A web link whose redirects end without an app id gives no callback at all.
        assertEquals(List.of(), resolve("http://ads.evlara.example:8642/r/script"));
    }

    @Test
    public void quotesAloneTrimToNothing() {
        // Every character of the input is in the trim set, so nothing remains.
        assertEquals("", new CharTrimmer("\"' ").trim("' '"));
    }

    @Test
    public void theUserAgentIsLoadedInTheBackgroundAndKept() {
        // Clearing the cached agent makes the call load it afresh; the result is written in the
        // background to the online_sp preferences under ua.
        UserAgent.cachedAgent = null;
        UserAgent.getUserAgent(app);
        SharedPreferences prefs = app.getSharedPreferences("online_sp", 0);
        Await.until(() -> prefs.getString("ua", null) != null);
        // Once stored, the next call returns that same agent.
        assertEquals(prefs.getString("ua", null), UserAgent.getUserAgent(app));
    }
}
